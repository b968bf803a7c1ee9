/*
 * Builds a dialog listing PoiSearcher's suggested cities, placed beside the home screen's first
 * area. The constructor wires the list to a SearchResultClickListener and the cancel button to a
 * DismissClickListener, both given this object. The package-private showToast and
 * dismissAndOpenPage let such collaborators report a message, or close the dialog and open the
 * search result page. show only displays the already configured dialog.
 */
package com.lordatec.flynavi.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.SearchResultActions;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.PoiSearcher;
import com.lordatec.flynavi.view.widget.adapter.CitySuggestAdapter;

public final class CitySuggestDialog {
	Dialog dialog;
	Activity activity;
	AbsHandleEventFragment fragment;
	
	public CitySuggestDialog(Activity activity, AbsHandleEventFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
		
		dialog = new Dialog(activity, R.style.dialog_custom);
		dialog.setContentView(R.layout.layout_city_suggest);
		// Outside touches do not cancel the dialog. It is closed through the cancel button's
		// listener or dismissAndOpenPage.
		dialog.setCanceledOnTouchOutside(false);
		ListView lvCitySuggest = (ListView) dialog.getWindow().findViewById(R.id.lvCitySuggest);
		CitySuggestAdapter citySuggestAdapter = new CitySuggestAdapter(activity);
		lvCitySuggest.setAdapter(citySuggestAdapter);
		PoiSearcher poiSearcher = PoiSearcher.getInstance(activity);
		citySuggestAdapter .setItems(poiSearcher.getSuggestionCities());
		lvCitySuggest.setOnItemClickListener(new SearchResultClickListener(this, citySuggestAdapter));
		dialog.getWindow().findViewById(R.id.ibRPCancel)
				.setOnClickListener(new DismissClickListener(this));
		
		Window window = dialog.getWindow();
		// With top-left gravity, attributes.x is an offset from the left edge. The dialog
		// therefore starts right after the first home area, takes the second area's width and
		// fills the height.
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		// These attribute changes are made before show, so they take effect when the window is
		// first added.
		window.getAttributes().x = activity.getResources().getDimensionPixelSize(R.dimen.home_area1_width);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		window.getAttributes().width = activity.getResources().getDimensionPixelSize(R.dimen.home_area2_width); 
		window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
		
	}

	void showToast(String message) {
		ToastUtil.show(activity, message);
	}

	void dismissAndOpenPage() {
		dialog.dismiss();
		// The activity is cast to HomeActivity, so this dialog must be created from one.
		SearchResultActions.openSearchResult((HomeActivity) activity, fragment, 1004, 1001);
	}
	
	public void show() {
		dialog.show();
	}

}
