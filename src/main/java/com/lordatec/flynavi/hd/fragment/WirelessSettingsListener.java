/*
 * Dialog button handler that opens the system wireless settings screen from the offline map
 * fragment and closes the dialog.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsListener implements OnClickListener {
	final OfflineMapFragment fragment;
	
	WirelessSettingsListener(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS); 
		// Request code 0; any result returns to the fragment's onActivityResult.
		fragment.startActivityForResult(intent, 0);
		dialog.dismiss();
		
	}
}
