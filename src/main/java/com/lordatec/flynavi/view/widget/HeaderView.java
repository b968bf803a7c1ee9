/*
 * Builds a bar of a fixed colour in code. Back and close buttons as tall as the bar sit at the two
 * sides, and a single-line title between them ends in an ellipsis when it is too long. Each button
 * gets its own listener object bound to this view, while the caller's callback lives in
 * clickCallback. Each side button can be shown or hidden on its own.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of a page: a back button on the left, the title in the middle and a close (action)
 * button on the right. Both buttons report to the click callback.
 */
public class HeaderView extends RelativeLayout {

	HeaderClickCallback clickCallback;
	private final Button backButton;
	private final Button closeButton;
	private final TextView titleView;

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF2B5F9E);
		// 48 dp in pixels, for example 96 px at density 2; used both as the bar's minimum height
		// and as the button height.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		setMinimumHeight(height);

		backButton = new Button(context);
		// Generated ids let the title's RIGHT_OF and LEFT_OF rules refer to the buttons.
		backButton.setId(generateViewId());
		backButton.setText("返回");
		backButton.setOnClickListener(new HeaderBackClickListener(this));
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		backParams.addRule(ALIGN_PARENT_LEFT);
		backParams.addRule(CENTER_VERTICAL);
		addView(backButton, backParams);

		closeButton = new Button(context);
		closeButton.setId(generateViewId());
		closeButton.setText("关闭");
		closeButton.setOnClickListener(new HeaderCloseClickListener(this));
		LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		closeParams.addRule(ALIGN_PARENT_RIGHT);
		closeParams.addRule(CENTER_VERTICAL);
		addView(closeButton, closeParams);

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// between the two buttons, which keep their room while hidden
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_VERTICAL);
		titleParams.addRule(RIGHT_OF, backButton.getId());
		titleParams.addRule(LEFT_OF, closeButton.getId());
		addView(titleView, titleParams);
	}

	public final void setTitle(int resId) {
		// Takes a string resource id.
		titleView.setText(resId);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setClickHandler(HeaderClickCallback callback) {
		clickCallback = callback;
	}

	public final void setLeftButtonVisibility(int visibility) {
		// Takes View.VISIBLE, INVISIBLE or GONE.
		backButton.setVisibility(visibility);
	}

	/** Visibility of the right-hand (close, action or setting) button. */
	public final void setRightButtonVisibility(int visibility) {
		closeButton.setVisibility(visibility);
	}
}
