/*
 * Opens an SMS composer with the text filled in and no recipient, so the user picks one and sends.
 */
package com.lordatec.flynavi.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a text to the messaging app, ready to be sent as an SMS.
 */
public final class TextSender {
	public static void send(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		// NEW_TASK lets a context that is not an activity start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
