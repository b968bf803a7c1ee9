/*
 * Lets the user search around a centre point. handleEvent stores the centre POI from an event and
 * shows a tip with its title. onCreateView wires the input, buttons and result list to listener
 * objects built with this fragment, and these work on it through its package-level fields and the
 * static helpers searchAround and getPopupWindow. The suggestion popup is created lazily on first
 * request, and each pause hides the keyboard and dismisses the popup.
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

/**
 * 周边找
 */
public class SearchAroundFragment extends AbsHandleEventFragment {

	View backButton;
	View clearButton;
	View searchButton;
	
	EditText searchInput;
	SearchTypeAdapter resultAdapter;
	private ListView resultList;
	private TextView messageView;
	
	/**
	 * Null until getPopupWindow first runs; onPause checks for null before dismissing it.
	 */
	SearchSuggestPresenter popupWindow;
	
	Poi centerPoi;

	private View.OnClickListener clickListener = new SearchAroundClickListener(this);
	private View.OnFocusChangeListener focusListener = new SearchAroundFocusListener(this);
	private TextWatcher textWatcher = new SearchAroundTextWatcher(this);
	private AdapterView.OnItemClickListener itemClickListener = new SearchAroundItemClickListener(this);

	static void searchAround(SearchAroundFragment fragment, PoiSearchKey searchKey) {
		// Each call starts a separate AroundSearchTask for the single key, tied to the current
		// activity.
		new AroundSearchTask(fragment, fragment.getActivity()).execute(new PoiSearchKey[] { searchKey });
	}

	static SearchSuggestPresenter getPopupWindow(SearchAroundFragment fragment) {
		// Built once per fragment, so the sizes and positions below are measured only on that
		// first call. The views must already be laid out, or their widths and positions read as
		// zero.
		if (fragment.popupWindow == null) {
			fragment.popupWindow = new SearchSuggestPresenter(fragment.getActivity());
			fragment.popupWindow.setAnchorView(fragment.searchInput);
			SearchSuggestPresenter popup = fragment.popupWindow;
			// Both positions are window coordinates, so the width spans from the input's left edge
			// to the button's right edge: input at x=20 and button at x=400 with width 60 give
			// 400-20+60 = 440.
			int[] inputLocation = new int[2];
			fragment.searchInput.getLocationInWindow(inputLocation);
			int[] buttonLocation = new int[2];
			fragment.searchButton.getLocationInWindow(buttonLocation);
			// 宽度：从输入框左边到搜索按钮右边
			popup.setPopupWidth(buttonLocation[0] - inputLocation[0] + fragment.searchButton.getWidth());
			// Touch bounds cover the input in its own coordinates, from (0,0) to its width and
			// height, not its position in the window.
			Rect anchorRect = new Rect();
			anchorRect.left = 0;
			anchorRect.right = fragment.searchInput.getWidth();
			anchorRect.top = 0;
			anchorRect.bottom = fragment.searchInput.getHeight();
			popup.setTouchBounds(anchorRect);
			fragment.popupWindow.setSuggestCallback(new SearchAroundInputListener(fragment));
		}
		return fragment.popupWindow;
	}

	@Override
	public final void handleEvent(ActionEvent event) {
		
		if ("action.seach.around".equals(event.getAction())) {
			Bundle data = event.getExtras();
			// The extras must hold a Poi under poi_center, because its title is read right after.
			centerPoi = data.getParcelable("poi_center");
			messageView.setText(getString(R.string.search_around_tips, centerPoi.getTitle()));
		} else if ("action.back".equals(event.getAction())) {
			// Re-shows the tip from the stored centre, so a back event assumes an around event has
			// already set centerPoi.
			messageView.setText(getString(R.string.search_around_tips, centerPoi.getTitle()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.layout_search_around, null);
		
		searchButton = root.findViewById(R.id.ibSearchAround);
		searchButton.setEnabled(false);
		
		clearButton = root.findViewById(R.id.ibSearchAroundClear);
		backButton = root.findViewById(R.id.ibSearchAroundBack);
		messageView = (TextView) root.findViewById(R.id.tvSearchAroundMsg);
		
		searchInput = (EditText) root.findViewById(R.id.etSearchAround);
		resultList = (ListView) root.findViewById(R.id.lvSearchAround);
		
		// 初始化列表
		resultAdapter = new SearchTypeAdapter(getActivity());
		resultList.setAdapter(resultAdapter);
		
		// One click listener serves the clear, search and back buttons and the input itself.
		clearButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		searchInput.setOnClickListener(clickListener);
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnFocusChangeListener(focusListener);
		resultList.setOnItemClickListener(itemClickListener);
		return root;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		((HomeActivity) getActivity()).hideKeyboard();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
