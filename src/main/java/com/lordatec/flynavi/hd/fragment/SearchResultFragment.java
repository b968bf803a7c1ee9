/*
 * Shows one search's POI results as a paged pull-to-refresh list and as a marker layer on the map,
 * both fed the same page of Poi objects. On the first view it reads the current search, page count
 * and results from the PoiSearcher singleton, saves a non-null keyword, and dispatches the first
 * result to HomeActivity as a list-change event. Pulling down or up asks for the previous or next
 * page through a SearchResultLoadTask, one task at a time, and results come back through
 * deliverResults. After the view is destroyed the results and selection are kept, and the next
 * view restores them instead of rereading the search.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.TaskStatus;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiSearchKey;
import com.lordatec.flynavi.provider.DataStore;
import com.lordatec.flynavi.provider.PoiProvider;
import com.lordatec.flynavi.provider.PoiSearcher;
import com.lordatec.flynavi.view.marker.MapOverlayManager;
import com.lordatec.flynavi.view.marker.MarkerOverlay2;
import com.lordatec.flynavi.view.widget.OverlayItemClickListener;
import com.lordatec.flynavi.view.widget.adapter.PoiResultAdapter;
import com.lordatec.flynavi.view.widget.refreshView.LoadMoreListener;
import com.lordatec.flynavi.view.widget.refreshView.RefreshList;
import com.lordatec.flynavi.view.widget.refreshView.RefreshListener;
import com.lordatec.flynavi.view.widget.refreshView.RefreshView;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultFragment extends AbsHandleEventFragment {

	View backButton;
	View cityButton;
	private TextView titleView;
	private TextView pageView;

	RefreshView refreshView;
	PoiResultAdapter resultAdapter;
	MarkerOverlay2 poiLayer;

	PoiProvider recordProvider;
	private DataStore keywordProvider;
	
	int totalPages = 0;
	int currentPage = 1;
	
	/**
	 * Set from the result event; a value of 1004 shows the city button.
	 */
	private int resultState = 0;
	/**
	 * Set from the result event; 1002 makes navigateBack add the search location to the map's POI
	 * list, and any other value clears that list.
	 */
	private int resultType = 1001;

	/**
	 * The key from the search last read; handleEvent compares it by reference with the searcher's
	 * current key.
	 */
	private PoiSearchKey searchKey;
	/**
	 * Set in onDestroyView and never cleared here, so every later view reuses the kept results.
	 */
	private boolean viewDestroyed;
	/**
	 * The latest page task; a new one starts only when this is null or finished.
	 */
	SearchResultLoadTask searchTask;

	OverlayItemClickListener pageSwitchListener = new SearchResultPoiClickListener(this);
	private SearchResultAdapter poiLayerListener;

	public SearchResultFragment() {
	}

	static void showToast(SearchResultFragment fragment, String message) {
		ToastUtil.show(fragment.getActivity(), message);
	}

	static void deliverResults(SearchResultFragment fragment, List<Poi> searchResults) {
		fragment.showResults(searchResults);
	}

	/**
	 * Requests page currentPage - 1 with load type 1001. Only one task runs at a time; a request
	 * made while a task is running is dropped. On page 1 the refresh indicator is stopped and a
	 * toast is shown.
	 */
	static void loadPreviousPage(SearchResultFragment fragment) {
		if (fragment.currentPage > 1) {
			if (fragment.searchTask == null || fragment.searchTask.getStatus() == TaskStatus.FINISHED) {
				fragment.searchTask = new SearchResultLoadTask(fragment, fragment.getActivity());
				fragment.searchTask.setRequestCode(1001);
				// This only requests the page; currentPage is not changed here.
				fragment.searchTask.execute(new Integer[] { Integer.valueOf(fragment.currentPage - 1) });
			}
		} else {
			fragment.refreshView.getRefreshList().onRefreshComplete();
			String message = fragment.getString(R.string.search_first_page);
			ToastUtil.show(fragment.getActivity(), message);
		}
	}

	/**
	 * Mirrors loadPreviousPage. While below totalPages it requests currentPage + 1 with code 1002
	 * and drops the request if a task is running; otherwise it ends the pull-up and shows a
	 * last-page toast. For example, page 3 of 3 takes the else branch.
	 */
	static void loadNextPage(SearchResultFragment fragment) {
		if (fragment.currentPage < fragment.totalPages) {
			if (fragment.searchTask == null || fragment.searchTask.getStatus() == TaskStatus.FINISHED) {
				fragment.searchTask = new SearchResultLoadTask(fragment, fragment.getActivity());
				fragment.searchTask.setRequestCode(1002);
				fragment.searchTask.execute(new Integer[] { Integer.valueOf(fragment.currentPage + 1) });
			}
		} else {
			fragment.refreshView.getRefreshList().finishPullUp();
			String message = fragment.getString(R.string.search_last_page);
			ToastUtil.show(fragment.getActivity(), message);
		}
	}

	static void resetSelection(SearchResultFragment fragment) {
		fragment.poiLayer.refreshMarker(0);
		fragment.resultAdapter.setSelectedPosition(0);
	}

	@Override
	public final void handleEvent(ActionEvent event) {
		if ("action.seach.result".equals(event.getAction())) {
			// A new search that reopens this page is read as the first view reads it.
			if (PoiSearcher.getInstance(getActivity()).getSearchKey() != searchKey) {
				readSearch();
			}
			Bundle data = event.getExtras();
			resultType = data.getInt("result_type");
			resultState = data.getInt("state");
			cityButton.setVisibility(resultState == 1004 ? View.VISIBLE : View.INVISIBLE);
			navigateBack();
			poiLayer.refreshMarker(0);
			resultAdapter.setSelectedPosition(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keywordProvider = new DataStore(getActivity());
		recordProvider = new PoiProvider(getActivity());
		Intent searchIntent = new Intent("com.lordatec.serarch.result.create");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(searchIntent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.layout_search_result, null);

		backButton = root.findViewById(R.id.ibSearchResultBack);
		cityButton = root.findViewById(R.id.ibSearchResultCity);
		titleView = (TextView) root.findViewById(R.id.tvSearchResultTitle);
		pageView = (TextView) root.findViewById(R.id.tvSearchResultPage);
		refreshView = (RefreshView) root.findViewById(R.id.rvSearchResult);
		refreshView.enableHeader();
		refreshView.enableFooter();
		refreshView.hideRefreshTime();
		refreshView.hideLoadTime();
		refreshView.setFooterReadyText(R.string.search_push_ready);
		refreshView.initViews();
		RefreshList refreshList = refreshView.getRefreshList();
		// The adapter and map layer outlive view destruction, so they are created only on the
		// first view and reused afterwards.
		if (resultAdapter == null) {
			resultAdapter = new PoiResultAdapter(getActivity());
			resultAdapter.setPoiClickListener(new SearchResultItemListener(this));
		}
		refreshList.setAdapter(resultAdapter);
		((HomeActivity) getActivity()).setPointStyle(-1);
		((HomeActivity) getActivity()).useAroundSelectedIcon();
		((HomeActivity) getActivity()).useAroundNormalIcon();
		MapOverlayManager overlayManager = ((HomeActivity) getActivity()).getMapOverlay();
		if (poiLayer == null) {
			poiLayer = new MarkerOverlay2();
			poiLayerListener = new SearchResultAdapter(this, getActivity());
			poiLayer.setAdapter(poiLayerListener);
			poiLayer.setListener(new SearchResultPageListener(this));
		}
		// The layer is added to the map overlay on each new view and removed in onDestroyView.
		overlayManager.addOverlay(poiLayer);
		
		backButton.setOnClickListener(clickListener);
		cityButton.setOnClickListener(clickListener);
		
		refreshView.getRefreshList().setRefreshListener(refreshListener);
		refreshView.getRefreshList().setLoadMoreListener(refreshCallback);
		// The first view reads the search and selects the first item. Later views keep the earlier
		// results and only reapply the result type to the map's POI list, and onStart then
		// restores the selection.
		if (!viewDestroyed) {
			readSearch();
			poiLayer.refreshMarker(0);
			resultAdapter.setSelectedPosition(0);
		} else {
			navigateBack();
		}
		cityButton.setVisibility(resultState == 1004 ? View.VISIBLE : View.INVISIBLE);
		updatePageInfo();
		return root;
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.lordatec.serarch.result.destory"));
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (poiLayer != null) {
			((HomeActivity) getActivity()).getMapOverlay().removeOverlay(poiLayer);
		}
		((HomeActivity) getActivity()).setPointStyle(1);
		((HomeActivity) getActivity()).clearPoiList();
		viewDestroyed = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restore to recover the selected item on poiLayer
		if (viewDestroyed && resultAdapter.getSelectedPosition() != -1) {
			int selectedPosition = resultAdapter.getSelectedPosition();
			poiLayer.refreshMarker(selectedPosition);
			resultAdapter.setSelectedPosition(selectedPosition);
		}
	}

	private View.OnClickListener clickListener = new SearchResultClickListener(this);

	private void showResults(List<Poi> searchResults) {
		resultAdapter.setItems(searchResults);
		poiLayerListener.setItems(searchResults);
		updatePageInfo();
		HomeActivity topActivity = (HomeActivity) getActivity();
		// The first item is read unconditionally, so the result list must hold at least one Poi.
		Poi firstItem = searchResults.get(0);
		Bundle data = new Bundle();
		data.putParcelable("poi", firstItem);
		// HomeActivity receives the first result as an action.list.change event that carries it
		// under poi.
		ActionEvent listChangeEvent = new ActionEvent("action.list.change", this, data);
		topActivity.dispatchEvent(listChangeEvent);
	}
	
	private void readSearch() {
		PoiSearcher searcher = PoiSearcher.getInstance(getActivity());
		searchKey = searcher.getSearchKey();
		totalPages = searcher.getPageCount();
		currentPage = 1;
		// A null keyword saves nothing to DataStore.
		if (searchKey.getKeyword() != null) {
			keywordProvider.saveItem(searchKey.getKeyword());
		}
		showResults(searcher.getPois());
	}

	private RefreshListener refreshListener = new SearchResultRefreshListener(this);
	private LoadMoreListener refreshCallback = new SearchResultLoadMoreListener(this);

	private void navigateBack() {
		if (resultType == 1002) {
			Poi startPosPoi = new Poi(searchKey.getLocation().toLatLonPoint());
			((HomeActivity) getActivity()).addPoiToList(startPosPoi);
		} else {
			((HomeActivity) getActivity()).clearPoiList();
		}
	}

	void updatePageInfo() {
		// The title is the keyword, or the category when the keyword is null or empty.
		titleView.setText(TextUtils.isEmpty(searchKey.getKeyword()) ? searchKey.getCategory() : searchKey.getKeyword());
		// Pull-down is off on page 1 and pull-up is off on the last page: page 2 of 5 enables
		// both, and page 1 of 1 disables both.
		refreshView.getRefreshList().setRefreshEnabled(currentPage != 1);
		refreshView.getRefreshList().setLoadMoreEnabled(currentPage != totalPages);
		pageView.setText(getString(R.string.search_result_page, String.valueOf(currentPage), String.valueOf(totalPages)));
	}

}
