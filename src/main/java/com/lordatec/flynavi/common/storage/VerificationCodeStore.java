/*
 * Tracks how many verification-code attempts remain for each name, in a private preferences file
 * keyed by that name; every name starts at 5.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 *
 *验证码重试次数存储 
 */
public final class VerificationCodeStore {

	private Context	context	= null;

	public VerificationCodeStore(Context context) {
		this.context = context;
	}

	public final int getRemainTimes(String name) {
		final String STORE_KEY = "VERIFICATION_CODE_REAMIN_TIMES";
		SharedPreferences share = context.getSharedPreferences(STORE_KEY,
				Context.MODE_PRIVATE);
		// A name that has never been decremented reports 5.
		return share.getInt(name, 5);
	}
	
	public final void decrementRemainTimes(String name) {
		final String STORE_KEY = "VERIFICATION_CODE_REAMIN_TIMES";
		SharedPreferences share = context.getSharedPreferences(STORE_KEY,
				Context.MODE_PRIVATE);
		// Reads the count, subtracts one and commits, stopping at zero: the first call writes 4,
		// and once the count reaches 0 further calls leave it at 0.
		int remainVal = share.getInt(name, 5);
		if (remainVal > 0) {
			Editor editor = share.edit();
			editor.putInt(name, remainVal - 1);
			editor.commit();
		}
	}
}
