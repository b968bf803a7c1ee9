/*
 * Handles the offline map item menu buttons. After closing the menu, it continues, pauses or
 * deletes the selected item, or continues or pauses all items, depending on which view was
 * clicked.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lordatec.flynavi.hd.R;

final class OfflineMapClickListener implements OnClickListener {
	final OfflineMapFragment fragment;
	
	OfflineMapClickListener(OfflineMapFragment fragment) {
		this.fragment = fragment;				
	}

	@Override
	public void onClick(View v) {
		// Every click closes the menu, including ids that match no case.
		OfflineMapFragment.dismissMenu(fragment);
		switch (v.getId()) {
		case R.id.offlineMapContinueImageView:
			fragment.downloadItem();
			break;
			
		case R.id.offlineMapContinueAllImageView:
			fragment.continueAll();
			break;
			
		case R.id.offlineMapPauseImageView:
			fragment.pauseItem();
			break;
			
		case R.id.offlineMapPauseAllImageView:
			fragment.pauseAll();
			break;
			
		// Delete only opens a confirmation dialog; nothing is removed by this click.
		case R.id.offlineMapDeleteImageView:
			OfflineMapFragment.showDeleteConfirmDialog(fragment);
			break;

		default:
			break;
		}
		
	}

}
