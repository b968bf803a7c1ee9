/*
 * Shows the welfare tab. Once a city code is known, WelfareLoadTask fetches recommendations. One
 * recommendation becomes a clickable banner image, and another fills a list of merchants or
 * coupons through a follow-up task. The city comes from AreaLocator, or on first launch from a
 * broadcast caught by WelfareAreaReceiver, and applyAreaId accepts only the first code. Taps
 * dispatch ActionEvents with argument bundles to HomeActivity. POI taps also drive the map marker
 * overlay registered in onAttach. The root view is inflated once and reused.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.util.StringUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.DetailActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.Coupon;
import com.lordatec.flynavi.model.CouponPOI;
import com.lordatec.flynavi.model.RecommendInfo;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.view.marker.CouponMarkerAdapter;
import com.lordatec.flynavi.view.marker.MapOverlayManager;
import com.lordatec.flynavi.view.marker.MarkerOverlay2;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.MaskPoiEventHandler;
import com.lordatec.flynavi.view.widget.adapter.CouponAdapter;
import com.lordatec.flynavi.view.widget.adapter.CouponAdapter2;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends AbsHandleEventFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private HeaderView headerView = null;
    NetworkImageView couponImageView = null;
    View moreCouponPoiLayout = null;
    View couponPoiLayout = null;
    /**
     * City code, null until applyAreaId sets it once. Navigation code parses it with
     * Integer.valueOf, so it must hold a numeric code before any tap that opens another screen.
     */
    String areaId = null;
    ListView couponPoiListView;
    TextView couponPoiLoadTextView;
    /**
     * 适配器
     */
    CouponAdapter2 couponAdapter;

    /**
     * poi 适配器
     */
    CouponAdapter poiAdapter;

    /**
     * Created once on the first attach and kept across detach and attach. It is added to the map
     * in every onAttach and removed in every onDetach.
     */
    private MarkerOverlay2 poiDetailPanel;

    /**
     * Cached root view that is returned by each onCreateView. onDestroyView detaches it from its
     * container so it can be added again.
     */
    View view;
    /**
     * 商户 / 优惠信息
     */
    RecommendInfo couponInfo, poiInfo;
    /**
     * Feeds markers to poiDetailPanel. Its category is the city code converted by
     * StringUtil.toInt, set on creation and again when applyAreaId runs.
     */
    CouponMarkerAdapter poiListController = null;
    /**
     * Last tapped list row, -1 until a tap. onCreateView checks it to decide whether to redraw the
     * first marker.
     */
    private int selectedPosition = -1;
    /**
     * Recommendation ids matched in onLoadComplete: id 3 becomes couponInfo (the banner) and id 4
     * becomes poiInfo (the list).
     */
    Integer[] recommendTypes = new Integer[]{3, 4};
    View reLoadLayout = null;
    /**
     * 错误描述
     */
    private TextView reLoadMessageTextView = null;
    /**
     * 重新加载按钮
     */
    private View reLoadButton = null;
    private View waitLayout = null;
    Context appContext = null;
    /**
     * Non-null only while waiting for the city broadcast. It is registered on the application
     * context and must be unregistered there.
     */
    private BroadcastReceiver cityReceiver = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Area cityInfo = AreaLocator.getInstance(getActivity()).getArea();
        //第一次进来
        if (cityInfo == null) {
            waitLayout.setVisibility(View.VISIBLE);
            cityReceiver = new WelfareAreaReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lordatec.traffic.city.support");
            getActivity().getApplicationContext().registerReceiver(cityReceiver, filter);
        } else {
            applyAreaId(cityInfo.getCityCode());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MapOverlayManager mapOverlayManager = ((HomeActivity)getActivity()).getMapOverlay();
        // Overlay and marker adapter are built only on the first attach, when areaId is usually
        // still null. applyAreaId fixes the category later.
        if (poiDetailPanel == null){
            poiDetailPanel = new MarkerOverlay2();
            poiListController = new CouponMarkerAdapter(getActivity(),this);
            poiListController.setCategory(StringUtil.toInt(areaId));
            poiDetailPanel.setAdapter(poiListController);
        }
        // Added on every attach to pair with removeOverlay in onDetach. A fresh bottom detail view
        // with a MaskPoiEventHandler bound to this fragment is shown each time.
        mapOverlayManager.addOverlay(poiDetailPanel);
        BottomPoiDetailView adapter = new BottomPoiDetailView(getActivity());
        adapter.setActionListener(new MaskPoiEventHandler(this));
        mapOverlayManager.showView(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reLoadButton:
                loadRecommendations();
                break;
            case R.id.welfareCouponImageView: {
                poiListController.setItems(null);
                RecommendInfo couponInfo = this.couponInfo;
                int showType = couponInfo.getShowType();
                // type 1 targets merchants and type 2 targets coupons. showType 1 opens a single
                // detail by getTargetId, and any other showType opens a list by getId. For
                // example, type 2 with showType 1 opens the coupon detail for targetId, with
                // Normal merchant type. Other types do nothing.
                if (couponInfo.getType() == 1) {
                    //跳转到商户
                    if (showType == 1) {
                        //商户的详情信息
                        CouponPOI couponPOI = new CouponPOI();
                        couponPOI.setPoiId(String.valueOf(couponInfo.getTargetId()));
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        Bundle argument = MerchantDetailFragment.createArgumentsWithCity(couponPOI, Integer.valueOf(areaId));
                        ActionEvent event = new ActionEvent("action.welfare.merchant.detail", this, argument);
                        homeActivity.dispatchEvent(event);
                    } else {
                        //列表
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        Bundle argument = MerchantListFragment.createRecommendArgs(String.valueOf(couponInfo.getId()), Integer.valueOf(areaId), couponInfo.getName(), showType);
                        ActionEvent event = new ActionEvent("action.welfare.merchant.list", this, argument);
                        homeActivity.dispatchEvent(event);
                    }
                } else if (couponInfo.getType() == 2) {
                    //跳转到优惠
                    if (showType == 1) {
                        //优惠的详情信息
                        Bundle args = CouponDetailFragment.newCouponArguments(String.valueOf(couponInfo.getTargetId()), Integer.valueOf(areaId), CouponMerchantType.Normal, couponInfo.getName());
                        DetailActions.openWelfareCouponDetail((HomeActivity) getActivity(), this, args, false, true);
                    } else {
                        //列表
                        Bundle bundle = CouponListFragment.newArguments(couponInfo.getName(), String.valueOf(couponInfo.getId()), Integer.valueOf(areaId), CouponMerchantType.Normal);
                        HomeActivity homeActivity = (HomeActivity) getActivity();
                        ActionEvent event = new ActionEvent("action.welfare.coupon.list", this, bundle);
                        homeActivity.dispatchEvent(event);
                    }
                }
                break;
            }
            case R.id.moreCouponPoiLayout: {
                poiListController.setItems(null);
                RecommendInfo poiInfo = this.poiInfo;
                int showType = poiInfo.getShowType();
                // Unlike the banner, this row never opens a single detail. Type 1 opens the
                // merchant list and passes showType along, and type 2 opens the coupon list.
                if (poiInfo.getType() == 1) {
                    //跳转到商户列表
                    Bundle bundle = MerchantListFragment.createRecommendArgs(String.valueOf(poiInfo.getId()), Integer.valueOf(areaId), poiInfo.getName(), showType);
                    HomeActivity homeActivity = (HomeActivity) getActivity();
                    ActionEvent event = new ActionEvent("action.welfare.merchant.list", this, bundle);
                    homeActivity.dispatchEvent(event);
                } else if (poiInfo.getType() == 2) {
                    Bundle bundle = CouponListFragment.newArguments(this.poiInfo.getName(), String.valueOf(this.poiInfo.getId()), Integer.valueOf(areaId), CouponMerchantType.Normal);
                    HomeActivity homeActivity = (HomeActivity) getActivity();
                    ActionEvent event = new ActionEvent("action.welfare.coupon.list", this, bundle);
                    homeActivity.dispatchEvent(event);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        // searchResultReceiver is assigned by its field initializer at construction, so it is
        // ready here. It stays registered until onDestroy.
        filter.addAction("com.lordatec.serarch.result.create");
        filter.addAction("com.lordatec.serarch.result.destory");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(searchResultReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and listener wiring happen only on the first call. Later calls return the
        // cached view and, if a row was tapped before and the marker adapter still has items,
        // redraw marker 0.
        if (view == null) {
            // Inflated without a parent, so the view only joins a container through the returned
            // value. This is why onDestroyView must detach it.
            view = inflater.inflate(R.layout.fragment_welfare, null);
            reLoadLayout = view.findViewById(R.id.reLoadLayout);
            reLoadMessageTextView = (TextView) view.findViewById(R.id.reLoadMessageTextView);
            waitLayout = view.findViewById(R.id.waitLayout);
            reLoadButton = view.findViewById(R.id.reLoadButton);
            headerView = (HeaderView) view.findViewById(R.id.headerView);
            headerView.setTitle("福利");
            headerView.setRightButtonVisibility(View.INVISIBLE);
            headerView.setLeftButtonVisibility(View.INVISIBLE);
            headerView.setClickHandler(new HeaderClickHandler((HomeActivity) getActivity(), WelfareFragment.this));

            couponImageView = (NetworkImageView) view.findViewById(R.id.welfareCouponImageView);
            couponImageView.setOnClickListener(this);
            moreCouponPoiLayout = view.findViewById(R.id.moreCouponPoiLayout);
            moreCouponPoiLayout.setOnClickListener(this);
            couponPoiListView = (ListView) view.findViewById(R.id.couponPoiListView);
            couponPoiListView.setOnItemClickListener(this);
            couponPoiLoadTextView = (TextView) view.findViewById(R.id.couponPoiLoadTextView);
            couponPoiLayout = view.findViewById(R.id.couponPoiLayout);

            reLoadButton.setOnClickListener(this);
        } else{
            if (couponAdapter!=null&&selectedPosition!=-1) {
                if (poiListController.getCount()>0)
                poiDetailPanel.refreshMarker(0);
            }
        }
        // Refreshed on every call, so it follows the current host activity.
        appContext = getActivity().getApplicationContext();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cityReceiver != null) {
            getActivity().getApplicationContext().unregisterReceiver(cityReceiver);
            cityReceiver = null;
        }
        // cancel(true) stops an in-flight recommendation load so its callbacks do not touch a
        // destroyed fragment.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(searchResultReceiver);
    }

    @Override
    public void onDestroyView() {
        // Android refuses to add a view that already has a parent. Removing the cached view here
        // lets the next onCreateView return it to a new container.
        super.onDestroyView();
        ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((HomeActivity)getActivity()).getMapOverlay().removeOverlay(poiDetailPanel);
    }

    /**
     * Events dispatched to this fragment are ignored.
     */
    @Override
    public final void handleEvent(ActionEvent event) {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selectedPosition = position;
        Object item = parent.getAdapter().getItem(position);
        // List rows are either CouponPOI or Coupon, depending on which adapter was installed. Any
        // other item does nothing.
        if (item instanceof CouponPOI) {
            // The marker adapter gets a one-item list holding just the tapped POI, so marker 0 is
            // that POI. Then "action.list.change" carries its merchant detail arguments, and a
            // second event asks an open coupon detail to close.
            List<CouponPOI> pois = new ArrayList<CouponPOI>();
            pois.add((CouponPOI) parent.getAdapter().getItem(position));
            poiListController.setSelectedIndex(position);
            poiListController.setItems(pois);
            poiDetailPanel.refreshMarker(0);
            HomeActivity homeActivity = (HomeActivity) getActivity();
            Bundle argument = MerchantDetailFragment.createArgumentsWithCity((CouponPOI) parent.getAdapter().getItem(position), Integer.valueOf(areaId));
            ActionEvent event = new ActionEvent("action.list.change",this,argument);
            homeActivity.dispatchEvent(event);
            ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.welfare.coupon.detail.need.close", this, null));
        } else if (item instanceof Coupon) {
            Coupon coupon = (Coupon) item;
            Bundle args = CouponDetailFragment.newCouponArguments(coupon.getId(), Integer.valueOf(areaId), CouponMerchantType.Normal, coupon.getName());
            DetailActions.openWelfareCouponDetail((HomeActivity) getActivity(), this, args, false, true);
        }
    }



    private WelfareLoadTask loadTask = null;

    /**
     * Replaces both the banner and the list with the reload row showing the message. The reload
     * button retries through loadRecommendations.
     */
    public final void showError(String message) {
        couponPoiLayout.setVisibility(View.GONE);
        reLoadLayout.setVisibility(View.VISIBLE);
        reLoadMessageTextView.setText(message);
        couponImageView.setVisibility(View.GONE);
    }

    /**
     * Shows the wait stub and hides the banner and list. onLoadComplete and showError reveal their
     * own views afterwards.
     */
    public final void showLoading() {
        view.findViewById(R.id.welfareWaitViewStub).setVisibility(View.VISIBLE);
        couponImageView.setVisibility(View.GONE);
        couponPoiLayout.setVisibility(View.GONE);
    }

    private BroadcastReceiver searchResultReceiver = new SearchResultReceiver(this);

    /**
     * Static entry point for WelfareAreaReceiver. A null area is ignored, so the wait view stays
     * up.
     */
    static void onAreaSupported(WelfareFragment fragment, Area area) {
        if (area != null) {
            fragment.applyAreaId(area.getCityCode());
        }
    }

    /**
     * 展示推荐信息，并加载推荐的商户或优惠列表
     */
    static void onLoadComplete(WelfareFragment fragment, List list) {
        // Matches recommendations by id. For ids [4, 3, 7], 4 sets poiInfo, 3 sets couponInfo and
        // 7 is ignored. A later duplicate overwrites an earlier one. Neither field is cleared
        // first, so a reload missing an id keeps the previous value. The list must hold
        // RecommendInfo, or the loop throws ClassCastException.
        fragment.reLoadLayout.setVisibility(View.GONE);
        for (RecommendInfo info : (List<RecommendInfo>) list) {
            int recommendId = info.getId();
            if (recommendId == fragment.recommendTypes[0].intValue()) {
                fragment.couponInfo = info;
                continue;
            }
            if (recommendId == fragment.recommendTypes[1].intValue()) {
                fragment.poiInfo = info;
            }
        }
        if (fragment.couponInfo != null) {
            fragment.couponImageView.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = ((RTApplication) fragment.getActivity()
                    .getApplicationContext()).getImageLoader();
            fragment.couponImageView.setImageUrl(fragment.couponInfo.getImage().getUrl(), imageLoader);
        } else {
            fragment.couponImageView.setVisibility(View.GONE);
        }
        // A negative showType hides the list section even when poiInfo exists. Otherwise the
        // loading text is shown until the follow-up task finishes.
        if (fragment.poiInfo != null && fragment.poiInfo.getShowType() >= 0) {
            ((TextView) fragment.view.findViewById(R.id.moreCouponPoiNameTextView)).setText(fragment.poiInfo.getName());
            fragment.couponPoiLayout.setVisibility(View.VISIBLE);
            fragment.couponPoiLoadTextView.setText("加载中...");
            fragment.couponPoiLoadTextView.setVisibility(View.VISIBLE);
            // Type 1 loads through LocatedRecommendLoadTask and type 2 through RecommendLoadTask.
            // Any other type starts no load.
            if (fragment.poiInfo.getType() == 1) {
                RecommendInfo poiInfo = fragment.poiInfo;
                new LocatedRecommendLoadTask(fragment).execute(new RecommendInfo[]{poiInfo});
            } else if (fragment.poiInfo.getType() == 2) {
                RecommendInfo poiInfo = fragment.poiInfo;
                new RecommendLoadTask(fragment).execute(new RecommendInfo[]{poiInfo});
            }
        } else {
            fragment.couponPoiLayout.setVisibility(View.GONE);
        }
    }

    private void applyAreaId(String cityCode) {
        // Only the first non-null code is applied, so a second broadcast or call does not reload.
        // It updates the marker category, hides the wait view and starts the recommendation load.
        if (areaId == null && cityCode != null) {
            areaId = cityCode;
            if (poiListController != null) {
                poiListController.setCategory(StringUtil.toInt(areaId));
            }
            waitLayout.setVisibility(View.GONE);
            loadRecommendations();
        }
    }

    /**
     * 查询优惠信息
     */
    private void loadRecommendations() {
        // loadTask keeps the most recent task so onDestroy can cancel it. The city code is the
        // only parameter passed.
        loadTask = new WelfareLoadTask(this, getActivity());
        loadTask.execute(new String[]{areaId});
    }
}
