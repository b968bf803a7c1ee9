/*
 * Bottom panel for the selected map POI. The map's selection callbacks rebind it, and its buttons
 * pass clicks to a PoiEventListener along with the bound MarkerData. The favorite icon shows
 * whether CollectManager holds the POI. onItemSelected shows a progress bar in place of the text,
 * while onItemDeselected shows the title and address. A local broadcast receiver is registered
 * while the view is attached to a window and removed on detach. poiItem is set only by bindPoi, so
 * clicks and updateFavorIcon need at least one selection callback to have run first.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.marker.MarkerData;

public class BottomPoiDetailView extends LinearLayout implements View.OnClickListener, OverlayItemSelectionListener {

    private ImageView iconView;
    private View poiInfoLayout;
    private TextView titleView;
    private TextView addressView;
    private View detailButton;
    private ProgressBar loadingBar;

    private ImageButton flyShareButton;
    private ImageButton favorButton;
    private ImageButton nearbyButton;
    private ImageButton naviButton;

    private LocalBroadcastManager broadcastManager;
    private PoiDetailReceiver favorChangeReceiver;

    /**
     * Last MarkerData passed to bindPoi; its point is always cast to Poi, so only markers whose
     * point is a Poi may be bound here.
     */
    private MarkerData poiItem;
    private PoiEventListener actionListener;
    /**
     * Holds the selected flag of the last bindPoi call, so it is true while the loading bar is
     * showing.
     */
    private boolean loading;

    public BottomPoiDetailView(Context context) {
        this(context, null);
    }

    public BottomPoiDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        broadcastManager = LocalBroadcastManager.getInstance(context);
        LayoutInflater.from(context).inflate(R.layout.view_bottom_poi_detail, this);
        iconView = (ImageView) findViewById(R.id.iconImageView);
        poiInfoLayout = findViewById(R.id.poiInfoLayout);
        poiInfoLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.poiTitleTextView);
        addressView = (TextView) findViewById(R.id.poiAddressTextView);
        detailButton = findViewById(R.id.poiDetailButton);
        loadingBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        nearbyButton = (ImageButton) findViewById(R.id.nearbyButton);
        nearbyButton.setOnClickListener(this);
        flyShareButton = (ImageButton) findViewById(R.id.flyShareButton);
        flyShareButton.setOnClickListener(this);
        favorButton = (ImageButton) findViewById(R.id.favorButton);
        favorButton.setOnClickListener(this);
        naviButton = (ImageButton) findViewById(R.id.naviButton);
        naviButton.setOnClickListener(this);
    }

    /**
     * Package-private so other classes in this package can refresh the icon. It shows the filled
     * icon when CollectManager finds a stored entry for the current POI and the plain one when
     * findCollect returns null. Needs poiItem to be set.
     */
    final void updateFavorIcon() {
        Poi poi = (Poi) poiItem.getPoint();
        CollectManager man = new CollectManager(getContext());
        boolean fav = man.findCollect(poi) != null;
        if (fav) {
            favorButton.setImageResource(R.drawable.menu_icon_add_favored);
        } else {
            favorButton.setImageResource(R.drawable.menu_icon_add_favor);
        }
    }

    private void bindPoi(MarkerData item, boolean selected) {
        poiItem = item;
        Poi poi = (Poi) poiItem.getPoint();
        iconView.setImageResource(item.getIconRes());
        // A selection hides the text area and shows the spinner; INVISIBLE keeps the area's space
        // so the panel does not change size. A deselection shows the POI text instead.
        if (selected) {
            loadingBar.setVisibility(View.VISIBLE);
            poiInfoLayout.setVisibility(View.INVISIBLE);
        } else {
            loadingBar.setVisibility(View.INVISIBLE);
            poiInfoLayout.setVisibility(View.VISIBLE);
            titleView.setText(poi.getTitle());
            addressView.setText(poi.getSnippet());
        }

        // Distance is filled in lazily, only when it is zero or negative and only if
        // LocationHelper has a location; the distance is truncated to int, so 12.9 becomes 12.
        if (poi.getDistance() <= 0) {
            RTLocation loc = LocationHelper.getInstance(getContext()).getLocation(true);
            if (loc != null) {
                poi.setDistance((int) poi.distanceTo(loc));
            }
        }
        loading = selected;
        updateFavorIcon();
    }

    @Override
    public final void onItemSelected(MarkerData item) {
        bindPoi(item, true);
    }

    public final void setActionListener(PoiEventListener handler) {
        actionListener = handler;
    }

    @Override
    public final void onItemDeselected(MarkerData item) {
        bindPoi(item, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guard stops a second receiver from being registered if attach runs again without a
        // detach in between.
        if (null == favorChangeReceiver) {
            favorChangeReceiver = new PoiDetailReceiver(this);
            // Only broadcasts with this one action reach the receiver, and only on the app-local
            // LocalBroadcastManager bus.
            IntentFilter filter = new IntentFilter("com.lordatec.carefare.changed");
            broadcastManager.registerReceiver(favorChangeReceiver, filter);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored.
        final PoiEventListener listener = actionListener;
        if (listener != null) {
            switch (v.getId()) {
            case R.id.poiInfoLayout:
                Log.i("morn", "------详情");
                listener.onViewDetail(poiItem);
                break;
            case R.id.naviButton:
                Log.i("morn", "------导航");
                listener.onRouteFromHere(poiItem);
                break;
            case R.id.nearbyButton:
                Log.i("morn", "------周边搜索");
                listener.onSearchAround(poiItem);
                break;
            case R.id.favorButton:
                Log.i("morn", "------收藏");
                listener.onCollect(poiItem);
                break;
            case R.id.flyShareButton:
                Log.i("morn", "------飞享");
                listener.onShareToFriend(poiItem);
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (favorChangeReceiver != null) {
            broadcastManager.unregisterReceiver(favorChangeReceiver);
            // Clearing the field lets the next onAttachedToWindow register a fresh receiver, so a
            // receiver is registered only while the view is attached.
            favorChangeReceiver = null;
        }
    }
}
