/*
 * Shows saved search records from PoiProvider in a plain list and reloads them each time the
 * fragment starts. The adapter is made lazily with the application context by whichever of
 * getAdapter, onCreateView or onStart runs first, and all three then share it.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.PoiProvider;
import com.lordatec.flynavi.view.widget.adapter.SearchRecordAdapter;

/**
 * 搜索记录
 */
public class SearchRecordFragment extends Fragment {

	SearchRecordAdapter searchRecordAdapter;
	private PoiProvider recordProvider;

	public SearchRecordFragment() {
	}

	static SearchRecordAdapter getAdapter(SearchRecordFragment fragment) {
		if (fragment.searchRecordAdapter == null) {
			fragment.searchRecordAdapter = new SearchRecordAdapter(fragment.getActivity().getApplicationContext());
		}
		return fragment.searchRecordAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordProvider = new PoiProvider(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.view_base_list_view, null);
		// The layout root must be a ListView for this cast.
		ListView recordList = (ListView) root;
		if (searchRecordAdapter == null) {
			searchRecordAdapter = new SearchRecordAdapter(getActivity().getApplicationContext());
		}
		recordList.setAdapter(searchRecordAdapter);
		// A new item listener bound to this fragment is built each time the view is created.
		recordList.setOnItemClickListener(new SearchRecordItemClickListener(this));
		return root;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (searchRecordAdapter == null) {
			searchRecordAdapter = new SearchRecordAdapter(getActivity().getApplicationContext());
		}
		// Replaces the list with the provider's records on every start.
		searchRecordAdapter.setItems(recordProvider.getPois());
	}
}
