package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.storage.NaviRestoreStore;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.TimedFlag;

public final class RouteHistoryProvider {
	private NaviRestoreStore routeStore = null;
	
	public RouteHistoryProvider(Context context) {
		routeStore = new NaviRestoreStore(context.getApplicationContext());
	}
	
	public boolean saveRoute(Poi startPoi, Poi endPoi, boolean enabled) {
		TimedFlag tf = new TimedFlag();
		tf.setStartPoi(startPoi);
		tf.setEndPoi(endPoi);
		tf.setUpdatedAt(System.currentTimeMillis());
		tf.setEnabled(enabled);
		
		return routeStore.saveNaviRestore(tf);
	}
	
	/**
	 * Returns the last saved route if it is still enabled,
	 * and saves it again as disabled.
	 */
	public TimedFlag restoreLastRoute() {
		// Because the route is saved back as disabled, a second call returns null until saveRoute
		// is called again with enabled true.
		TimedFlag route = routeStore.getNaviRestore();
		if (route != null && route.isEnabled()) {
			// the route is restored only once
			saveRoute(route.getStartPoi(), route.getEndPoi(), false);
		} else {
			route = null;
		}
	
		return route;
	}
}
