/*
 * Loads the next result page when the list's load-more trigger fires, through
 * SearchResultFragment.loadNextPage.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.refreshView.LoadMoreListener;

final class SearchResultLoadMoreListener implements LoadMoreListener {
    final SearchResultFragment fragment;

    SearchResultLoadMoreListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        SearchResultFragment.loadNextPage(fragment);
    }

}
