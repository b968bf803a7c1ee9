/*
 * Loading task that runs one POI search in the background and routes the outcome into
 * SearchTextFragment. doInBackground takes the first PoiSearchKey and asks the shared PoiSearcher
 * for a result code. On a failure it records a matching message and returns null. onSuccess
 * switches on the code to show a no-result toast, open a city suggestion dialog, or open the
 * search result screen. onEmpty shows whichever error message was last stored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.SearchResultActions;
import com.lordatec.flynavi.model.PoiSearchKey;
import com.lordatec.flynavi.provider.PoiSearcher;
import com.lordatec.flynavi.view.widget.CitySuggestDialog;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class SearchKeyTask extends LoadingTask {
	final SearchTextFragment fragment;
	/**
	 * Starts as the generic failure text, so onEmpty still has a message when no exception
	 * replaced it.
	 */
	private String errorMessage;
	private Context context;
	private PoiSearchKey searchKey;

	public SearchKeyTask(SearchTextFragment fragment2, Activity activity) {
		super(activity);
		fragment = fragment2;
		errorMessage = fragment.getString(R.string.search_failed);
		context = activity;
		// The loading string is passed as the cache key, which LoadingTask consults because
		// useCache returns true.
		setCacheKey(activity.getString(R.string.search_loading));
	}

	private Integer searchPois(PoiSearchKey... params) {
		try {
			// Only the first key is used; an empty array throws ArrayIndexOutOfBoundsException,
			// which neither catch handles.
			searchKey = params[0];
			return PoiSearcher.getInstance(context)
					.search(searchKey);
		} catch (FlynaviException e) {
			errorMessage = fragment.getString(R.string.net_error_net);
			return null;
		} catch (CodedException e2) {
			errorMessage = fragment.getString(R.string.search_error);
			return null;
		}
	}

	@Override
	public final Object doInBackground(Object[] paramArrayOfObject) {
		return searchPois((PoiSearchKey[]) paramArrayOfObject);
	}

	@Override
	public final void onSuccess(Object o) {
		// Unboxing requires a non-null Integer; codes other than the four listed fall through with
		// no action.
		switch ((Integer) o) {
		case 1001:
			ToastUtil.show(context,
					fragment.getString(R.string.search_no_result));
			break;
		case 1002:
			// Each branch that leaves the input screen dismisses the fragment's popups first; the
			// no-result branch keeps them.
			fragment.dismissPopups();
			new CitySuggestDialog(fragment.getActivity(),
					fragment).show();
			break;
		case 1003:
			fragment.dismissPopups();
			// The code and a second code are passed on to SearchResultActions; for 1003 it passes
			// 1003 and 1001, for 1004 it passes 1004 and 1002.
			SearchResultActions.openSearchResult(
					(HomeActivity) fragment.getActivity(), fragment,
					1003, 1001);
			break;
		case 1004:
			fragment.dismissPopups();
			SearchResultActions.openSearchResult(
					(HomeActivity) fragment.getActivity(), fragment,
					1004, 1002);
			break;
		}
	}

	@Override
	public final void onEmpty() {
		ToastUtil.show(context, errorMessage);
	}

	@Override
	protected final boolean useCache() {
		return true;
	}
}
