/*
 * Handles a tap on a navigation record. It takes the tapped RouteRequest's end POI, dispatches
 * "action.list.change" with it under "poi" on behalf of the parent SearchTextFragment, then asks
 * that parent to show the same POI on the map.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RouteRequest;

final class SearchNaviRecordItemClickListener implements AdapterView.OnItemClickListener {
    final SearchNaviRecordFragment fragment;

    SearchNaviRecordItemClickListener(SearchNaviRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeActivity activity = (HomeActivity)fragment.getActivity();
        // The parent fragment must be a SearchTextFragment, or this cast throws.
        SearchTextFragment parentFragment = (SearchTextFragment)fragment.getParentFragment();
        Poi poi = ((RouteRequest)SearchNaviRecordFragment.getAdapter(fragment)
                .getItem(position)).getEndPoi();
        Bundle bundle = new Bundle();
        bundle.putParcelable("poi", poi);
        activity.dispatchEvent(new ActionEvent("action.list.change", parentFragment, bundle));
        ((SearchTextFragment)fragment.getParentFragment()).showPoiOnMap(
                ((RouteRequest)SearchNaviRecordFragment.getAdapter(fragment)
                .getItem(position)).getEndPoi());
    }

}
