/*
 * Maps the list's refresh gesture to loading the previous result page, not to reloading the
 * current one, through SearchResultFragment.loadPreviousPage.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.refreshView.RefreshListener;

final class SearchResultRefreshListener implements RefreshListener {
    final SearchResultFragment fragment;

    SearchResultRefreshListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        SearchResultFragment.loadPreviousPage(fragment);
    }

}
