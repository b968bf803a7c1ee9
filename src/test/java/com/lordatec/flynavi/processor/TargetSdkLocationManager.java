/*
 * Shadows LocationManager so that code registering GpsStatus listeners runs under Robolectric:
 * adding a listener always reports success and removing one does nothing, and as no listener is
 * kept, none is ever called.
 */
package com.lordatec.flynavi.processor;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's LocationManager as a device gives it to an app that targets SDK 19: GpsStatus listeners are
 * accepted (Robolectric refuses them above SDK 30 whatever the app targets). No satellite status is reported.
 */
@Implements(LocationManager.class)
public class TargetSdkLocationManager extends ShadowLocationManager {
	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
	}
}
