/*
 * Loading task that fetches one page of search results in the background and updates
 * SearchResultFragment. The page number passed in is remembered, and PoiSearcher returns that page
 * as a list. On a failure it stores an error message and returns null. Both onSuccess and onEmpty
 * first end the refresh layout's gesture: pull-up for request code 1002, refresh otherwise. Only a
 * non-empty list moves currentPage and delivers results.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.PoiSearcher;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

import java.util.List;

final class SearchResultLoadTask extends
		LoadingTask {
	/**
	 * Defaults to 1001, so without setRequestCode the task ends a refresh rather than a pull-up.
	 */
	private int requestCode = 1001;
	final SearchResultFragment fragment;
	/**
	 * Set in the background step and read in onSuccess, so currentPage advances only to a page
	 * that actually loaded.
	 */
	private int searchPage;
	private String errorMessage;

	public SearchResultLoadTask(SearchResultFragment fragment2, Activity activity) {
		super(activity);
		fragment = fragment2;
		errorMessage = fragment.getString(R.string.search_failed);
		setCacheKey(activity.getString(R.string.search_loading));
	}

	private List loadSearchResults(Integer... params) {
		try {
			// Only the first Integer is read and it is unboxed, so a null page throws
			// NullPointerException.
			searchPage = params[0];
			return PoiSearcher
					.getInstance(fragment.getActivity()).getPage(
							searchPage);
		} catch (FlynaviException netError) {
			errorMessage = fragment
					.getString(R.string.net_error_net);
			return null;
		} catch (CodedException searchError) {
			errorMessage = fragment
					.getString(R.string.search_error);
			return null;
		}
		
	}

	@Override
	public final Object doInBackground(Object[] paramArrayOfObject) {
		return loadSearchResults((Integer[]) paramArrayOfObject);
	}

	@Override
	protected final boolean useCache() {
		return true;
	}

	/**
	 * Must be set before onSuccess or onEmpty runs for the pull-up ending to be chosen.
	 */
	public final void setRequestCode(int code) {
		requestCode = code;
	}

	@Override
	public final void onSuccess(Object o) {
		List searchResults = (List) o;
		if (requestCode == 1002) {
			fragment.refreshView.getRefreshLayout().finishPullUp();
		} else {
			fragment.refreshView.getRefreshLayout().onRefreshComplete();
		}
		// A null or empty list leaves currentPage and the shown results unchanged; loading page 3
		// with no items keeps the previous page number.
		boolean flag = searchResults == null || searchResults.isEmpty();
		boolean empty = flag;
		if (!empty) {
			fragment.currentPage = searchPage;
			SearchResultFragment.deliverResults(fragment,
					searchResults);
			fragment.updatePageInfo();
		}
	}

	@Override
	public final void onEmpty() {
		if (requestCode == 1002) {
			fragment.refreshView.getRefreshLayout().finishPullUp();
		} else {
			fragment.refreshView.getRefreshLayout().onRefreshComplete();
		}
		SearchResultFragment.showToast(fragment,
				errorMessage);
	}
}
