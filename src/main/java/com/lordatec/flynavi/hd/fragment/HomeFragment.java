/*
 * Home menu that either sends the user to a search, welfare or weilu screen through HomeActivity
 * events or starts route planning to a saved frequent place. onCreate loads the saved places into
 * poiCollectMap and registers a receiver for three broadcast actions. onMenuSelected handles the
 * menu buttons and keeps exactly one item highlighted through selectedView. Each time the view is
 * created, the search item is selected. onResume refreshes the unread-message dot and the weilu
 * login icon.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.CarefreeActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.RoutePlanActions;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.MessageProvider;

import java.util.HashMap;
import java.util.List;

public class HomeFragment extends AbsHandleEventFragment {
	
	ScrollView menuScroll=null;
	private ImageButton searchButton=null;
	private ImageButton welfareButton=null;
	private ImageButton homeButton=null;
	private ImageButton workButton=null;
	private ImageButton pickUpButton=null;
	private ImageButton resortButton=null;
	private RelativeLayout weiluLayout=null;
	private ImageView newMessageView = null;
	
	View selectedView=null;
	
	private MessageProvider messageProvider = null;
	private CollectManager poiCollectProvider = null;
	private LocalBroadcastManager broadcastManager = null;
	/**
	 * Saved frequent places keyed by collect type; the menu reads keys "1", "2", "5" and "6".
	 */
	private HashMap poiCollectMap = new HashMap<String, PoiCollect>();
	
	private View.OnClickListener clickListener = new HomeClickListener(this);
	private BroadcastReceiver receiver = new HomeBroadcastReceiver(this);
	private View.OnTouchListener touchListener = new HomeTouchListener(this);
	
	/**
	 * Re-clicking the highlighted item or passing null does nothing, so a tab switch and event are
	 * never dispatched twice.
	 */
	void onMenuSelected(View item) {
		if (item == null || item == selectedView) {
			return;
		}
		switch (item.getId()) {
		// Search, welfare and weilu each move the highlight, return HomeActivity to its root,
		// select tab 1 and then dispatch the matching action.
		case R.id.searchImageButton:
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			item.setSelected(true);
			selectedView = item;	
			((HomeActivity)getActivity()).backToRoot();
			((HomeActivity)getActivity()).selectTab(1);
			((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.seach.text",this,null));
			break;
		case R.id.welfareImageButton:
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			item.setSelected(true);
			selectedView = item;
			((HomeActivity)getActivity()).backToRoot();
			((HomeActivity)getActivity()).selectTab(1);
			((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.welfare.home",this,null));
			break;
		case R.id.homeImageButton:
			// The saved places pair with request codes 1001 to 1004, which go to CarefreeActions
			// when the place is not set yet.
			PoiCollect homeCollect = (PoiCollect)poiCollectMap.get("1");
			routeToCollect(item, homeCollect, 1001);
			break;
		case R.id.workImageButton:
			PoiCollect workCarfare = (PoiCollect)poiCollectMap.get("2");
			routeToCollect(item, workCarfare, 1002);
			break;
		case R.id.pickUpImageButton:
			PoiCollect pickUpCollect = (PoiCollect)poiCollectMap.get("5");
			routeToCollect(item, pickUpCollect, 1003);
			break;
		case R.id.resortImageButton:
			PoiCollect resortCollect = (PoiCollect)poiCollectMap.get("6");
			routeToCollect(item, resortCollect, 1004);
			break;
		case R.id.weiluRelativeLayout:
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			item.setSelected(true);
			selectedView = item;
			
			((HomeActivity)getActivity()).backToRoot();
			((HomeActivity)getActivity()).selectTab(1);
			((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.weilu",this,null));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Plans a route from the current position to a saved place, or opens the screen for setting it
	 * when none is saved.
	 */
	private void routeToCollect(View menuView, PoiCollect collectPoi, int requestCode) {
		if (collectPoi != null) {
			RTLocation currentLocation = LocationHelper.getInstance(getActivity()).getLocation(false);
			Poi start = new Poi(currentLocation.getLongitude(), currentLocation.getLatitude());
			start.setName(getResources().getString(R.string.my_location));
			start.setType(1);
			// The straight-line distance must exceed 50 m; for example, standing 30 m from the
			// saved home shows the route_plan_limit toast, and the highlight stays unchanged.
			boolean ableToRoute = collectPoi != null && GeoUtils.getDistanceMeters(start.getLongitude(), start.getLatitude(), collectPoi.getLongitude(), collectPoi.getLatitude()) > 50;
			if (ableToRoute) {
				if (selectedView != null) {
					selectedView.setSelected(false);
				}
				menuView.setSelected(true);
				selectedView = menuView;
				((HomeActivity)getActivity()).backToRoot();
				RoutePlanActions.openCarefreeRoutePlan((HomeActivity)getActivity(), this, start, new Poi[]{collectPoi});
			} else {
				ToastUtil.show((HomeActivity)getActivity() ,getResources().getString(R.string.route_plan_limit));
			}
		} else {
			// With no saved place, the item is highlighted and setCarefree is called with the null
			// place and the request code so that the user can choose one.
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			menuView.setSelected(true);
			selectedView = menuView;
			((HomeActivity)getActivity()).backToRoot();
			CarefreeActions.setCarefree((HomeActivity)getActivity(), this, collectPoi, requestCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		poiCollectProvider = new CollectManager(getActivity());
		messageProvider = new MessageProvider(getActivity());
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// Loading happens before the receiver is registered, so the map is filled even before the
		// first change broadcast.
		loadCollects();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lordatec.carefare.changed");
		filter.addAction("com.lordatec.pushMessagDetailReadedStatusChanged");
		filter.addAction("com.lordatec.flynavi.hd.accountChanged");
		// The receiver stays registered from here until onDestroy, including while the view is
		// destroyed.
		broadcastManager.registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, null);
		menuScroll = (ScrollView) rootView.findViewById(R.id.menuScrollView);
		menuScroll.setOnTouchListener(touchListener);
		searchButton=(ImageButton) rootView.findViewById(R.id.searchImageButton);
		welfareButton=(ImageButton) rootView.findViewById(R.id.welfareImageButton);
		homeButton=(ImageButton) rootView.findViewById(R.id.homeImageButton);
		workButton=(ImageButton) rootView.findViewById(R.id.workImageButton);
		pickUpButton=(ImageButton) rootView.findViewById(R.id.pickUpImageButton);
		resortButton=(ImageButton) rootView.findViewById(R.id.resortImageButton);
		weiluLayout=(RelativeLayout) rootView.findViewById(R.id.weiluRelativeLayout);
		newMessageView = (ImageView) rootView.findViewById(R.id.newMessageImageView);
		searchButton.setOnClickListener(clickListener);
		welfareButton.setOnClickListener(clickListener);
		homeButton.setOnClickListener(clickListener);
		workButton.setOnClickListener(clickListener);
		pickUpButton.setOnClickListener(clickListener);
		resortButton.setOnClickListener(clickListener);
		weiluLayout.setOnClickListener(clickListener);
		// Selecting search here also dispatches the search action and switches to tab 1 each time
		// the view is created.
		onMenuSelected(searchButton);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that onCreate registered on the same broadcast manager.
		broadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public final void handleEvent(ActionEvent e) {
		// Only syncs the highlight when search is triggered elsewhere; unlike onMenuSelected, it
		// dispatches nothing.
		if ("action.seach.text".equals(e.getAction())) {
			if (selectedView != searchButton) {
				if (selectedView != null) {
					selectedView.setSelected(false);
				}
				searchButton.setSelected(true);
				selectedView = searchButton;
			}
		}
	}
	//刷新常用地点数据
	final void loadCollects() {
		// Clearing first drops places that have been deleted since the last load.
		poiCollectMap.clear();
		List<PoiCollect> dataList = poiCollectProvider.getCareFreeCollects();
		boolean empty = dataList == null || dataList.isEmpty();
		if (!empty) {
			for (PoiCollect poi : dataList) {
				String type = poi.getCollectType();
				// If two places share a collect type, the later one in the list replaces the
				// earlier.
				poiCollectMap.put(type, poi);
			}
		}
	}
	
	final void refreshMessageDot() {
		if (newMessageView != null) {
			if (messageProvider.hasUnread()) {
				newMessageView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the dot's layout space, so the menu does not shift.
				newMessageView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	final void refreshWeiluIcon() {
		// getView is null before onCreateView and after the view is destroyed, and then the icon
		// update is skipped.
		View rootView = getView();
		if (rootView != null) {
			ImageView weiluImageView = (ImageView)rootView.findViewById(R.id.weiluImageView);
			if (AccountHelper.getInstance(getActivity()).hasUserAccount()) {
				weiluImageView.setImageResource(R.drawable.home_menu_weilu_login);
			} else {
				weiluImageView.setImageResource(R.drawable.home_menu_weilu_unlogin);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshMessageDot();
		refreshWeiluIcon();
	}
}
