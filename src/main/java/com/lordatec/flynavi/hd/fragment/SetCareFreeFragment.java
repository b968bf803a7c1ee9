/*
 * Lets the user pick and save a carefree place: a favourite that the shared
 * CarefreeActions.carefreeRequestCode marks as home, work or one of two extra slots. A point can
 * arrive through the "action.set.carefree" event. Picks from the floating widget and the bottom
 * confirm view go to CareFreePoiSelectListener, and clicks on the search, my-location and save
 * views go to SetCareFreeClickListener; showPoi stores the point and fills the detail panel.
 * saveCollect checks the title, maps the request code to a collect type, then either adds the
 * favourite or asks before replacing one at the same spot. The request code is read on every title
 * refresh and every save, so it must be set before this screen is shown.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.InputValidator;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.CarefreeActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.widget.BottomPoiConfirmView;
import com.lordatec.flynavi.view.widget.OverlayItemClickListener;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

public class SetCareFreeFragment extends AbsHandleEventFragment {

    private TextView titleView;
    private TextView addressView;
    /**
     * Package-visible views and state are reachable from the listener classes built with this
     * fragment.
     */
    TextView myLocationView;
    private TextView tipsView;

    EditText titleEdit;
    TextView searchView;
    View saveButton;
    /**
     * Created in onCreate, before any view exists, so saveCollect has a manager once the fragment
     * is created.
     */
    CollectManager collectProvider;

    /**
     * The point currently shown; refreshTitles redraws it when it is set.
     */
    Poi poi;

    private ViewGroup detailLayout;

    private View.OnClickListener clickListener = new SetCareFreeClickListener(this);

    private OverlayItemClickListener poiListener = new CareFreePoiSelectListener(this);

    /**
     * Nothing happens unless the title passes the 100-character length check. Request codes 1001,
     * 1002, 1003 and 1004 map to collect types "1", "2", "5" and "6" with the carefree flag set;
     * any other code keeps what PoiCollect.fromPoi produced. If a favourite already exists at the
     * same point, its id is copied onto the new collect and the save is left to the confirm
     * dialog's listener. Otherwise the collect is added directly, and only a successful add is
     * followed by a change broadcast and a toast.
     */
    static void saveCollect(SetCareFreeFragment fragment, Poi poi) {
        if (InputValidator.validateLength(fragment.titleEdit, 100, "名称")) {
            int requestCode = CarefreeActions.carefreeRequestCode;
            PoiCollect collect = PoiCollect.fromPoi(poi);
            switch (requestCode) {
                case 1001:
                    collect.setCollectType("1");
                    collect.setCareFree(true);
                    break;
                case 1002:
                    collect.setCollectType("2");
                    collect.setCareFree(true);
                    break;
                case 1003:
                    collect.setCollectType("5");
                    collect.setCareFree(true);
                    break;
                case 1004:
                    collect.setCollectType("6");
                    collect.setCareFree(true);
                    break;
                default:
                    break;
            }
            EditText titleEdit = fragment.titleEdit;
            // A missing title field yields an empty title; otherwise surrounding spaces are
            // trimmed.
            collect.setTitle(titleEdit != null ? titleEdit.getText().toString().trim() : "");
            PoiCollect existing = fragment.collectProvider.findCollect((RTGeoPoint) collect);
            if (existing != null) {
                // 同一位置已有收藏，询问是否替换
                collect.setId(existing.getId());
                new MessageDialog(fragment.getActivity())
                        .setContentText(fragment.getString(R.string.poi_collect_replace_tips))
                        .setCancelListener(new CareFreeCancelListener(fragment))
                        .setConfirmListener(new CareFreeSaveListener(fragment, collect)).show();
            } else if (fragment.collectProvider.add(collect)) {
                // SettingFragment sends the same action after clearing favourites, so both changes
                // reach the same receivers.
                LocalBroadcastManager.getInstance(fragment.getActivity())
                        .sendBroadcast(new Intent("com.lordatec.carefare.changed"));
                ToastUtil.show(fragment.getActivity(), R.string.save_success);
            }
        }
    }

    static void showPoi(SetCareFreeFragment fragment, Poi poi) {
        fragment.showPoi(poi);
    }

    /**
     * Built the same way as SearchTextFragment.getMyLocationPoi: last known location, my_location
     * title, type 1.
     */
    static Poi getMyLocationPoi(SetCareFreeFragment fragment) {
        RTLocation location = LocationHelper.getInstance(fragment.getActivity()).getLocation(false);
        Poi poi = new Poi(location.getLongitude(), location.getLatitude());
        poi.setTitle(fragment.getString(R.string.my_location));
        poi.setType(1);
        return poi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        collectProvider = new CollectManager(getActivity());
    }

    /**
     * Titles and tips use a place name chosen by the shared request code: home for 1001, work for
     * 1002, and the first three characters of the carefree_1 string for 1003 and 1004, which
     * requires that string to be at least three characters long. Other codes leave both texts
     * untouched. The method always sets point style 5 and re-shows any stored point, and it needs
     * the views from onCreateView.
     */
    private void refreshTitles() {
        if (CarefreeActions.carefreeRequestCode == 1001) {
            String placeName = getString(R.string.poi_collect_home);
            titleView.setText(getString(R.string.carefree_add_title, placeName));
            tipsView.setText(getString(R.string.confirm_carefree_address, placeName));
        } else if (CarefreeActions.carefreeRequestCode == 1002) {
            String placeName = getString(R.string.poi_collect_wrok);
            titleView.setText(getString(R.string.carefree_add_title, placeName));
            tipsView.setText(getString(R.string.confirm_carefree_address, placeName));
        } else if (CarefreeActions.carefreeRequestCode == 1003 ||
                CarefreeActions.carefreeRequestCode == 1004) {
            String placeName = getString(R.string.poi_collect_carefree_1).substring(0, 3);
            titleView.setText(getString(R.string.carefree_add_title, placeName));
            tipsView.setText(getString(R.string.confirm_carefree_address, placeName));
        }

        ((HomeActivity) getActivity()).setPointStyle(5);
        if (poi != null) {
            showPoi(poi);
        }
    }

    @Override
    public final void handleEvent(ActionEvent e) {
        if ("action.set.carefree".equals(e.getAction())) {
            // The event's poi replaces any current one before the titles and panel are redrawn;
            // because this touches the views, the event must arrive while the view exists.
            poi = e.getExtras().getParcelable("poi");
            refreshTitles();
        }
    }

    /**
     * The address line is hidden rather than left blank when the point has no snippet.
     */
    private void showPoi(Poi poi) {
        this.poi = poi;
        detailLayout.setVisibility(View.VISIBLE);
        titleEdit.setText(poi.getTitle());
        if (!TextUtils.isEmpty(poi.getSnippet())) {
            this.addressView.setText(poi.getSnippet());
            this.addressView.setVisibility(View.VISIBLE);
        } else {
            this.addressView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View settingView = inflater.inflate(R.layout.layout_set_care_free, null);
        titleView = (TextView) settingView.findViewById(R.id.tvSetCFTitle);
        searchView = (TextView) settingView.findViewById(R.id.tvSetCFSearch);
        myLocationView = (TextView) settingView.findViewById(R.id.tvSetCFMyLocation);
        saveButton = settingView.findViewById(R.id.ibSetCFSave);
        tipsView = (TextView) settingView.findViewById(R.id.tvSetCFTips);
        titleEdit = (EditText) settingView.findViewById(R.id.etSetCFTitle);
        addressView = (TextView) settingView.findViewById(R.id.tvSetCFAddress);
        detailLayout = (ViewGroup) settingView.findViewById(R.id.lytSetCFDetial);

        searchView.setOnClickListener(clickListener);
        myLocationView.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        ((HomeActivity) getActivity()).setFloatingWidget(poiListener);

        // Titles are filled before the bottom confirm view is attached; the same poiListener
        // serves both the floating widget and this bottom view.
        refreshTitles();

        BottomPoiConfirmView bottomView = new BottomPoiConfirmView(getActivity());
        bottomView.setItemClickListener(poiListener);
        ((HomeActivity) getActivity()).getMapOverlay().showView(bottomView);
        return settingView;
    }

    @Override
    public void onDestroyView() {
        ((HomeActivity) getActivity()).clearPoiList();
        super.onDestroyView();
    }
}
