/*
 * Shows a Poi's title and snippet next to a confirm button, and reports the shown marker to the
 * click listener when that button is pressed. The view is also the selection listener: selecting
 * and deselecting an item both display that item's data.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.view.marker.MarkerData;

/**
 * Bottom panel that shows the selected point's title and address with a button to choose it.
 */
public class BottomPoiConfirmView extends LinearLayout implements OverlayItemSelectionListener, View.OnClickListener {

	private final TextView titleView;
	private final TextView addressView;
	private MarkerData item;
	private OverlayItemClickListener listener;

	public BottomPoiConfirmView(Context context) {
		this(context, null);
	}

	public BottomPoiConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		// The title sits above the address in a column that takes the spare width, with the button
		// to its right.
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		addressView = new TextView(context);
		addressView.setTextColor(Color.DKGRAY);
		texts.addView(titleView);
		texts.addView(addressView);
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(this);
		addView(confirmButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public final void setMarkerData(MarkerData data) {
		item = data;
		// The marker's point must be a Poi, or the cast fails.
		Poi poi = (Poi) data.getPoint();
		titleView.setText(poi.getTitle());
		addressView.setText(poi.getSnippet());
	}

	@Override
	public final void onItemSelected(MarkerData data) {
		setMarkerData(data);
	}

	@Override
	public final void onItemDeselected(MarkerData data) {
		// A deselected item stays shown and can still be confirmed.
		setMarkerData(data);
	}

	public final void setItemClickListener(OverlayItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// A click does nothing until both a listener and a marker have been set.
		if (listener != null && item != null)
			listener.onItemClick(item);
	}
}
