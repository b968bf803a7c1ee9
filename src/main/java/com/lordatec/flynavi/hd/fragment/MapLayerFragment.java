/*
 * Builds the map's overlay layer and the controls drawn over the map. onCreate creates the overlay
 * manager and a hidden traffic-event overlay fed by a marker factory. onCreateView wires the top
 * traffic panel with its two slide animators, the bottom panel and the map tools. bindMapView
 * later attaches a MapView, installs the map's click and camera listeners and subscribes the
 * location layer to location updates. Between onResume and onPause a local broadcast receiver for
 * traffic-event changes is registered, and each resume pushes the current event set into the
 * marker factory. aMap is only set in bindMapView, so onStart hands the map tools a map only if
 * bindMapView ran before it.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.nineoldandroids.animation.ValueAnimator;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.TrafficEventPOI;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.LocationListener2;
import com.lordatec.flynavi.service.MessageService;
import com.lordatec.flynavi.view.marker.MapOverlayManager;
import com.lordatec.flynavi.view.marker.TrafficEventOverlay;
import com.lordatec.flynavi.view.marker.TrafficMarkerFactory;
import com.lordatec.flynavi.view.overlay.LocationOverlay;
import com.lordatec.flynavi.view.widget.BottomAnimationView;
import com.lordatec.flynavi.view.widget.BottomAnimationViewAdapter;
import com.lordatec.flynavi.view.widget.MapTools;
import com.lordatec.flynavi.view.widget.TopTrafficInfoListener;
import com.lordatec.flynavi.view.widget.TopTrafficInfoView;

import java.util.Iterator;
import java.util.Set;

public class MapLayerFragment extends Fragment
        implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;
    private MapView mapView;
    private AMap aMap;
    MapOverlayManager mapController;
    private TrafficMarkerFactory trafficDataSource;
    private TrafficEventOverlay trafficEventManager;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver trafficEventReceiver;
    LocationOverlay locationLayer;
    private LocationListener2 locationListener = new MapLayerLocationCallback(this);
    private BottomAnimationView bottomAnimationView;
    private BottomAnimationViewAdapter bottomPanelHelper;
    MapTools mapTools;

    TopTrafficInfoView topTrafficInfoView = null;
    ImageButton topControlButton = null;

    /**
     * True while the top panel is shown, which matches the panel's starting offset of 0.
     * collapseTopTrafficInfo and expandTopTrafficInfo flip it as soon as an animation starts.
     */
    boolean expanded = true;
    ValueAnimator expandAnimator = null;
    ValueAnimator collapseAnimator = null;
    /**
     * One listener serves both animators, so whichever one is running drives the same animated
     * value.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new MapLayerMarginAnimatorListener(this);
    private View.OnClickListener topControlClickListener = new MapLayerToggleListener(this);
    private TopTrafficInfoListener trafficInfoListener = new MapLayerTrafficListener(this);

    /**
     * Pushes the current traffic event set from MessageService into the marker factory. It runs on
     * every onResume, once the change receiver is registered, and needs trafficDataSource from onCreate.
     */
    final void showTrafficEvents() {
        MessageService service = MessageService.getInstance(getActivity());
        Set<TrafficEventPOI> set = service.getTrafficEvents();
        Iterator<TrafficEventPOI> it = set.iterator();
        while (it.hasNext()){
            TrafficEventPOI poi = it.next();
            Log.i("morn", "111----------------"+poi);
        }
        trafficDataSource.setItems(set);
    }

    // hide the top traffic info panel
    final void collapseTopTrafficInfo() {
        if (expanded) {
            // Cancelling a running expand keeps two animators from updating at once. The collapse
            // animator always starts at 0, so an interrupted expand jumps to 0 before sliding to
            // -height.
            if (expandAnimator.isRunning()) {
                expandAnimator.cancel();
            }
            collapseAnimator.start();
            // The flag changes when the animation starts, not when it ends, so repeated calls
            // during the animation do nothing, and the opposite call can reverse it midway.
            expanded = false;
            topControlButton.setBackgroundResource(R.drawable.push_arrow_down);
        }
    }

    // show the top traffic info panel
    final void expandTopTrafficInfo() {
        if (!expanded) {
            // Same guard in reverse: the expand animator always starts at -height, however far a
            // cancelled collapse got.
            if (collapseAnimator.isRunning()) {
                collapseAnimator.cancel();
            }
            expandAnimator.start();
            expanded = true;
            topControlButton.setBackgroundResource(R.drawable.push_arrow_up);
        }
    }

    public final MapOverlayManager getMapController() {
        return mapController;
    }

    public final void setMapState(int centerX) {
        mapController.setCenterX(centerX);
    }

    /**
     * Needs mapController from onCreate. The location listener added here is removed again in
     * onDestroy.
     */
    public final void bindMapView(MapView mapView) {
        this.mapView = mapView;
        aMap = mapView.getMap();
        mapController.bindMapView(mapView);
        aMap.setOnMapLongClickListener(new MapLayerLongClickListener(this));
        aMap.setOnMarkerClickListener(new MapLayerMarkerClickListener(this));
        aMap.setOnMapClickListener(new MapLayerClickListener(this));
        aMap.setOnCameraChangeListener(new MapLayerCameraListener(this));
        mapController.getDetailAdapter();
        locationLayer = mapController.getPoiAdapter();
        // register for location updates
        LocationHelper helper = LocationHelper.getInstance(getActivity());
        helper.addListener(locationListener);
        // Seeds the layer with helper.getLocation(false) so it has a position before the
        // listener's first update.
        locationLayer.setLocation(helper.getLocation(false));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mapController = new MapOverlayManager(getActivity());
        trafficEventManager = new TrafficEventOverlay(getActivity());
        trafficDataSource = new TrafficMarkerFactory(getActivity());
        trafficEventManager.setAdapter(trafficDataSource);
        // The traffic overlay is registered with the manager in its hidden state.
        trafficEventManager.hide();
        mapController.addOverlay(trafficEventManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map_layer, container, false);

        topTrafficInfoView = (TopTrafficInfoView) rootView.findViewById(R.id.topTrafficInfoView);
        topControlButton = (ImageButton) rootView.findViewById(R.id.topControlImageButton);

        topTrafficInfoView.setListener(trafficInfoListener);
        topControlButton.setOnClickListener(topControlClickListener);

        // Pixel height of the panel. Expand runs from -height to 0 and collapse from 0 to -height,
        // each 250 ms with linear timing; with a 120 px panel, expand yields values from -120 up
        // to 0.
        int height = getResources().getDimensionPixelSize(R.dimen.top_traffic_info_height);
        expandAnimator = ValueAnimator.ofInt(-height, 0);
        expandAnimator.setDuration(250L);
        expandAnimator.setInterpolator(new LinearInterpolator());
        expandAnimator.addUpdateListener(animatorUpdateListener);
        collapseAnimator = ValueAnimator.ofInt(0, -height);
        collapseAnimator.setDuration(250L);
        collapseAnimator.setInterpolator(new LinearInterpolator());
        collapseAnimator.addUpdateListener(animatorUpdateListener);

        bottomAnimationView = (BottomAnimationView) rootView.findViewById(R.id.bottomAnimationView);

        mapTools = (MapTools) rootView.findViewById(R.id.mapTools);
        mapTools.setListener(new MapLayerLocationListener(this));

        bottomPanelHelper = new BottomAnimationViewAdapter(bottomAnimationView);
        // The same adapter is set as both the overlay-manager listener and the marker listener, so
        // the bottom panel gets both kinds of callbacks.
        mapController.setOverlayManagerListener(bottomPanelHelper);
        mapController.setMarkerListener(bottomPanelHelper);
        // Each layout pass sends the root's current width and height to mapController.setPadding.
        // The listener is removed in onDestroyView because the observer belongs to this root view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes bindMapView: location updates stop and the detail and poi adapters are detached,
        // then the traffic overlay added in onCreate is removed.
        LocationHelper.getInstance(getActivity()).removeListener(locationListener);
        mapController.removeDetailAdapter();
        mapController.removePoiAdapter();
        locationLayer = null;
        LocationHelper.getInstance(getActivity()).removeListener(locationListener);
        mapController.removeOverlay(trafficEventManager);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDestroyView();
    }

    @Override
    public void onGlobalLayout() {
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        mapController.setPadding(width, height);
    }

    @Override
    public void onPause() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(trafficEventReceiver);
            // Clearing the field lets onResume register a fresh receiver; change broadcasts sent
            // while paused are not received.
            trafficEventReceiver = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check avoids registering a second receiver if onResume runs without a matching
        // onPause.
        if (trafficEventReceiver == null) {
            trafficEventReceiver = new MapLayerReceiver(this);
            IntentFilter filter = new IntentFilter("com.lordatec.trafficEventChanged");
            broadcastManager.registerReceiver(trafficEventReceiver, filter);
        }
        // Pulling the whole set on resume also covers changes that were broadcast while the
        // receiver was unregistered.
        showTrafficEvents();
    }

    @Override
    public void onStart() {
        super.onStart();
        // aMap is null here unless bindMapView was called earlier.
        mapTools.bindMap(aMap);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
