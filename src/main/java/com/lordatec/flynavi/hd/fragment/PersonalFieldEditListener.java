/*
 * Passes the two strings picked in a location-selection dialog straight to the personal details
 * fragment's setLocationText, in the order received.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.dialog.LocationSelectListener;

final class PersonalFieldEditListener implements LocationSelectListener {
	PersonalFieldEditListener(PersonalDetailFragment paramPersonalDetailFragment) {
		fragment = paramPersonalDetailFragment;
	}

	@Override
	public final void onLocationSelected(String paramString1, String paramString2) {
		fragment.setLocationText(paramString1, paramString2);
	}
	
	final PersonalDetailFragment fragment;
}
