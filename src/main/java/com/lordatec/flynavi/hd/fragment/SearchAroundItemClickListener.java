/*
 * Starts a category search around fragment.centerPoi when a row of the category list is tapped.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lordatec.flynavi.model.PoiSearchKey;

final class SearchAroundItemClickListener implements AdapterView.OnItemClickListener {
    final SearchAroundFragment fragment;

    SearchAroundItemClickListener(SearchAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be Strings; the tapped row's text becomes a category key,
        // unlike the keyword searches in the click and input listeners.
        SearchAroundFragment.searchAround(fragment, PoiSearchKey.ofCategory(
                 (String) fragment.resultAdapter.getItems().get(position), fragment.centerPoi));
    }

}
