/*
 * Turns a keyword picked from the suggestion popup into a keyword search around centerPoi. This is
 * the same search the search button starts with typed text.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.PoiSearchKey;
import com.lordatec.flynavi.view.widget.SuggestCallback;

final class SearchAround3KeywordListener implements SuggestCallback {

    final SearchAround3Fragment fragment;

    SearchAround3KeywordListener(SearchAround3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuggestSelected(String keyword) {
        fragment.searchAround(PoiSearchKey.ofKeyword(keyword, fragment.centerPoi));
    }

}
