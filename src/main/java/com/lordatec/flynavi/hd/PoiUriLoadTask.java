/*
 * Loading task that parses a shared place link into a Poi in the background. On success, a place
 * of type 3 starts route planning from the current location to that place, and any other place is
 * shown on the home map overlay. onEmpty passes the remembered link to the home activity's share
 * error dialog.
 */
package com.lordatec.flynavi.hd;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.PoiShareHelper;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class PoiUriLoadTask extends LoadingTask {
	final HomeActivity homeActivity;
	private Context appContext = null;
	private Uri uri = null;
	

	public PoiUriLoadTask(HomeActivity activity, Activity contentView) {
		super(contentView);
		this.homeActivity = activity;
		appContext = contentView.getApplicationContext();
	}
	
	//后台加载
	private Poi loadPoi(Uri... params){
		Poi poi = null;
		uri = params[0];
		try {
			PoiShareHelper poiHelper = new PoiShareHelper(appContext);
			poi = poiHelper.parsePoi(uri.toString() );
		} catch (FlynaviException e) {
            // ignore
		} catch (CodedException e) {
            // ignore
		}
		return poi;
	}
	
	@Override
	public Object doInBackground(Object... params) {
		return loadPoi((Uri[]) params);
	}

	@Override
	public void cleanup() {

	}

	@Override
	public void onSuccess(Object data) {
		Poi poi = (Poi) data;
		
		if (poi.getPoiType() == 3) {
			LocationHelper locationHelper = LocationHelper.getInstance(homeActivity.getApplicationContext());
			RTLocation localRtLocation = locationHelper.getLocation(false);
            // The start is a new Poi at the current longitude and latitude, and it is titled as
            // the user's own position.
            Poi startPoi = new Poi(localRtLocation.getLongitude(), localRtLocation.getLatitude());
            startPoi.setTitle("我的位置");
            RoutePlanActions.openRoutePlan((HomeActivity)homeActivity, null, startPoi, new Poi[] {poi});
		} else {
			homeActivity.getMapOverlay().updatePoi(poi);
		}
	}

	@Override
	public void onEmpty() {
		homeActivity.showFlyShareErrorDialog(uri);
		
	}
	


}
