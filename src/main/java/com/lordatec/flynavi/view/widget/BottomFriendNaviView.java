/*
 * Builds its row in code: the title takes the spare width and the three buttons follow at their
 * own size, all sharing one BottomFriendNaviClickListener. The listener, the shown location and
 * the expanded flag are kept in package-visible fields. setExpanded keeps the flag and the
 * toggle's checked state equal.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lordatec.flynavi.model.FriendLocationInfo;

/**
 * Bottom panel of a friend's location: go there, show or hide the friend's route, close.
 */
public class BottomFriendNaviView extends LinearLayout {

	PoiActionListener2 listener;
	FriendLocationInfo poiInfo;
	boolean expanded;
	final Button confirmButton;
	final ToggleButton toggleButton;
	final Button closeButton;
	private final TextView titleView;

	public BottomFriendNaviView(Context context) {
		this(context, null);
	}

	public BottomFriendNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		BottomFriendNaviClickListener clickListener = new BottomFriendNaviClickListener(this);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		confirmButton = new Button(context);
		confirmButton.setText("去这里");
		toggleButton = new ToggleButton(context);
		toggleButton.setTextOn("路线：开");
		toggleButton.setTextOff("路线：关");
		closeButton = new Button(context);
		closeButton.setText("关闭");
		// ToggleButton is a Button, so it goes through the same loop; the order here is the
		// left-to-right order on screen.
		for (Button button : new Button[] { confirmButton, toggleButton, closeButton }) {
			button.setOnClickListener(clickListener);
			addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// Starts with the route hidden and the toggle unchecked.
		setExpanded(false);
	}

	public final void setListener(PoiActionListener2 listener) {
		this.listener = listener;
	}

	/** Shows the friend's name and the place of the location. */
	public final void setFriendLocation(FriendLocationInfo info) {
		poiInfo = info;
		// info and its friend must not be null; the second line, the place, is added only when a
		// POI is set.
		String name = info.getFriend().getAlias();
		titleView.setText(info.getPoi() != null ? name + "\n" + info.getPoi().getTitle() : name);
	}

	/** Whether the friend's route is shown. */
	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
		toggleButton.setChecked(expanded);
	}
}
