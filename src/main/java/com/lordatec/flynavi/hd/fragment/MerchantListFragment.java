/*
 * Shows a paged list of merchants for either a recommendation slot or a coupon, next to matching
 * markers on the home map. An "action.welfare.merchant.list" event supplies the query, title, city
 * and total count; handleEvent stores them and starts a load task for the current page, and
 * showResult then fills both the list adapter and the marker adapter and selects the first row.
 * Pull-down and pull-up lead to loadPreviousPage and loadNextPage, which request the neighbouring
 * page. The root view and marker overlay are built once and kept, and the overlay is removed from
 * and re-added to the map as the fragment's view is destroyed and recreated.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.TaskStatus;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.CouponApi;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.marker.CouponMarkerAdapter;
import com.lordatec.flynavi.view.marker.MarkerLayer;
import com.lordatec.flynavi.view.marker.MarkerOverlay2;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.adapter.CouponAdapter2;
import com.lordatec.flynavi.view.widget.refreshView.LoadMoreListener;
import com.lordatec.flynavi.view.widget.refreshView.RefreshList;
import com.lordatec.flynavi.view.widget.refreshView.RefreshListener;
import com.lordatec.flynavi.view.widget.refreshView.RefreshView;

import java.util.List;

public class MerchantListFragment extends AbsHandleEventFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private HeaderView headerView;

    /**
     * Created again from the application context each time a merchant list event arrives in
     * handleEvent.
     */
    CouponApi merchantProvider;

    /**
     * Region id sent with every query; handleEvent also passes it to the marker adapter as its
     * category, and onItemClick forwards it in the detail arguments.
     */
    int cityId;

    /**
     * 1002 selects the coupon keyword query and any other value the recommendation category query;
     * handleEvent falls back to 1002 when the event carries no type.
     */
    int listType;

    String couponId;

    String recommendPositionNum;

    /**
     * Number of 15-item pages, derived from the total count in handleEvent; showResult disables
     * pull-up when page equals it.
     */
    int pageCount;

    RefreshView refreshView;

    RefreshList listView = null;

    // 数据加载器
    MerchantListLoadTask loadTask;

    /**
     * Created once in onCreateView; its item count is also the last-page test in loadNextPage.
     */
    CouponAdapter2 merchantAdapter;

    // 地图覆盖物
    private MarkerOverlay2 mapController;

    /**
     * Created together with mapController in setupController, so it stays null until the view
     * exists; handleEvent and showResult both use it without a null check.
     */
    CouponMarkerAdapter overlayAdapter = null;

    // 重新加载layout.
    View reloadLayout = null;

    TextView reloadMessageView = null;

    private View rootView;

    // re load button
    private View reloadButton = null;

    /**
     * True while mapController is added to the home map overlay; set in setupController and
     * cleared in onDestroyView, so each view lifetime adds the overlay at most once.
     */
    private boolean controllerRegistered = false;

    /**
     * Arguments for a recommendation-slot list: key_type 1001 makes loadMerchants use the category
     * query with the position number. handleEvent treats key_count as a total item count and turns
     * it into pages.
     */
    public static Bundle createRecommendArgs(String numForPosition, int cityId, String title, int pageCount) {
        Bundle args = new Bundle();
        args.putInt("key_type", 1001);
        args.putString("key_recommend_position_num", numForPosition);
        args.putInt("key_city_id", cityId);
        args.putString("key_title", title);
        args.putInt("key_count", pageCount);
        return args;
    }

    /**
     * Same keys for a coupon list; key_type 1002 makes loadMerchants use the keyword query with
     * the coupon id instead.
     */
    public static Bundle createCouponArgs(String couponId, int cityId, String title, int pageCount) {
        Bundle args = new Bundle();
        args.putInt("key_type", 1002);
        args.putString("key_coupon_id", couponId);
        args.putInt("key_city_id", cityId);
        args.putString("key_title", title);
        args.putInt("key_count", pageCount);
        return args;
    }

    void showMessage(String message) {
        ToastUtil.show(getActivity().getApplicationContext(), message);
    }

    /**
     * Replaces the list and the map markers with one page of results. page must already be the
     * page just loaded, because pull-down is disabled on page 1 and pull-up on the last page. The
     * performItemClick on row 0 runs onItemClick, so the first merchant is highlighted on the map
     * and its details are dispatched.
     */
    void showResult(List list) {
        merchantAdapter.setItems(list);
        refreshView.getRefreshList().setSelection(0);
        merchantAdapter.notifyDataSetChanged();
        overlayAdapter.setItems(list);
        listView.setRefreshEnabled(page != 1);
        listView.setLoadMoreEnabled(page != pageCount);
        listView.performItemClick(null, 0, 0L);
        listView.setSelectionFromTop(0, 0);
    }

    /**
     * Builds the overlay and its adapter only on first use, so markers survive view recreation,
     * then adds it to the HomeActivity map. Returns early when already added or when no activity
     * is attached.
     */
    private void setupController() {
        if (controllerRegistered || (getActivity() == null))
            return;
        if (mapController == null) {
            mapController = new MarkerOverlay2();
            overlayAdapter = new CouponMarkerAdapter(getActivity(), this);
            mapController.setAdapter(overlayAdapter);
            mapController.setListener(new MerchantListSelectionListener(this));
        }
        ((HomeActivity) getActivity()).getMapOverlay().addOverlay(mapController);
        controllerRegistered = true;
    }

    /**
     * Starts a load of the current page with the loading indicator enabled; used for the first
     * display and by the reload button. The task is not kept in loadTask, so the running-task
     * check in loadPreviousPage does not see it.
     */
    private void loadMerchants() {
        if (listType == 1002) {
            (new MerchantListLoadTask(this, getActivity()).enableLoading()).setKeywordQuery(couponId, cityId,
                    getCurrentLocationPoi()).execute(new Integer[] { page });
        } else {
            (new MerchantListLoadTask(this, getActivity()).enableLoading()).setCategoryQuery(recommendPositionNum,
                    cityId, getCurrentLocationPoi()).execute(new Integer[] { page });
        }
    }

    /**
     * Wraps the location returned by LocationHelper in a Poi of type 1 titled with the my_location
     * string; every query is given this Poi.
     */
    final Poi getCurrentLocationPoi() {
        RTLocation location = LocationHelper.getInstance(getActivity().getApplicationContext()).getLocation(false);
        Poi poi = new Poi(location.getLongitude(), location.getLatitude());
        poi.setTitle(getString(R.string.my_location));
        poi.setPoiType(1);
        return poi;
    }

    /**
     * Requests page - 1, ending the pull-down (1001). This method itself never changes page.
     */
    void loadPreviousPage() {
        // On page 1 there is nothing above, so the pull-down animation is ended here and a
        // first-page toast is shown instead.
        if (page > 1) {
            // only start a new request when no other one is running
            if (loadTask == null || loadTask.getStatus() == TaskStatus.FINISHED) {
                if (listType == 1002) {
                    loadTask = new MerchantListLoadTask(this, getActivity()).setKeywordQuery(couponId, cityId,
                            getCurrentLocationPoi());
                } else {
                    loadTask = new MerchantListLoadTask(this, getActivity()).setCategoryQuery(recommendPositionNum,
                            cityId, getCurrentLocationPoi());
                }
                loadTask.setDirection(1001);
                loadTask.execute(new Integer[] { page - 1 });
            }
        } else {
            refreshView.getRefreshList().onRefreshComplete();
            ToastUtil.show(getActivity(), R.string.search_first_page);
        }
    }

    /**
     * Requests page + 1, ending the pull-up (1002). This method itself never changes page.
     */
    void loadNextPage() {
        // a full page holds 15 items; fewer means this is the last page
        if (merchantAdapter != null && merchantAdapter.getCount() == 15) {
            if (listType == 1002) {
                loadTask = new MerchantListLoadTask(this, getActivity()).setKeywordQuery(couponId, cityId,
                        getCurrentLocationPoi());
            } else {
                loadTask = new MerchantListLoadTask(this, getActivity()).setCategoryQuery(recommendPositionNum,
                        cityId, getCurrentLocationPoi());
            }
            loadTask.setDirection(1002);
            loadTask.execute(new Integer[] { page + 1 });
        } else {
            // Not a full page, so the pull-up is ended with a last-page toast. Example: a page of
            // 9 items stops here, while a page of exactly 15 always requests the next one, even
            // when the total count of 30 ends at page 2.
            refreshView.getRefreshList().finishPullUp();
            ToastUtil.show(getActivity(), R.string.search_last_page);
        }
    }

    @Override
    public final void handleEvent(ActionEvent event) {
        // Only the merchant list action is handled; others are ignored. headerView and
        // overlayAdapter come from onCreateView, so the view must exist before this event arrives.
        if ("action.welfare.merchant.list".equals(event.getAction())) {
            Bundle bundle = event.getExtras();
            merchantProvider = new CouponApi(getActivity().getApplicationContext());
            headerView.setTitle(bundle.getString("key_title"));
            cityId = bundle.getInt("key_city_id", 0);
            overlayAdapter.setCategory(cityId);
            listType = bundle.getInt("key_type", 1002);
            int count = bundle.getInt("key_count", 0);
            // Ceiling division into 15-item pages: count 31 gives 2 + 1 = 3, count 30 gives 2 + 0
            // = 2, count 0 gives 0.
            pageCount = (count / 15) + ((count % 15) > 0 ? 1 : 0);
            couponId = bundle.getString("key_coupon_id");
            recommendPositionNum = bundle.getString("key_recommend_position_num");
            // page is not reset here, so this load uses whatever page the fragment is currently
            // on.
            loadMerchants();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Retries the current page with the stored query.
        case R.id.reLoadButton:
            loadMerchants();
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter searchFilter = new IntentFilter();
        searchFilter.addAction("com.lordatec.serarch.result.create");
        searchFilter.addAction("com.lordatec.serarch.result.destory");
        // Registered for the fragment's whole life rather than its view's, and released in
        // onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(searchResultReceiver, searchFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused by later calls, so list contents and selection
        // survive the fragment going off screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_merchant_list, null);
            headerView = (HeaderView) rootView.findViewById(R.id.headerView);
            // 4 is View.INVISIBLE: the right header button keeps its space but is hidden.
            headerView.setRightButtonVisibility(4);
            refreshView = (RefreshView) rootView.findViewById(R.id.resultListView);
            listView = refreshView.getRefreshList();
            listView.setSelector(R.color.transparent);
            reloadLayout = rootView.findViewById(R.id.reLoadLayout);
            reloadMessageView = (TextView) rootView.findViewById(R.id.reLoadMessageTextView);
            reloadButton = rootView.findViewById(R.id.reLoadButton);

            setupController();

            headerView.setClickHandler(new HeaderClickHandler((HomeActivity) getActivity(), this));
            reloadButton.setOnClickListener(this);

            refreshView.enableHeader();
            refreshView.enableFooter();
            refreshView.enableHeader();
            refreshView.enableFooter();
            refreshView.setFooterReadyText(R.string.search_push_ready);
            listView.setRefreshListener(pullRefreshListener);
            listView.setLoadMoreListener(pagingListener);
            refreshView.reset();

            merchantAdapter = new CouponAdapter2(getActivity().getApplicationContext());
            listView.setAdapter(merchantAdapter);
            listView.setOnItemClickListener(this);
        } else {
            // Reused view: re-add the overlay that onDestroyView removed, and re-highlight the
            // previously selected marker when there is a selection and the list is not empty.
            setupController();
            if (merchantAdapter.getSelectedPosition() == -1 || merchantAdapter.getCount() <= 0)
                ;
            else {
                mapController.refreshMarker(merchantAdapter.getSelectedPosition());
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(searchResultReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cached view still attached to its old container cannot be added to a new one, so it is
        // detached here before onCreateView returns it again.
        ViewParent parent = rootView.getParent();
        if (parent != null && (parent instanceof ViewGroup)) {
            ((ViewGroup) parent).removeView(rootView);
        }
        // Markers leave the map with the view; setupController puts them back on the next
        // onCreateView.
        if (controllerRegistered && mapController != null) {
            ((HomeActivity) getActivity()).getMapOverlay().removeOverlay((MarkerLayer) mapController);
        }
        controllerRegistered = false;
    }

    // ------------------------------------
    //
    // Event handlers...
    //
    // ------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs for a row tap or for the automatic tap on row 0 from showResult: records the
        // selection, sends the merchant and city as an action.list.change event, and moves the map
        // highlight to the same position.
        selectedPosition = position;
        merchantAdapter.setSelectedPosition(selectedPosition);
        final HomeActivity activity = (HomeActivity) getActivity();
        Bundle args = MerchantDetailFragment.createArgumentsWithCity((Poi) merchantAdapter.getItem(selectedPosition),
                cityId);
        activity.dispatchEvent(new ActionEvent("action.list.change", this, args));
        mapController.refreshMarker(position);
    }

    // ------------------------------------
    //
    // Result handler...
    //
    // ------------------------------------
    int selectedPosition = -1;

    /**
     * Current page, starting at 1; loadPreviousPage and loadNextPage request its neighbours but
     * never change it themselves.
     */
    int page = 1;

    List resultList = null;

    /**
     * Pull-down and pull-up listeners bound to this fragment and attached to the list in
     * onCreateView.
     */
    private RefreshListener pullRefreshListener = new MerchantListRefreshListener(this);
    private LoadMoreListener pagingListener = new MerchantListLoadMoreListener(this);

    // -----------------------------------------
    //
    // Search result handling...
    //
    // ----------------------------------------
    private BroadcastReceiver searchResultReceiver = new MerchantListReceiver(this);
}
