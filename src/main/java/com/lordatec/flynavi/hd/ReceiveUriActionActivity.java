/*
 * Entry point for incoming view links. It matches the link against three patterns and resends a
 * matching link as a sticky broadcast with the link in the "uri" extra. It then finishes, starting
 * the logo screen first when the top task holds only this activity. Because the broadcast is
 * sticky, a receiver registered later can still pick it up.
 */
package com.lordatec.flynavi.hd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

/**
 * 接收消息详情、抢优惠卷相关功能的Uri.
 * 
 */
public class ReceiveUriActionActivity extends Activity {

	private UriMatcher uriMatcher;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("view.app.example", "det/getDet",
				1);
		uriMatcher.addURI(getString(R.string.receive_coupon_url),
				"c/*", 2);

		uriMatcher.addURI(
				getString(R.string.receive_fly_share_url),
				"s/*", 3);

		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (null != uri) {
			Log.i("morn", "-----uri=" + uri);
			Intent intent1 = null;
			// A link that matches no pattern broadcasts nothing, but it still goes through the
			// task check below.
			switch (uriMatcher.match(uri)) {
			case 1:
				intent1 = new Intent("com.lordatec.flynavi.hd.messageDetail");
				intent1.putExtra("uri", uri);
				sendStickyBroadcast(intent1);
				break;
			case 2:
				intent1 = new Intent("com.lordatec.flynavi.hd.receiveCoupon");
				intent1.putExtra("uri", uri);
				sendStickyBroadcast(intent1);
				break;
			case 3:
				intent1 = new Intent("com.lordatec.flynavi.hd.receiveFlyShare");
				intent1.putExtra("uri", uri);
				sendStickyBroadcast(intent1);
			default:
				break;
			}
		}

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);

		// Only the top running task is examined. If it holds more than one activity, this activity
		// just finishes. If it holds only one, the logo screen is started first.
		RunningTaskInfo rt = tasks.get(0);
		// flynavi已经启动
		if (rt.numActivities > 1) {
			finish();
		} else {
			LogoActivity.start(this);
			finish();
		}

	}

}
