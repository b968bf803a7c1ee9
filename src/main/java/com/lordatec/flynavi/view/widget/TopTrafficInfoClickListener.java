/*
 * Sends clicks on TopTrafficInfoView's push-message area and traffic-index view to its listener.
 * For the traffic-index view it passes that view's current level and update time. Clicks are
 * ignored when no listener is set or the view id matches neither case.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

import com.lordatec.flynavi.hd.R;

final class TopTrafficInfoClickListener implements View.OnClickListener {

	final TopTrafficInfoView view;

	TopTrafficInfoClickListener(TopTrafficInfoView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		if (this.view.listener == null) {
			return;
		}
		
		switch (view.getId()) {
		case R.id.pushMessageRelativeLayout:
			this.view.listener.onMessageClick();
			break;
		case R.id.trafficIndicesView:
			int level = this.view.trafficIndicesView.getLevel();
			String update = this.view.trafficIndicesView.getUpdateTime();
			this.view.listener.onTrafficIndexClick(level, update);
			break;
		}
	}

}
