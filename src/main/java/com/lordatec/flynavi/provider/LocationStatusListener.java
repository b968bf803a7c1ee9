/*
 * Called by AppStateProvider on each flip, on addListener and on each 5-second tick.
 */
package com.lordatec.flynavi.provider;

/**
 * AppStateProvider 的状态回调: whether the app is active, and for how long (0 on a change).
 */
public interface LocationStatusListener {
	void onStateChanged(boolean active, long elapsedMs);
}
