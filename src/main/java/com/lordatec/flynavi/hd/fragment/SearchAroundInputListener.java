/*
 * Runs an around search for a keyword chosen from the suggestion list, through the same
 * searchAround path and centre, fragment.centerPoi, as the search button.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.PoiSearchKey;
import com.lordatec.flynavi.view.widget.SuggestCallback;

final class SearchAroundInputListener implements SuggestCallback {
    final SearchAroundFragment fragment;

    SearchAroundInputListener(SearchAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuggestSelected(String keyword) {
        SearchAroundFragment.searchAround(fragment, PoiSearchKey.ofKeyword(keyword,
                fragment.centerPoi));
    }

}
