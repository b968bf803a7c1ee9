/*
 * Looks up a city by name through PoiSearcher for CitySuggestDialog and reports back through it. A
 * result code either shows a no-result toast or closes the dialog and opens a page, and onEmpty
 * toasts errorMessage. errorMessage starts as the generic failure text, and search overwrites it
 * depending on which exception it catches.
 */
package com.lordatec.flynavi.view.widget;

import android.app.Activity;
import android.content.Context;

import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.PoiSearcher;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

// 按城市名搜索的后台任务
final class SearchTask extends LoadingTask {
	final CitySuggestDialog owner;

	private Context context;
	private String errorMessage;

	public SearchTask(CitySuggestDialog owner, Activity activity) {
		super(activity);
		this.owner = owner;
		this.context = activity.getApplicationContext();
		this.errorMessage = this.context.getString(R.string.search_failed);
		setCacheKey(this.context.getString(R.string.search_loading));
	}

	// 搜索城市
	private Integer search(String[] params) {
		// Stays null when either exception is caught, so a failed search yields a null result.
		Integer returnCode = null;
		try {
			PoiSearcher searcher = PoiSearcher.getInstance(this.context);
			returnCode = searcher.searchCity(params[0]);
		} catch (FlynaviException e) {
			errorMessage = context.getString(R.string.net_error_net);
		} catch (CodedException e) {
			errorMessage = context.getString(R.string.search_error);
		}
		return returnCode;
	}

	@Override
	public final Object doInBackground(Object[] params) {
		// The cast needs the params array itself to be a String[], as SearchResultClickListener
		// passes; only element 0 is searched.
		return this.search((String[]) params);
	}

	@Override
	public final void onSuccess(Object result) {
		Integer returnCode = (Integer) result;
		// Codes other than 1001 and 1003 leave the dialog as it is.
		switch (returnCode.intValue()) {
			default:
				break;
			case 1001:
				//无结果时
				owner.showToast(this.context.getString(R.string.search_no_result));
				break;
			case 1003:
				//找到城市时
				owner.dismissAndOpenPage();
				break;
		}
	}

	@Override
	public final void onEmpty() {
		owner.showToast(errorMessage);
	}

	@Override
	protected final boolean useCache() {
		return true;
	}
}
