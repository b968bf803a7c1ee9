/*
 * Handles a tap on a collected POI. The Poi at the tapped position is sent with
 * "action.list.change" under "poi" on behalf of the parent SearchTextFragment, which is then asked
 * to show it on the map.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.Poi;

final class SearchPoiCollectItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPoiCollectFragment fragment;

    SearchPoiCollectItemClickListener(SearchPoiCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeActivity activity = (HomeActivity)fragment.getActivity();
        SearchTextFragment parentFragment = (SearchTextFragment)fragment.getParentFragment();
        Poi item = (Poi)SearchPoiCollectFragment.getAdapter(fragment).getItem(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("poi", item);
        // The event is dispatched before showPoiOnMap, and the adapter item is read again for the
        // map call, so the adapter must not change between the two reads.
        activity.dispatchEvent(new ActionEvent("action.list.change", parentFragment, bundle));
        ((SearchTextFragment)fragment.getParentFragment()).showPoiOnMap(
                (Poi)SearchPoiCollectFragment.getAdapter(fragment).getItem(position));
    }

}
