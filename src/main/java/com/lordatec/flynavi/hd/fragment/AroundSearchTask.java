/*
 * Runs a POI search for SearchAroundFragment off the UI thread and opens the result screen when
 * the search returns the code 1003. search hands the first key to PoiSearcher and returns its
 * Integer, or null after a network or coded failure, each replacing the default failure message.
 * onSuccess branches on that code and onEmpty toasts errorMessage. It uses the same cache key
 * string as AroundSearchNextTask and differs from it only in the fragment type and in passing 1001
 * as the last argument.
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

final class AroundSearchTask extends LoadingTask {
    final SearchAroundFragment fragment;

    private Context context;
    /**
     * Defaults to the generic search failure text, so onEmpty always has something to show.
     */
    private String errorMessage;
    private PoiSearchKey searchKey;

    public AroundSearchTask(SearchAroundFragment fragment, Activity activity) {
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
     * Only params[0] is used, so at least one key must be passed.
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
        // Any code other than 1003 gives the no-result toast; a null result cannot be unboxed
        // here.
        if (((Integer) result).intValue() == 1003) {
            SearchResultActions.openSearchResult((HomeActivity)fragment.getActivity(),
                    fragment, 1003, 1001);
        } else {
            ToastUtil.show(context, fragment.getString(R.string.search_no_result));
        }
    }

    @Override
    public void onEmpty() {
        ToastUtil.show(context, errorMessage);
    }

}
