/*
 * Shows a popup with two check boxes next to a compound button and forwards each toggle to a
 * LayerToggleListener through RealTrafficCheckListener and TrafficEventCheckListener. show builds
 * a new popup on every call, registers a global layout listener on the anchor's view tree, and
 * checks the anchor. onDismiss drops the popup, unregisters that listener and unchecks the anchor.
 * While the popup is showing, onGlobalLayout closes it once the anchor is no longer shown.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.lordatec.flynavi.hd.R;

public final class MapLayerPopup implements ViewTreeObserver.OnGlobalLayoutListener, PopupWindow.OnDismissListener {
	private Context context;
	/**
	 * Package-visible so the check listeners can read it at each toggle; setting it after show
	 * still takes effect.
	 */
	LayerToggleListener layerListener;
	private PopupWindow popup;
	private ViewTreeObserver observer;
	private CompoundButton anchorButton;

	public MapLayerPopup(Context context, CompoundButton anchorButton) {
		this.context = context;
		this.anchorButton = anchorButton;
	}

	public final void dismiss() {
		if ((popup != null) && popup.isShowing()) {
			popup.dismiss();
		}
	}

	public final void setLayerListener(LayerToggleListener layerListener) {
		this.layerListener = layerListener;
	}

	public final void show(boolean realOpen, boolean eventOpen) {
		// observer doubles as the registered flag: it is null before the first show and after each
		// onDismiss, so the layout listener is added once per showing cycle.
		boolean addLayoutListener = observer == null;
		observer = anchorButton.getViewTreeObserver();
		if (addLayoutListener) {
			observer.addOnGlobalLayoutListener(this);
		}
		View popupWidget = LayoutInflater.from(context).inflate(R.layout.view_map_layer_selector_popup, null);
		CheckBox real = (CheckBox) popupWidget.findViewById(R.id.realTrafficCheckBox);
		// The state is set before the listener is attached, so restoring it fires no callback.
		real.setChecked(realOpen);
		real.setOnCheckedChangeListener(new RealTrafficCheckListener(this));

		CheckBox event = (CheckBox) popupWidget.findViewById(R.id.trafficEventCheckBox);
		event.setChecked(eventOpen);
		event.setOnCheckedChangeListener(new TrafficEventCheckListener(this));

		// Specs of 0 mean UNSPECIFIED, so the measured width is the content's natural width.
		popupWidget.measure(0, 0);
		popup = new PopupWindow(popupWidget, popupWidget.getMeasuredWidth(), anchorButton.getHeight());
		popup.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(this);

		int location[] = new int[2];
		anchorButton.getLocationOnScreen(location);

		popup.setAnimationStyle(R.style.FlyShareAnimation);

		Log.i("MapLayerPopup", "------------x=" + location[0] + " y=" + location[1]);

		// x puts the popup's right edge at the anchor's horizontal centre: anchor x 500, anchor
		// width 100, popup width 300 gives 500-300+50=250, so the popup spans 250 to 550; y
		// matches the anchor's top.
		popup.showAtLocation(anchorButton, Gravity.NO_GRAVITY, location[0] - popupWidget.getMeasuredWidth()
				+ anchorButton.getWidth() / 2, location[1]);
		anchorButton.setChecked(true);
	}

	@Override
	public final void onDismiss() {
		popup = null;
		if (observer != null) {
			// A ViewTreeObserver that is no longer alive throws on removal, so the anchor's
			// current observer is fetched instead.
			if (!observer.isAlive()) {
				observer = anchorButton.getViewTreeObserver();
			}
			observer.removeGlobalOnLayoutListener(this);
			observer = null;
		}
		if (anchorButton != null) {
			anchorButton.setChecked(false);
		}
	}

	@Override
	public final void onGlobalLayout() {
		if ((popup != null) && popup.isShowing()) {
			View view = anchorButton;
			// PopupWindow.dismiss invokes onDismiss, so hiding the anchor also runs the listener
			// cleanup.
			if ((view == null) || !view.isShown()) {
				dismiss();
			}
		}
	}
}
