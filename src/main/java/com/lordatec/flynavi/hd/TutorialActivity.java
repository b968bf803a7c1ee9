/*
 * Paged tutorial of three guide images decoded from raw resources into its image views. launch
 * starts it in mode 1, where the back key is swallowed and paging past the last page opens the
 * licence screen before finishing. Any other start defaults to mode 2, where back works normally
 * and the last page simply closes the tutorial.
 */
package com.lordatec.flynavi.hd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lordatec.flynavi.view.widget.TutorialGestureScroller;

public class TutorialActivity extends AbsActivity {
	/**
	 * This default holds until onCreate reads the intent, which also falls back to 2 when there is
	 * no mode extra.
	 */
	int mode= 2;
	TutorialGestureScroller gestureScroller = null;
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity,TutorialActivity.class);
		intent.putExtra("mode", 1);
		activity.startActivity(intent);
	}
	
	@Override
	protected final boolean shouldReceiveShare() {
		return false;
	}
	
	@Override
	protected final boolean shouldReceiveUpgrade() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_tutorial);
		gestureScroller = (TutorialGestureScroller) findViewById(R.id.viewGerstureScroller);
		

		Resources resources = getResources(); 
	    // Each guide image is decoded as a full bitmap from its raw resource stream and set as the
	    // view's background.
	    Bitmap bitmap1 = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.tutorial_guide1));
	    ImageView imageView1 = (ImageView)findViewById(R.id.tutorialImageView1);
	    BitmapDrawable bmpDraw = new BitmapDrawable(resources, bitmap1); 
	    imageView1.setBackgroundDrawable(bmpDraw);
	    
	    Bitmap bitmap2 = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.tutorial_guide2));
	    ImageView imageView2 = (ImageView)findViewById(R.id.tutorialImageView2);
	    BitmapDrawable bmpDraw2 = new BitmapDrawable(resources, bitmap2); 
	    imageView2.setBackgroundDrawable(bmpDraw2);
	    
	    Bitmap bitmap3 = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.tutorial_guide3));
	    ImageView imageView3 = (ImageView)findViewById(R.id.tutorialImageView3);
	    BitmapDrawable bmpDraw3 = new BitmapDrawable(resources, bitmap3); 
	    imageView3.setBackgroundDrawable(bmpDraw3);
	    
	    mode = getIntent().getIntExtra("mode", 2);
	    // The callback reads mode and the scroller when a page changes, so both must be set before
	    // any paging happens.
	    gestureScroller.setPageListener(new TutorialPageCallback());
	}

	 private final class TutorialPageCallback implements PageEndlistener {
			/**
			 * Paging backwards does nothing.
			 */
			@Override
			public void pageToPrev(View prev, View curr) {
			}
			
			@Override
			public void pageToNext(View curr, View next) {
				// Closes the tutorial when paging forward from the last screen, index count-1
				// (index 2 of 3 screens). On the first run (mode 1) the licence comes next.
				if (gestureScroller.getCount() -1 == gestureScroller.getCurrentScreen()) {
					if (mode == 1) {
						LicenseActivity.start(TutorialActivity.this);
					}
					TutorialActivity.this.finish();
				}
			}
		}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In mode 1, back is consumed and true is returned, so the user can leave only by paging
		// to the end. Other keys, and back in other modes, get the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && mode == 1) {
			// 拦截返回键
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	protected void onPause() {
	    super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
