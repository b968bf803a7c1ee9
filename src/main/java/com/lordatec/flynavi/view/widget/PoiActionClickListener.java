/*
 * Routes clicks from a PoiActionView's four action buttons to its listener with the view's poi.
 * Share and favourite clicks then mark their tips as shown, and navigation saves the poi to
 * history.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.CouponPOI;

final class PoiActionClickListener implements View.OnClickListener
{
	final PoiActionView view;

	PoiActionClickListener(PoiActionView view)
	{
		this.view = view;
	}

	@Override
	public final void onClick(View target)
	{
		// With no listener set, a click does nothing, and the store updates are skipped as well.
		if (view.listener != null)
		{
			switch (target.getId())
			{
				case R.id.flyShareButton:
				{
					view.listener.onShare(view.poi);
					view.poiStore.markFlyShareTipShown();
				}
				break;
				case R.id.naviButton:
				{
					view.listener.onNavi(view.poi);
					// Coupon POIs are navigated to but are not saved to history.
					if(!(view.poi instanceof CouponPOI)) {
						view.historyStore.savePoi(view.poi);
					}
				}
				break;
				case R.id.searchAroundButton:
				{
					view.listener.onSearchAround(view.poi);
				}
				break;
				case R.id.addOrDeleteFavorButton:
				{
					boolean favored = view.favored;
					view.listener.onFavorToggle(view.poi);
					view.poiStore.markFavorTipShown();
				}
				break;
				default:
					break;
			}
		}
	}
}
