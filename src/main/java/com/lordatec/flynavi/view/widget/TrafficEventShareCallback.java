/*
 * Completes a traffic-event share once its details load. onStart shows the view's progress dialog.
 * onResult closes it, then either hides the share chooser and sends the detail's content through
 * the channel chosen by shareType, or shows errorCode as a toast.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordatec.flynavi.common.util.TextSender;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.WeiboShareActions;
import com.lordatec.flynavi.model.TrafficEventDetail;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.provider.TrafficEventListener;

final class TrafficEventShareCallback implements TrafficEventListener {

	final BottomTrafficEventView view;
	final int shareType;

	TrafficEventShareCallback(BottomTrafficEventView view, int shareType) {
		this.view = view;
		this.shareType = shareType;
	}

	@Override
	public final void onStart() {
		view.dialog.show("正在获取飞享信息...", false, null);
	}

	@Override
	public final void onResult(TrafficEventDetail detail, int errorCode) {
		view.dialog.dismiss();
		// A null detail is treated as failure, and the chooser stays open.
		if (detail != null) {
			view.shareHelper.dismiss();
			
			Context context = view.getContext();
			// A shareType outside 1 to 4 sends nothing after the dialog and chooser close.
			switch (shareType) {
			case 1:
				TextSender.send(context, detail.getSmsContent());
				break;
			case 2:
				final String content = detail.getWeiboContent();
				// The view's context is cast to HomeActivity, so this path needs the view hosted
				// there.
				WeiboShareActions.openWeiboShare((HomeActivity) view.getContext(), null, content, true);
				break;
			case 3:
				view.trafficEventProvider.shareText(detail.getWeixinContent());
				break;
			case 4:
				// The friend share posts a webpage to the timeline: the app name is the title, the
				// SMS text the description, the WeiXinCouponUrl template the link and the global
				// share icon the thumbnail.
				Resources resources = view.getResources();
				Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.global_share_icon);
				
				RouteShareProvider provider = new RouteShareProvider(view.getContext());
				String url = provider.getTemplate(MessageTemplate.WeiXinCouponUrl);
				view.trafficEventProvider.shareWebpageToTimeline(context.getString(R.string.app_name), detail.getSmsContent(), url, bitmap);
				break;
			}

		} else {
			ToastUtil.show(view.getContext(), errorCode);
		}
	}
}
