// Stand-in (the engine's callback interface is not named by the app): what the navigation engine stand-in (TBT)
// reports to the app's TbtCallback.
package com.autonavi.tbt;

public interface FrameCallback {
	/** 1 when the routes asked for are ready, else why the request failed (0 when it could not be made). */
	void setRouteRequestState(int state);

	/** The traffic of the routes was brought up to date. */
	void tmcUpdate();

	/** A position fix fed to the engine; type 1 is raw GPS, 2 a network fix. */
	void carLocationChange(int type, double longitude, double latitude, float speed, float bearing);

	void updateNaviInfo(GuideInfo info);

	void playNaviSound(String text);

	/** Reached a destination: 0 is the last one, k the k-th waypoint before it. */
	void arriveWay(int index);

	void endEmulatorNavi();

	/** In navigation a GPS fix left the route. */
	void offRoute();

	/** Navigation stopped and its route is gone. */
	void routeDestroy();
}
