/*
 * Toolbar of map controls (compass, zoom, my-location, layer popup, HUD) laid over an AMap.
 * bindMap must run first: it turns off AMap's own controls, records the zoom limits and stores the
 * map that the zoom and reset clicks act on. The host forwards camera events to onCameraChange and
 * onCameraChangeFinish. These keep the zoom buttons enabled within the limits and post compass
 * rotation through MapRotateTask. Compass, my-location and HUD clicks go to MapStateCallback when
 * one is set, and the layer popup works from TrafficSettings and MapLayerToggleAdapter.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.StyleableAttrs;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.provider.TrafficSettings;

/**
 * 地图工具栏
 */
public class MapTools extends LinearLayout implements View.OnClickListener{
    /**
     * Last value passed to setMapMode; starts at 0.
     */
    int mapMode = 0;
	AMap map;
	
	ImageView carView;
	ImageView compassView;
	private ImageView zoomInView;
	private ImageView zoomOutView;
	private ImageView myLocationView;
	private CheckBox layerCheckBox;
	private MapLayerPopup layerPopup;
	private ImageView hudView;
	
	private float minZoom;
	private float maxZoom;
	/**
	 * Stored traffic preferences, read when binding the map (real-time traffic) and each time the
	 * layer popup opens.
	 */
	TrafficSettings mapSettings;
	private MapStateCallback listener;

	public MapTools(Context context, AttributeSet attrs) {
		super(context, attrs);
		mapSettings = new TrafficSettings(context);
		LayoutInflater.from(context).inflate(R.layout.view_map_tools, this);

		compassView = (ImageView) findViewById(R.id.compassImageView);
		compassView.setOnClickListener(this);

		zoomInView = (ImageView)findViewById(R.id.zoomInButton);
		zoomInView.setOnClickListener(this);

		zoomOutView = (ImageView)findViewById(R.id.zoomOutButton);
		zoomOutView.setOnClickListener(this);

		myLocationView = (ImageView)findViewById(R.id.myLocationButton);
		myLocationView.setOnClickListener(this);

		layerCheckBox = (CheckBox)findViewById(R.id.mapLayerButton);
		// The popup is anchored to the layer checkbox, and toggles made in it are reported back to
		// this toolbar through MapLayerToggleAdapter.
		layerPopup = new MapLayerPopup(context, layerCheckBox);
		layerPopup.setLayerListener(new MapLayerToggleAdapter(this));
		layerCheckBox.setOnClickListener(this);

		hudView = (ImageView)findViewById(R.id.hudButton);
		hudView.setOnClickListener(this);
		
		carView = (ImageView) findViewById(R.id.carImageView);

		// Index 0 of the MapTools styleable controls the HUD button: true or absent shows it,
		// false removes it from layout with GONE.
		if(null != attrs){
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.MapTools);
			if(a.getBoolean(0,true)){
				hudView.setVisibility(View.VISIBLE);
			}else{
				hudView.setVisibility(View.GONE);
			}
			a.recycle();
		}
	}

	/**
	 * Enables each zoom button unless the zoom is at its limit; e.g. with limits 3 and 19, zoom 19
	 * disables zoom-in, zoom 3 disables zoom-out and zoom 10 enables both. The max check comes
	 * first, so when both limits are equal only zoom-in is disabled. Both limits stay 0 until
	 * bindMap sets them.
	 */
	private void updateZoomButtons(float zoom) {
		if (zoom >= maxZoom) {
			zoomInView.setEnabled(false);
			zoomOutView.setEnabled(true);
		} else if (zoom <= minZoom) {
			zoomInView.setEnabled(true);
			zoomOutView.setEnabled(false);
		} else {
			zoomInView.setEnabled(true);
			zoomOutView.setEnabled(true);
		}
	}

	/**
	 * 地图复位到正北方向, 2D模式
	 */
	public final void resetNorth() {
		// Keeps the current target and zoom and only zeroes bearing and tilt, animating to a flat
		// north-up view.
		CameraPosition position = CameraPosition.builder(map.getCameraPosition()).bearing(0.0F).tilt(0.0F).build(); 
		map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
	}

	// ==================================================================================================

	/**
	 * 切换地图显示模式
	 * @param mode 显示模式
	 */
	public final void setMapMode(int mode) {
		// Only the mode is stored here; the rotation task gets the current camera tilt and
		// bearing, the same as in updateCompass.
		mapMode = mode; // 当前模式
		CameraPosition position = map.getCameraPosition();
		float bearing = position.bearing;
		float tilt = position.tilt;
		ViewCompat.postOnAnimation(compassView, new MapRotateTask(this, tilt, bearing));
	}

	/**
	 * 绑定地图
	 * 
	 * @param map
	 */
	public final void bindMap(AMap map) {
		// AMap's built-in zoom, location and compass controls are switched off because this
		// toolbar supplies its own.
		UiSettings settings = map.getUiSettings();
		settings.setZoomControlsEnabled(false);
		settings.setMyLocationButtonEnabled(false);
		settings.setCompassEnabled(false);

		maxZoom = map.getMaxZoomLevel();
		minZoom = map.getMinZoomLevel();
		this.map = map;

		// Syncs the zoom buttons with the initial camera and applies the saved real-time traffic
		// preference.
		updateZoomButtons(this.map.getCameraPosition().zoom);
		map.setTrafficEnabled(mapSettings.isRealTrafficCheck());
	}

	// 视角改变后刷新缩放按钮
	public final void onCameraChanged(CameraPosition position) {
		updateZoomButtons(position.zoom);
	}

	/**
	 * Same handling as onCameraChanged, so callers can use either name.
	 */
	public final void onCameraChange(CameraPosition position) {
		onCameraChanged(position);
	}

	// 视角改变结束后转动指南针
	public final void onCameraChangeFinish(CameraPosition position) {
		updateCompass(position);
	}

	// 有定位后才能回到我的位置
	public final void updateLocation(RTGeoPoint point) {
		// Disables the button while there is no fix (null point).
		myLocationView.setEnabled(point != null);
	}

	// 设置监听
	public final void setListener(MapStateCallback listener) {
		this.listener = listener;
	}

	public final void hideLayerPopup() {
		if (null != layerPopup) {
			layerPopup.dismiss();
		}
	}

	public final void updateCompass(CameraPosition position) {
		float bearing = position.bearing;
		float tilt = position.tilt;
		// Posting to the compass view's next animation frame lets MapRotateTask turn the compass
		// to the camera's bearing and tilt on the UI thread.
		ViewCompat.postOnAnimation(compassView, new MapRotateTask(this, tilt, bearing));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compassImageView: // “指南针”
			// A listener takes over the reset; the toolbar resets the camera itself only when no
			// listener is set.
			if (listener != null) {
				listener.onReset();
			} else {
				resetNorth();
			}
			break;

		case R.id.zoomInButton: // “放大”
			// Zoom clicks need a bound map. The zoom button states are refreshed only when camera
			// changes are forwarded back to this toolbar.
			map.animateCamera(CameraUpdateFactory.zoomIn());
			break;

		case R.id.zoomOutButton: // “缩小”
			map.animateCamera(CameraUpdateFactory.zoomOut());
			break;

		case R.id.myLocationButton: // “我的位置”
			if (listener != null) {
				listener.onStart();
			}
			break;

		case R.id.mapLayerButton: // “图层”
			// The popup opens showing the stored real-time traffic and traffic-event choices.
			layerPopup.show(mapSettings.isRealTrafficCheck(), mapSettings.isTrafficEventCheck());
			break;

		case R.id.hudButton: // HUD
			// The HUD button reports through onStop; without a listener the click does nothing.
			if (listener != null) {
				listener.onStop();
			}
			break;

		default:
			break;
		}
	}

}
