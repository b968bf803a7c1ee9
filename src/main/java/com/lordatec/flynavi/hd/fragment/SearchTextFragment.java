/*
 * Drives the map's text search screen. It inflates a search bar (voice button, text field, clear
 * and search buttons, quick category buttons) and a three-tab pager, and wires each widget to
 * shared listener objects built with this fragment. The package-level static helpers here lazily
 * build the suggestion popup and the voice dialog, start keyword searches on a background task,
 * and build a "my location" point. While the view exists, the fragment also installs its side,
 * floating and bottom widgets on the hosting HomeActivity. Tearing the view down clears the map
 * list, the overlay and the popup.
 */
package com.lordatec.flynavi.hd.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiSearchKey;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.widget.BottomPoiConfirmView;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;
import com.lordatec.flynavi.view.widget.MaskPoiEventHandler;
import com.lordatec.flynavi.view.widget.OverlayItemClickListener;
import com.lordatec.flynavi.view.widget.PoiEventHandler;
import com.lordatec.flynavi.view.widget.SearchSuggestPresenter;
import com.lordatec.flynavi.view.widget.adapter.TabPagerAdapter;
import com.lordatec.flynavi.view.widget.dialog.VoiceSearchController;

import java.lang.reflect.Field;

public class SearchTextFragment extends AbsHandleEventFragment {

    /**
     * These fields are package-visible and are set in onCreateView, so they are valid only while a
     * view exists; getSuggestionPopup measures them to size the popup.
     */
    View voiceButton, clearButton, searchButton, gasButton, parkButton, toiletButton, moreButton;
    EditText searchEditText;
    /**
     * Created on first use by getSuggestionPopup and dropped in onDestroyView, so each new view
     * gets a popup measured against its own buttons.
     */
    SearchSuggestPresenter suggestionPopup;
    /**
     * Built once on first use and, unlike the popup, kept across view recreation.
     */
    VoiceSearchController moreDialog;
    private PoiEventHandler homeEventListener;

    private OverlayItemClickListener poiSelectListener = new SearchTextPoiClickListener(this);

    private View.OnFocusChangeListener focusChangeListener = new SearchTextFocusListener(this);

    private View.OnClickListener clickListener = new SearchTextClickListener(this);

    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Reads the current area from the activity-wide AreaLocator, so the fragment must be attached
     * for getActivity() to work.
     */
    static Area getCurrentArea(SearchTextFragment fragment) {
        return AreaLocator.getInstance(fragment.getActivity()).getArea();
    }

    /**
     * Starts a SearchKeyTask for a single key, passed to execute as a one-element array.
     */
    static void searchPoi(SearchTextFragment fragment, PoiSearchKey key) {
        new SearchKeyTask(fragment, fragment.getActivity()).execute(new PoiSearchKey[]{key});
    }

    /**
     * Wraps the last known location in a Poi titled from the my_location string and typed 1; the
     * false argument goes straight to LocationHelper.getLocation.
     */
    static Poi getMyLocationPoi(SearchTextFragment fragment) {
        RTLocation location = LocationHelper.getInstance(fragment.getActivity()).getLocation(false);
        Poi poi = new Poi(location.getLongitude(), location.getLatitude());
        poi.setTitle(fragment.getString(R.string.my_location));
        poi.setType(1);
        return poi;
    }

    /**
     * Clears the activity's result list and map overlay first, then closes the suggestion popup
     * only if one was ever created.
     */
    final void dismissPopups() {
        // 清除列表
        ((HomeActivity) getActivity()).clearPoiList();
        ((HomeActivity) getActivity()).getMapOverlay().reset();
        // 释放suggest
        if (suggestionPopup != null) {
            suggestionPopup.dismiss();
        }
    }

    /** 建议列表在首次使用时创建，并位于搜索框的范围内 */
    static SearchSuggestPresenter getSuggestionPopup(SearchTextFragment fragment) {
        // The width runs from the voice button's left edge to the search button's right edge in
        // window coordinates: voice at x=20 and search at x=500, 60 wide, gives 500-20+60=540. The
        // touch bounds cover the text field, starting one voice-button width in: a voice button 60
        // wide and a field 380 wide give left 60, right 440, top 0 and bottom the field height.
        // These measurements are taken only once, when the popup is first built.
        if (fragment.suggestionPopup == null) {
            fragment.suggestionPopup = new SearchSuggestPresenter(fragment.getActivity());
            fragment.suggestionPopup.setAnchorView(fragment.voiceButton);
            SearchSuggestPresenter popup = fragment.suggestionPopup;
            int[] voiceLocation = new int[2];
            fragment.voiceButton.getLocationInWindow(voiceLocation);
            int[] searchLocation = new int[2];
            fragment.searchButton.getLocationInWindow(searchLocation);
            popup.setPopupWidth(searchLocation[0] - voiceLocation[0] + fragment.searchButton.getWidth());
            Rect rect = new Rect();
            rect.left = fragment.voiceButton.getWidth();
            rect.right = fragment.searchEditText.getWidth() + fragment.voiceButton.getWidth();
            rect.top = 0;
            rect.bottom = fragment.searchEditText.getHeight();
            popup.setTouchBounds(rect);
            fragment.suggestionPopup.setSuggestCallback(new SearchTextInputListener(fragment));
        }
        return fragment.suggestionPopup;
    }

    static VoiceSearchController getMoreDialog(SearchTextFragment fragment) {
        if (fragment.moreDialog == null) {
            fragment.moreDialog = new VoiceSearchController(fragment.getActivity());
            fragment.moreDialog.setResultListener(new SearchTextKeywordListener(fragment));
        }
        return fragment.moreDialog;
    }

    public final void showPoiOnMap(Poi poi) {
        ((HomeActivity) getActivity()).showPoiOnMap(poi);
    }

    /**
     * Ignores every event; this screen reacts only to its own widgets.
     */
    @Override
    public final void handleEvent(ActionEvent e) {

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View searchView = inflater.inflate(R.layout.layout_search_text,null);
        voiceButton = searchView.findViewById(R.id.ibSearchTextVoice);
        clearButton = searchView.findViewById(R.id.ibSearchTextClear);
        searchButton = searchView.findViewById(R.id.ibSearchText);
        // Search starts disabled, and nothing in this file enables it again.
        searchButton.setEnabled(false);
        searchEditText = (EditText) searchView.findViewById(R.id.etSearchText);
        gasButton = searchView.findViewById(R.id.ibSearchTextGas);
        parkButton = searchView.findViewById(R.id.ibSearchTextPark);
        toiletButton = searchView.findViewById(R.id.ibSearchTextToilet);
        moreButton = searchView.findViewById(R.id.ibSearchTextMore);
        TabHost tabHost = (TabHost) searchView.findViewById(R.id.thSearchText);
        // TabHost.setup() must run before tabs are added when the host is not inside a
        // TabActivity.
        tabHost.setup();

        ViewPager viewPager = (ViewPager) searchView.findViewById(R.id.vpSearchText);
        // The adapter ties tab selection and pager paging together; tabs are added in order with
        // tags "1" to "3", and each indicator is inflated from the same tab layout.
        TabPagerAdapter tabAdapter = new TabPagerAdapter(this, tabHost, viewPager);

        /** 搜索记录 */
        TextView searchRecordTab = (TextView) inflater.inflate(R.layout.view_item_search_tab, null);
        searchRecordTab.setText(R.string.search_record);
        tabAdapter.addTab(tabHost.newTabSpec("1").setIndicator(searchRecordTab),
                SearchRecordFragment.class);

        /** 我的收藏 */
        TextView poiCollectTab = (TextView) inflater.inflate(R.layout.view_item_search_tab, null);
        poiCollectTab.setText(R.string.my_collect);
        tabAdapter.addTab(tabHost.newTabSpec("2").setIndicator(poiCollectTab),
                SearchPoiCollectFragment.class);

        /** 导航记录 */
        TextView naviRecordTab = (TextView) inflater.inflate(R.layout.view_item_search_tab, null);
        naviRecordTab.setText(R.string.navi_record);
        tabAdapter.addTab(tabHost.newTabSpec("3").setIndicator(naviRecordTab),
                SearchNaviRecordFragment.class);

        voiceButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        searchEditText.setOnClickListener(clickListener);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnFocusChangeListener(focusChangeListener);
        gasButton.setOnClickListener(clickListener);
        parkButton.setOnClickListener(clickListener);
        toiletButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);

        // Registered with the activity as its side widget and kept in a field for the lifetime of
        // the view.
        homeEventListener = new PoiEventHandler(this);
        ((HomeActivity) getActivity()).setSideWidget(homeEventListener);

        ((HomeActivity) getActivity()).setFloatingWidget(poiSelectListener);
        // The activity's area mode picks the bottom panel: mode 1 shows a detail view driven by
        // MaskPoiEventHandler, mode 5 shows a confirm view that shares the floating widget's
        // poiSelectListener, and any other mode shows none.
        int areaMode = ((HomeActivity) getActivity()).getAreaMode();
        ((HomeActivity) getActivity()).setPointStyle(areaMode);
        if (areaMode == 1) {
            BottomPoiDetailView poiDetailView = new BottomPoiDetailView(getActivity());
            poiDetailView.setActionListener(new MaskPoiEventHandler(this));
            ((HomeActivity) getActivity()).getMapOverlay().showView(poiDetailView);
        } else if (areaMode == 5) {
            BottomPoiConfirmView poiConfirmView = new BottomPoiConfirmView(getActivity());
            poiConfirmView.setItemClickListener(poiSelectListener);
            ((HomeActivity) getActivity()).getMapOverlay().showView(poiConfirmView);
        }

        return searchView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is dismissed and then nulled, so getSuggestionPopup rebuilds it against the
        // next view's buttons instead of anchoring to views that are gone.
        dismissPopups();
        suggestionPopup = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection
            // after detaching, so the fragment keeps no child manager from its previous host. If
            // the library has no field with that name, the exception is rethrown unchecked and
            // detaching fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
