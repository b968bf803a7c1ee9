/*
 * Maps each share channel chosen for a traffic event to a share type: 1 for SMS, 2 for Weibo, 3
 * for Weixin text and 4 for friend sharing. It then asks BottomTrafficEventView.fetchEvent to load
 * the event's details with that type. TrafficEventShareCallback switches on the same numbers.
 */
package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.model.TrafficEventPOI;

final class TrafficEventActionListener implements TrafficEventShareListener {

	final BottomTrafficEventView view;

	TrafficEventActionListener(BottomTrafficEventView view) {
		this.view = view;
	}

	@Override
	public final void onSmsShare(TrafficEventPOI poi) {
		BottomTrafficEventView.fetchEvent(view, poi, 1);
	}

	@Override
	public final void onWeiboShare(TrafficEventPOI poi) {
		BottomTrafficEventView.fetchEvent(view, poi, 2);
	}

	@Override
	public final void onWeixinShare(TrafficEventPOI poi) {
		BottomTrafficEventView.fetchEvent(view, poi, 3);
	}
	
	@Override
    public final void onFriendShare(TrafficEventPOI poi) {
	    BottomTrafficEventView.fetchEvent(view, poi, 4);
    }

}
