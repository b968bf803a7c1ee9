/*
 * Shows the locally stored trip records in a plain list and reloads them from TripRecordProvider
 * each time the fragment starts. The adapter is created lazily with the application context by
 * whichever of getAdapter, onCreateView or onStart runs first, and all three then share that one
 * instance.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.TripRecordProvider;
import com.lordatec.flynavi.view.widget.adapter.NaviRecordAdapter;

/**
 * 历史行程
 */
public class SearchNaviRecordFragment extends Fragment {

	NaviRecordAdapter naviRecordAdapter;
	private TripRecordProvider recordProvider;

	public SearchNaviRecordFragment() {
	}

	static NaviRecordAdapter getAdapter(SearchNaviRecordFragment fragment) {
		if (fragment.naviRecordAdapter == null) {
			fragment.naviRecordAdapter = new NaviRecordAdapter(fragment.getActivity().getApplicationContext());
		}
		return fragment.naviRecordAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordProvider = new TripRecordProvider(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.view_base_list_view, null);
		// The layout root is itself the list, so this cast needs that layout's root to be a
		// ListView.
		ListView recordList = (ListView) root;
		if (naviRecordAdapter == null) {
			naviRecordAdapter = new NaviRecordAdapter(getActivity().getApplicationContext());
		}
		recordList.setAdapter(naviRecordAdapter);
		recordList.setOnItemClickListener(new SearchNaviRecordItemClickListener(this));
		return root;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (naviRecordAdapter == null) {
			naviRecordAdapter = new NaviRecordAdapter(getActivity().getApplicationContext());
		}
		// Runs on every start, so records saved while the screen was hidden appear when it
		// returns.
		naviRecordAdapter.setItems(recordProvider.getLocalTrips());
	}
}
