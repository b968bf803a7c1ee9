/*
 * Callbacks for navigation start, stop, refresh and route change events.
 */
package com.lordatec.flynavi.hd.fragment;

public interface NaviCallbacks {
  void onNaviStart();

  void onNaviStop();

  void onRefresh();

  void onRouteChange();
}
