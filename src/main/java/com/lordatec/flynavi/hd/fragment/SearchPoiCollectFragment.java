/*
 * Lists the user's collected points, loading them from CollectManager on each start and listening
 * for a change broadcast only while the fragment is started. The adapter is created lazily with
 * the application context by whichever of getAdapter, onCreateView or onStart runs first, and all
 * three then share that one instance.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.view.widget.adapter.PoiCollectAdapter2;

public class SearchPoiCollectFragment extends Fragment {

	PoiCollectAdapter2 poiCollectAdapter;
	CollectManager collectProvider;
	/**
	 * Created with the fragment and reused for every start/stop registration.
	 */
	private BroadcastReceiver changeReceiver = new PoiCollectBroadcastReceiver(this);

	public SearchPoiCollectFragment() {
	}

	static PoiCollectAdapter2 getAdapter(SearchPoiCollectFragment fragment) {
		if (fragment.poiCollectAdapter == null) {
			fragment.poiCollectAdapter = new PoiCollectAdapter2(fragment.getActivity().getApplicationContext());
		}
		return fragment.poiCollectAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		collectProvider = new CollectManager(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.view_base_list_view, null);
		ListView collectList = (ListView) root;
		if (poiCollectAdapter == null) {
			poiCollectAdapter = new PoiCollectAdapter2(getActivity().getApplicationContext());
		}
		collectList.setAdapter(poiCollectAdapter);
		collectList.setOnItemClickListener(new SearchPoiCollectItemClickListener(this));
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (poiCollectAdapter == null) {
			poiCollectAdapter = new PoiCollectAdapter2(getActivity().getApplicationContext());
		}
		// Reloaded on every start, so the list reflects changes made while the screen was stopped.
		poiCollectAdapter.setItems(collectProvider.getCollects());
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lordatec.carefare.changed");
		// Registered here and unregistered in onStop, so changes arrive only while the fragment is
		// started and each registration has a matching unregister.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(changeReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(changeReceiver);
	}
}
