/*
 * Tapping a result row runs a category search around centerPoi, using the adapter item at the
 * tapped position as the category. That item must be a String for the cast to hold.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lordatec.flynavi.model.PoiSearchKey;

final class SearchAround3ItemClickListener implements AdapterView.OnItemClickListener {

    final SearchAround3Fragment fragment;

    SearchAround3ItemClickListener(SearchAround3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        fragment.searchAround(PoiSearchKey.ofCategory((String) fragment.resultAdapter.getItems().get(index), fragment.centerPoi));
    }

}
