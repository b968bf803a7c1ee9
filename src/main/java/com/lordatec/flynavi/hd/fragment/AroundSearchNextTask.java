/*
 * Runs a POI search for SearchAround3Fragment off the UI thread and opens the result screen when
 * the search returns the code 1003. search passes the first key to PoiSearcher and returns its
 * Integer, or null after a network or coded failure, each of which replaces the default failure
 * message. onSuccess branches on that code and onEmpty toasts errorMessage. It matches
 * AroundSearchTask except for the fragment type and the last argument to openSearchResult, 1002
 * here.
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
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class AroundSearchNextTask extends LoadingTask {
    final SearchAround3Fragment fragment;

    private Context context;
    /**
     * Starts as the generic search failure text, so onEmpty has a message even when no exception
     * replaced it.
     */
    private String errorMessage;
    private PoiSearchKey searchKey;

    public AroundSearchNextTask(SearchAround3Fragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        this.errorMessage = fragment.getString(R.string.search_failed);
        this.context = activity;
        setCacheKey(activity.getString(R.string.search_loading));
    }

    @Override
    protected boolean useCache() {
        return true;
    }

    /**
     * Only params[0] is searched, so callers must pass at least one key.
     */
    private Integer search(PoiSearchKey... params) {
        Integer result = null;
        try {
            searchKey = params[0];
            result = PoiSearcher.getInstance(context).search(searchKey);
        } catch (FlynaviException e) {
            errorMessage = fragment.getString(R.string.net_error_net);
        } catch (CodedException e) {
            errorMessage = fragment.getString(R.string.search_error);
        }
        return result;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return search((PoiSearchKey[])params);
    }

    @Override
    public void onSuccess(Object result) {
        // Every code other than 1003 gives the no-result toast; the result must be non-null to
        // unbox.
        if (((Integer) result).intValue() == 1003) {
            SearchResultActions.openSearchResult((HomeActivity)fragment.getActivity(),
                    fragment, 1003, 1002);
        } else {
            ToastUtil.show(context, fragment.getString(R.string.search_no_result));
        }
    }

    @Override
    public void onEmpty() {
        ToastUtil.show(context, errorMessage);
    }

}
