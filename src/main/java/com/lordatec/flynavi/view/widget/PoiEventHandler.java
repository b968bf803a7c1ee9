/*
 * Performs the marker actions for a fragment hosted in HomeActivity: route from the current
 * location, detail, nearby search, share and collect. It reads the marker's point and calls an
 * Actions helper or dispatches an ActionEvent through the activity. It uses the event names
 * without the mask suffix and passes false to detail and share. The class and its route and detail
 * methods are not final, so a subclass may override those two.
 */
package com.lordatec.flynavi.view.widget;

import android.os.Bundle;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.DetailActions;
import com.lordatec.flynavi.hd.FlyShareActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.RoutePlanActions;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.marker.MarkerData;

public class PoiEventHandler implements PoiEventListener {

	private AbsHandleEventFragment fragment;
	private HomeActivity activity;
	
	public PoiEventHandler(AbsHandleEventFragment fragment) {
		this.fragment = fragment;
		// The activity is captured once and cast, so construction requires the fragment to be
		// attached to a HomeActivity.
		this.activity = (HomeActivity) fragment.getActivity();
	}
	
	@Override
	public void onRouteFromHere(MarkerData item) {
		// The route starts at the current location, titled with the my-location string, and ends
		// at the marker's point as a one-element destination array.
		RTLocation location = LocationHelper.getInstance(activity).getLocation(false);
		Poi startPoi = new Poi(location.getLongitude(), location.getLatitude());
		startPoi.setTitle(activity.getString(R.string.my_location));
		startPoi.setPoiType(1);
		Poi endPoi = (Poi) item.getPoint();
		RoutePlanActions.openRoutePlan(activity, fragment, startPoi, new Poi[] { endPoi });
	}

	@Override
	public void onViewDetail(MarkerData item) {
		// Like the other actions except collect's lookup, this casts getPoint to Poi, so the
		// marker must carry a Poi.
		Poi poi = (Poi) item.getPoint();
		DetailActions.openPoiDetail(activity, fragment, poi, false);
	}

	@Override
	public final void onSearchAround(MarkerData item) {
		Poi poi = (Poi) item.getPoint();
		Bundle args = new Bundle();
		args.putParcelable("poi_center", poi);
		activity.dispatchEvent(new ActionEvent("action.seach.around.3", fragment, args));
	}

	@Override
	public final void onShareToFriend(MarkerData item) {
		Poi poi = (Poi) item.getPoint();
		FlyShareActions.openFlyShare(activity, fragment, poi, false);
	}

	@Override
	public final void onCollect(MarkerData item) {
		CollectManager collectManager = new CollectManager(activity);
		PoiCollect poiCollect = collectManager.findCollect(item.getPoint());
		// An unstored point opens the editor only if the collection has room, else a limit toast
		// appears. A stored one always opens the editor.
		if (poiCollect == null) {
			if (!collectManager.isFull()) {
				Poi poi = (Poi) item.getPoint();
				Bundle args = new Bundle();
				args.putParcelable("poi", poi);
				activity.dispatchEvent(
						new ActionEvent("action.poi.collect.edit", fragment, args));

			} else {
				ToastUtil.show(activity, R.string.poi_collect_add_limit);
			}
		} else {
			Bundle args = new Bundle();
			// The existing PoiCollect, not the marker's Poi, is sent so the editor works on the
			// saved entry.
			args.putParcelable("poi", poiCollect);
			activity.dispatchEvent(
					new ActionEvent("action.poi.collect.edit", fragment, args));
		}
	}

}
