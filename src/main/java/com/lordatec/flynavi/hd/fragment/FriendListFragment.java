/*
 * Shows the user's friend list and, for the chosen friend, that friend's position, avatar marker
 * and navigation route on the shared map of HomeActivity. onCreate attaches a route renderer and a
 * single-marker overlay to the map and starts a location tracker whose listener feeds
 * onFriendLocationUpdated. showFriend starts a background load that ends in showFriendLocation,
 * which rebuilds the marker, avatar and route. selectedFriend and selectedLocation carry the
 * current choice between these calls. onDestroyView detaches both overlays and stops tracking,
 * while onDestroy unregisters the broadcast receiver and puts a plain POI detail view back on the
 * map.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.common.util.BitmapUtil;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.android.volley.toolbox.ImageLoader;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.model.FriendLocationInfo;
import com.lordatec.flynavi.model.NaviProgress;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.provider.FriendLocationTracker;
import com.lordatec.flynavi.provider.FriendManager;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.marker.MapOverlayManager;
import com.lordatec.flynavi.view.marker.MarkerOverlay2;
import com.lordatec.flynavi.view.overlay.RouteOverlay;
import com.lordatec.flynavi.view.widget.BottomFriendNaviView;
import com.lordatec.flynavi.view.widget.PoiActionListener2;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;
import com.lordatec.flynavi.view.widget.MaskPoiEventHandler;
import com.lordatec.flynavi.view.widget.adapter.FriendListAdapter;
import com.lordatec.flynavi.view.widget.dialog.LoadingDialogHelper;
import com.lordatec.flynavi.view.widget.letter.LetterListView;
import com.lordatec.flynavi.view.widget.refreshView.RefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FriendListFragment extends AbsHandleEventFragment {
	View searchButton = null;
	View backButton = null;
	LetterListView letterListView = null;
	FriendListAdapter friendAdapter = null;
	FriendManager friendProvider = null;

	/**
	 * The click, list-item, refresh and map listeners are separate helper classes that each get
	 * this fragment and call back into its package-private members.
	 */
	private View.OnClickListener clickListener = new FriendListClickListener(
			this);

	private com.lordatec.flynavi.view.widget.adapter.FriendItemListener adapterListener = new FriendItemListener(this);

	private RefreshListener refreshListener = new FriendRefreshListener(this);

	/**
	 * The friend whose location is shown, matched to incoming updates by id rather than by
	 * reference.
	 */
	FriendInfo selectedFriend = null;
	FriendLocationInfo selectedLocation = null;
	FriendLocationTracker locationProvider = null;
	RouteOverlay overlay = null;
	/**
	 * Marker image for the friend's position; it is reset to the default avatar on each full
	 * redraw before any downloaded avatar arrives.
	 */
	Bitmap headBitmap;
	/**
	 * Passed to BitmapUtil.scale for the default avatar both in onCreate and on each full redraw
	 * in showFriendLocation.
	 */
	private float avatarSize = 13;
	/**
	 * Raw map from friend id to a Boolean expanded state for the bottom navi view; showFriend
	 * treats a missing entry as expanded.
	 */
	HashMap friendFlags = new HashMap<>();
	private ImageLoader imageLoader;
	private MarkerOverlay2 slidePanel;
	FriendPoiOverlay poiListAdapter;
	BottomFriendNaviView friendNaviView;
	private PoiActionListener2 mapListener = new FriendMapListener(this);
	private FriendListReceiver friendReceiver;
	/**
	 * The pending avatar download, kept so that it can be cancelled when the selection changes or
	 * the view is destroyed.
	 */
	ImageLoader.ImageContainer imageRequest;
	private LoadingDialogHelper dialog = null;

	/**
	 * Renders the avatar into the friend-location marker layout off-screen and returns that layout
	 * as a bitmap.
	 */
	Bitmap createMarkerBitmap(Bitmap raw) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout markerView = (LinearLayout) inflater.inflate(
				R.layout.view_friend_location, null);
		ImageView headImageView = (ImageView) markerView
				.findViewById(R.id.ivFLPoint);
		headImageView.setImageBitmap(raw);
		// Both specs are UNSPECIFIED, so the layout takes its natural content size; layout() below
		// needs these measured values.
		markerView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		// 利用layout函数来调整显示的大小和位置
		markerView.layout(0, 0, markerView.getMeasuredWidth(),
				markerView.getMeasuredHeight());
		// 创建一个长宽跟显示内容大小一样的位图
		markerView.buildDrawingCache();
		// The drawing cache stays owned by markerView, and callers use the returned bitmap
		// directly.
		Bitmap bitmap = markerView.getDrawingCache();
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		friendProvider = new FriendManager(getActivity());
		imageLoader = ((RTApplication) getActivity().getApplicationContext())
				.getImageLoader();
		locationProvider = new FriendLocationTracker(getActivity());
		locationProvider.setListener(new FriendDataListener(this));
		// The default avatar is prepared here so that a marker image exists before any avatar
		// download finishes.
		headBitmap = createMarkerBitmap(BitmapUtil.scale(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.head_image_default), avatarSize));
		MapOverlayManager mapOverlay = ((HomeActivity) getActivity())
				.getMapOverlay();
		overlay = new RouteOverlay(getActivity());
		// The renderer is set up before it is handed to the map; it starts with no route until
		// showFriendLocation sets one.
		overlay.removeFlags(51);
		mapOverlay.addRenderer(overlay);
		slidePanel = new MarkerOverlay2();
		// The adapter supplies the friend's POI to slidePanel; showFriendLocation fills it with at
		// most one item.
		poiListAdapter = new FriendPoiOverlay(this);
		slidePanel.setAdapter(poiListAdapter);
		slidePanel.enable();
		mapOverlay.addOverlay(slidePanel);
		((HomeActivity) getActivity()).getMapOverlay().reset();
		// Session, password and friend-deletion broadcasts reach this fragment through this
		// receiver until onDestroy unregisters it.
		friendReceiver = new FriendListReceiver(this);
		IntentFilter filter = new IntentFilter("com.lordatec.friend.delete");
		filter.addAction("com.lordatec.flynavi.hd.sessionError");
		filter.addAction("com.lordatec.flynavi.hd.passwordError");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				friendReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_friend_list, null);
		letterListView = (LetterListView) rootView.findViewById(R.id.lvFriendList);
		// Pull-to-refresh is switched off, though a refresh listener is still attached below.
		letterListView.getRefreshListView().setRefreshEnabled(false);
		searchButton = rootView.findViewById(R.id.btnFriendListSearch);
		backButton = rootView.findViewById(R.id.ibFriendListBack);
		friendAdapter = new FriendListAdapter(getActivity());
		letterListView.setAdapter(friendAdapter);
		searchButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		friendAdapter.setListener(adapterListener);
		letterListView.getRefreshListView().setRefreshListener(refreshListener);
		// Filling the list needs friendAdapter, which exists only from this point on.
		loadFriends();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and reset make unregistering happen at most once.
		if (friendReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity())
			.unregisterReceiver(friendReceiver);
			friendReceiver = null;
		}
		// After leaving the friend list, the map gets a fresh POI detail view with a mask event
		// handler in place of the friend navi view.
		MapOverlayManager mapManager = ((HomeActivity) getActivity()).getMapOverlay();
		BottomPoiDetailView poiDetailView = new BottomPoiDetailView(getActivity());
		poiDetailView.setActionListener(new MaskPoiEventHandler(this));
		mapManager.showView(poiDetailView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (slidePanel != null) {
			((HomeActivity) getActivity()).getMapOverlay().removeOverlay(
					slidePanel);
		}
		if (imageRequest != null) {
			imageRequest.cancelRequest();
		}
		if (overlay != null) {
			((HomeActivity) getActivity()).getMapOverlay().removeRenderer(
					overlay);
		}
		// The listener is cleared before tracking stops, so a late location callback does not
		// reach this fragment.
		locationProvider.setListener(null);
		locationProvider.stopTracking();
	}

	/**
	 * This fragment reacts to no dispatched action events.
	 */
	@Override
	public final void handleEvent(ActionEvent e) {

	}

	void showFriend(FriendInfo friend) {
		// The old marker and route are cleared first unless the same friend is chosen again, so a
		// new friend's data never shows under the previous selection.
		if (selectedFriend == null || friend == null
				|| !friend.getId().equals(selectedFriend.getId())) {
			showFriendLocation(null, false);
		}
		selectedFriend = friend;
		// The location arrives asynchronously through LoadFriendLocationTask.
		new LoadFriendLocationTask(this).execute(new FriendInfo[] { friend });
		// For example, a friend with no entry in friendFlags gets an expanded navi view, and one
		// stored as false gets a collapsed view.
		Boolean flag = (Boolean) friendFlags.get(friend.getId());
		getNaviView().setTag(friend.getId());
		getNaviView().setExpanded(flag != null ? flag.booleanValue() : true);
	}

	void showFriendLocation(FriendLocationInfo location) {
		showFriendLocation(location, false);
	}

	void showToast(String msg) {
		ToastUtil.show(getActivity(), msg);
	}

	// smoothScroll 为 true 时只刷新好友位置，否则同时重新加载好友头像
	final void showFriendLocation(FriendLocationInfo location,
			boolean smoothScroll) {
		// A null location, or one without coordinates or a POI, clears route, avatar request and
		// marker and returns early.
		selectedLocation = location;
		if (selectedLocation == null) {
			overlay.setRoute((NaviRoute) null);
			// 无位置的情况
			if (imageRequest != null) {
				imageRequest.cancelRequest();
			}
			poiListAdapter.setItems((Collection) null);
			return;
		}
		RTLocation myLocation = selectedLocation.getLocation();
		if (myLocation == null || selectedLocation.getPoi() == null) {
			// 无位置的情况
			overlay.setRoute((NaviRoute) null);
			if (imageRequest != null) {
				imageRequest.cancelRequest();
			}
			poiListAdapter.setItems((Collection) null);
			return;
		}
		// The smooth path only swaps the POI so that the marker moves and keeps its avatar; the
		// full path also resets the avatar and downloads it again.
		if (smoothScroll) {
			// 改变当前Poi
			ArrayList<Poi> result = new ArrayList<Poi>();
			result.add(selectedLocation.getPoi());
			poiListAdapter.setItems(result);
			poiListAdapter.notifyDataChanged();
		} else {
			Poi friendPoi = selectedLocation.getPoi();
			ArrayList<Poi> result = new ArrayList<Poi>();
			result.add(friendPoi);
			poiListAdapter.setItems(result);
			// Marker 0 is refreshed because the adapter holds exactly the one friend POI set
			// above.
			slidePanel.refreshMarker(0);
			headBitmap = createMarkerBitmap(BitmapUtil.scale(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.head_image_default), avatarSize));
			poiListAdapter.notifyDataChanged();

			String head = selectedLocation.getFriend().getHeadUrl();
			// Any earlier avatar download is cancelled so that a slow reply for the previous
			// friend cannot replace this friend's image.
			if (imageRequest != null) {
				imageRequest.cancelRequest();
			}
			// A friend without an avatar keeps the default one.
			if (head != null) {
				imageRequest = imageLoader.get(head, new FriendListResponseListener(
						this), 0, 0);
			}
		}
		// A route is drawn only when both statistics and route are present; otherwise any old
		// route is removed.
		RouteStatistics routeStatistics = selectedLocation.getNaviInfo();
		NaviRoute route = selectedLocation.getFriendStatus();
		if (routeStatistics == null || route == null) {
			overlay.setRoute((NaviRoute) null);
		} else {
			overlay.setRoute(route);
			// Progress is pushed only for a valid fix, and the remaining distance, remaining time
			// and total distance come from the friend's statistics.
			if (myLocation.isValid()) {
				NaviProgress naviProgress = new NaviProgress();
				naviProgress.setLatitude((float) myLocation.getLatitude());
				naviProgress.setLongitude((float) myLocation.getLongitude());
				naviProgress.setRemainDistance(routeStatistics.getRemainDistance());
				naviProgress.setRemainTime(routeStatistics.getRemainTime());
				naviProgress.setTotalDistance(routeStatistics.getTotalDistance());
				overlay.setProgress(naviProgress);
			}
		}
	}

	// 仅在位置属于当前选中的好友时刷新
	void onFriendLocationUpdated(FriendLocationInfo location) {
		// Updates for other friends, or any update while nothing is selected, are ignored.
		if (location != null && location.getLocation() != null
				&& location.getFriend() != null && selectedFriend != null
				&& location.getFriend().getId().equals(selectedFriend.getId())) {
			selectedLocation = location;
			showFriendLocation(selectedLocation, true);
		}
	}

	final void loadFriends() {
		// The cached sorted list is shown at once; only a null or empty cache starts a cancelable
		// network load through LoadFriendListTask.
		List<FriendInfo> infos = friendProvider
				.getSortedFriends(FriendManager.ALL_FILTER);
		if (infos == null || infos.isEmpty()) {
			new LoadFriendListTask(this, getActivity()).setCancelable(true).execute(new Void[0]);
		} else {
			friendAdapter.setItems(infos);
		}
	}

	final BottomFriendNaviView getNaviView() {
		// Created lazily and reused, so the map listener is attached only once.
		if (friendNaviView == null) {
			friendNaviView = new BottomFriendNaviView(getActivity());
			friendNaviView.setListener(mapListener);
		}
		return friendNaviView;
	}

	/**
	 * Builds a type-1 POI named "my location" from the last known fix, passing false to
	 * getLocation.
	 */
	Poi createMyLocationPoi() {
		RTLocation location = LocationHelper.getInstance(getActivity()).getLocation(false);
		Poi poi = new Poi(location.getLongitude(), location.getLatitude());
		poi.setName(getString(R.string.my_location));
		poi.setType(1);
		return poi;
	}

	/**
	 * Each call creates a new dialog, and hideLoading dismisses only the most recent one.
	 */
	public final void showLoading(String msg) {
		dialog = new LoadingDialogHelper(getActivity());
		dialog.show(msg, false, null);
	}

	public final void hideLoading() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
