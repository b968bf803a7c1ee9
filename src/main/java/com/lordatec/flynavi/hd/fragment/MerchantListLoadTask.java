/*
 * Loads one page of nearby merchants for MerchantListFragment in the background and feeds it into
 * the fragment's pull-to-refresh list. A caller configures the task with setKeywordQuery or
 * setCategoryQuery, and optionally with enableLoading and setDirection. It then runs the task with
 * an Integer[] whose first element is the 1-based page. requestMode chooses between keyword search
 * and category fetch on fragment.merchantProvider. showLoading chooses whether the reload layout
 * or the pull controller is updated, and direction chooses which pull gesture is finished.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.view.View;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

import java.util.List;

final class MerchantListLoadTask extends LoadingTask {

    final MerchantListFragment fragment;

    /**
     * The page number of this request as the caller passed it, 1-based. Provider calls receive
     * page - 1.
     */
    private int page;

    private String keyword;

    private String categoryCode;

    private int range;

    // 1002: keyword search, 1001: category search
    private int requestMode;

    private RTGeoPoint location;

    private String errorMessage;

    /**
     * Set by enableLoading. When true, results and errors toggle reloadLayout and refreshView
     * instead of finishing a pull gesture.
     */
    private boolean showLoading = false;

    // 1002 finishes the pull-up, anything else the pull-down
    private int direction = 1001;

    public MerchantListLoadTask(MerchantListFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        // Starts as the generic load-failed text, so onEmpty never shows a null message even when
        // no exception replaced it.
        errorMessage = fragment.getString(R.string.load_failed);
        setCacheKey(fragment.getString(R.string.loading));
    }

    @Override
    public Object doInBackground(Object... params) {
        // The caller must pass an Integer[] array, because the cast throws for any other array
        // type. Only the first element is read.
        List merchantList = requestMerchants((Integer[]) params);
        return merchantList;
    }

    private List requestMerchants(Integer... pages) {
        List merchants = null;
        try {
            page = pages[0];
            // Any mode other than 1002 takes the category branch. Both branches turn the page into
            // a zero-based index, so page 1 becomes 0. The category branch parses categoryCode as
            // an integer, and a non-numeric code throws an uncaught NumberFormatException. It also
            // asks for 15 items.
            if (requestMode == 1002) {
                // 搜索模式
                merchants = fragment.merchantProvider.searchPoisNear(keyword, location,
                        range, page - 1);
            } else {
                // 正常模式
                merchants = fragment.merchantProvider.fetchNearbyPois(
                        Integer.valueOf(categoryCode), location, range,
                        page - 1, 15);
            }
        } catch (FlynaviException e) {
            // Network failures get the network-error text, and a CodedException keeps the
            // load-failed text. In both cases merchants stays null.
            errorMessage = fragment.getString(R.string.net_error_net);
        } catch (CodedException e) {
            errorMessage = fragment.getString(R.string.load_failed);
        }
        return merchants;
    }

    public MerchantListLoadTask setKeywordQuery(String keyword, int range,
            RTGeoPoint point) {
        // Each setter returns this, so the configuration can be chained before the task runs.
        this.requestMode = 1002;
        this.keyword = keyword;
        this.range = range;
        this.location = point;
        return this;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public MerchantListLoadTask setCategoryQuery(String categoryCode,
            int range, RTGeoPoint point) {
        this.requestMode = 1001;
        this.categoryCode = categoryCode;
        this.range = range;
        this.location = point;
        return this;
    }

    @Override
    public void onSuccess(Object result) {
        List merchantList = (List) result;
        // A null or empty list counts as no more data, and fragment.page is left unchanged.
        if (merchantList == null
                || merchantList.isEmpty()) {
            // With showLoading, only a please-wait toast appears and no pull controller call is
            // made.
            if (showLoading) {
                ToastUtil
                        .show(fragment.getActivity().getApplicationContext(),
                                R.string.global_please_wait);
            } else {
                ToastUtil
                        .show(fragment.getActivity().getApplicationContext(),
                                R.string.search_last_page);
                if (direction == 1002) {
                    fragment.refreshView.getPullController().finishPullUp();
                } else {
                    fragment.refreshView.getPullController().onRefreshComplete();
                }
            }
        } else {
            // The fragment's page counter moves forward only after rows have actually arrived.
            fragment.page = page;
            fragment.showResult(merchantList);
            // A full-screen load hides the reload layout and reveals the list.
            if (showLoading) {
                fragment.reloadLayout.setVisibility(View.GONE);
                fragment.refreshView
                        .setVisibility(View.VISIBLE);
            } else {
                if (direction == 1002) {
                    fragment.refreshView.getPullController().finishPullUp();
                } else {
                    fragment.refreshView.getPullController().onRefreshComplete();
                }
            }
        }
    }

    @Override
    public void onEmpty() {
        // The error always goes through showErrorMessage. showLoading only decides whether the
        // reload layout also displays it.
        fragment.showErrorMessage(errorMessage);
        if (showLoading) {
            fragment.reloadLayout.setVisibility(View.VISIBLE);
            fragment.reloadMessageView.setText(errorMessage);
            fragment.refreshView
                    .setVisibility(View.GONE);
        } else {
            if (direction == 1002) {
                fragment.refreshView.getPullController().finishPullUp();
            } else {
                fragment.refreshView.getPullController().onRefreshComplete();
            }
        }
    }

    /**
     * Returns this, so it chains with the query setters.
     */
    public MerchantListLoadTask enableLoading() {
        showLoading = true;
        return this;
    }

}
