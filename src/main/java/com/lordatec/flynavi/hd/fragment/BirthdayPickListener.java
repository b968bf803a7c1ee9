/*
 * Writes the picked date into the personal details birthday field as year-month-day with no zero
 * padding, so 1990, 5, 3 becomes "1990-5-3".
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.dialog.DateSetListener;

final class BirthdayPickListener implements DateSetListener {
	BirthdayPickListener(PersonalDetailFragment paramPersonalDetailFragment) {
		fragment = paramPersonalDetailFragment;
	}

	@Override
	public final void onDateSet(int year, int month, int day) {
		fragment.birthdayText.setText(year + "-" + month + "-" + day);
	}
	
	final PersonalDetailFragment fragment;
}
