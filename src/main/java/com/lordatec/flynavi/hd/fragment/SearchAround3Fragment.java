/*
 * Searches around a centre POI chosen by incoming events, with a keyword box that drives a
 * suggestion popup. handleEvent sets the centre and the tip text. The popup is built on first use
 * from the keyword box and search button positions. searchAround runs an AroundSearchNextTask for
 * one key. onPause hides the keyboard and dismisses any open popup.
 */
package com.lordatec.flynavi.hd.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiSearchKey;
import com.lordatec.flynavi.view.widget.SearchSuggestPresenter;
import com.lordatec.flynavi.view.widget.adapter.SearchTypeAdapter;

public class SearchAround3Fragment extends AbsHandleEventFragment {

	View searchButton;
	View clearButton;
	View backButton;
	private TextView tipsText;
	EditText keywordEdit;
	private ListView resultList;

	SearchTypeAdapter resultAdapter;
	Poi centerPoi;
	SearchSuggestPresenter suggestPopup;
	
	private View.OnClickListener clickListener = new SearchAround3ClickListener(this);
	private View.OnFocusChangeListener focusListener = new SearchAround3FocusListener(this);
	private TextWatcher textWatcher = new SearchAround3TextWatcher(this);
	private AdapterView.OnItemClickListener itemClickListener = new SearchAround3ItemClickListener(this);
	
	void searchAround(PoiSearchKey key) {
		// A new task object is created and executed for each search.
		new AroundSearchNextTask(this, getActivity()).execute(new PoiSearchKey[] { key });
	}
	
	private void setCenterPoi(Poi poi) {
		centerPoi = poi;
		// The tip text is a formatted resource that includes the centre POI's title.
		tipsText.setText(getString(R.string.search_around_tips, centerPoi.getTitle()));
	}
	
	SearchSuggestPresenter getSuggestPopup() {
		// Built lazily and only once, so the sizes are taken at the first call and later layout
		// changes are not picked up. Called before layout, the widths read here are 0.
		if (suggestPopup == null) {
			suggestPopup = new SearchSuggestPresenter(getActivity());
			suggestPopup.setAnchorView(keywordEdit);
			int[] editLocation = new int[2];
			keywordEdit.getLocationInWindow(editLocation);
			int[] buttonLocation = new int[2];
			searchButton.getLocationInWindow(buttonLocation);
			// 宽度从输入框左边缘到搜索按钮右边缘
			suggestPopup.setPopupWidth(buttonLocation[0] - editLocation[0] + searchButton.getWidth());
			// The touch bounds are in the box's own coordinates, covering exactly its width and
			// height from (0,0).
			Rect rect = new Rect();
			rect.left = 0;
			rect.right = keywordEdit.getWidth();
			rect.top = 0;
			rect.bottom = keywordEdit.getHeight();
			suggestPopup.setTouchBounds(rect);
			suggestPopup.setSuggestCallback(new SearchAround3KeywordListener(this));
		}
		return suggestPopup;
	}
	
	@Override
	public final void handleEvent(ActionEvent event) {
		String action = event.getAction();
		// The action strings must match the senders exactly, "seach" spelling included. Unlike the
		// list-change branch, this one does not check for a null bundle.
		if ("action.seach.around.3".equals(action) || "action.seach.around.3.mask".equals(action)) {
			Bundle data = event.getExtras();
			setCenterPoi((Poi) data.getParcelable("poi_center"));
		} else if ("action.list.change".equals(action)) {
			Bundle data = event.getExtras();
			if (data != null) {
				setCenterPoi((Poi) data.getParcelable("poi"));
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View layout = inflater.inflate(R.layout.layout_search_around_3,
				null);
		
		searchButton = layout.findViewById(R.id.ibSearchAround);
		// The search button starts disabled when the view is created.
		searchButton.setEnabled(false);
		clearButton = layout.findViewById(R.id.ibSearchAroundClear);
		backButton = layout.findViewById(R.id.ibSearchAroundBack);
		
		tipsText  = (TextView) layout.findViewById(R.id.tvSearchAroundMsg);
		keywordEdit = (EditText) layout.findViewById(R.id.etSearchAround);
		resultList = (ListView) layout.findViewById(R.id.lvSearchAround);
		
		resultAdapter = new SearchTypeAdapter(getActivity());
		resultList.setAdapter(resultAdapter);
		
		clearButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		keywordEdit.setOnClickListener(clickListener);
		
		keywordEdit.addTextChangedListener(textWatcher);
		keywordEdit.setOnFocusChangeListener(focusListener);
		resultList.setOnItemClickListener(itemClickListener);		
		return layout;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		((HomeActivity) getActivity()).hideKeyboard();
		if (suggestPopup != null) {
			suggestPopup.dismiss();
		}
	}

}
