/*
 * Action panel for a Poi with search-around, share, favourite and navigate buttons. All four
 * buttons share one PoiActionClickListener, which reaches this view's package-visible poi,
 * listener, favored and store fields. The favourite icon follows CollectManager. setPoi, each
 * return to visibility and the broadcast receiver registered while attached all lead to
 * refreshFavorState.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.provider.PoiProvider;
import com.lordatec.flynavi.provider.SettingsStore;

/**
 * Poi动作按钮面板
 */
public class PoiActionView extends LinearLayout {

	private ImageButton searchButton = null;
	private ImageButton shareButton = null;
	private ImageButton favorButton = null;
	private ImageButton naviButton = null;
	
	/**
	 * Package-visible so that PoiActionClickListener and PoiActionReceiver can use it.
	 */
	PoiActionListener listener = null;
	
	Poi poi = null;
	
	/**
	 * True when the current poi is found in favorStore; set by refreshFavorState.
	 */
	boolean favored = false;
	
	private CollectManager favorStore = null;
	
	/**
	 * 设置存储
	 */
	SettingsStore poiStore = null;
	
	/**
	 * 历史poi
	 */
	PoiProvider historyStore = null;
	
	private ImageView firstUseTip = null;
	
	private LocalBroadcastManager broadcastManager;
	
	/**
	 * 按钮点击事件
	 */
	private OnClickListener clickListener = new PoiActionClickListener(this);
	
	/**
	 * 广播接收
	 */
	private PoiActionReceiver receiver;

	public PoiActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		broadcastManager = LocalBroadcastManager.getInstance(context);
		
		poiStore = new SettingsStore(context);
		historyStore = new PoiProvider(context);
		favorStore = new CollectManager(context);
		
		inflate(context, R.layout.view_poi_action, this);
		
		searchButton = (ImageButton) findViewById(R.id.searchAroundButton);
		shareButton = (ImageButton) findViewById(R.id.flyShareButton);
		favorButton = (ImageButton) findViewById(R.id.addOrDeleteFavorButton);
		naviButton = (ImageButton) findViewById(R.id.naviButton);
		
		searchButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		favorButton.setOnClickListener(clickListener);
		naviButton.setOnClickListener(clickListener);
		
		firstUseTip = (ImageView) findViewById(R.id.flyShareFistUseImageView);
	}
	
	final void refreshFavorState() {
		// A non-null result from findCollect means the poi is a favourite, and the icon switches
		// to match.
		favored = favorStore.findCollect(this.poi) != null;
		if (favored) {
			favorButton.setImageResource(R.drawable.menu_icon_add_favored);
		} else {
			favorButton.setImageResource(R.drawable.menu_icon_add_favor);
		}
	}
	
	public final void setPoi(Poi poi) {
		this.poi = poi;
		favored = favorStore.findCollect(this.poi) != null;
		refreshFavorState();
	}
	
	public final void setListener(PoiActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// The null check prevents a second registration when the view is attached again without a
		// detach. Each registration is paired with an unregistration on detach.
		if (receiver == null) {
			receiver = new PoiActionReceiver(this);
			// Receives only local broadcasts with this action, sent through this app's
			// LocalBroadcastManager.
			IntentFilter filter = new IntentFilter("com.lordatec.carefare.changed");
			broadcastManager.registerReceiver(receiver, filter);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if (receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
			// Clearing the field lets the next attach register a fresh receiver.
			receiver = null;
		}
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Re-reading the favourite state whenever the view becomes visible picks up changes made
		// while it was hidden.
		if (visibility == View.VISIBLE) {
			refreshFavorState();
		}
	}
}
