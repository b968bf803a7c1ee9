/*
 * Lets code that has no Context report a state change, by calling onStateChanged on the instance
 * that peekInstance returns.
 */
package com.lordatec.flynavi.common.util;

import com.lordatec.flynavi.provider.AppStateProvider;

/**
 * Passes a change of the screen or navigation state on to the app-state provider, whose receiver
 * reports it, so the provider exists here.
 */
public final class AppStateUtil {
	public static void onStateChanged() {
		AppStateProvider.peekInstance().onStateChanged();
	}
}
