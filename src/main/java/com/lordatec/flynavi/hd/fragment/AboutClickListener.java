/*
 * Turns taps on the about screen's rows into actions. Two rows share the app as a webpage through
 * WeChatShare, one asks appInfoProvider for an upgrade check, and one opens the app market. Three
 * more dispatch an ActionEvent to the hosting HomeActivity for the feedback, contact and web-help
 * screens. Rows that act in place then clear aboutFragment's radio group, so the row does not stay
 * checked. Rows that dispatch an event leave the check as it is.
 */
package com.lordatec.flynavi.hd.fragment;

import android.graphics.BitmapFactory;
import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.WeChatShare;

final class AboutClickListener implements View.OnClickListener {
	/** The about fragment. */
	final AboutFragment aboutFragment;

	/**
	 * Instantiates a new about click listener.
	 * 
	 * @param fragment
	 *            the fragment
	 */
	AboutClickListener(final AboutFragment fragment) {
		this.aboutFragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.shareToWeiChatLayout: {
			// Both share rows send the same title, description, link and launcher icon. Only the
			// WeChatShare method differs: shareWebpageToTimeline here and shareWebpage below.
			new WeChatShare(aboutFragment.getActivity()).shareWebpageToTimeline(
					aboutFragment.getString(R.string.app_name),
					aboutFragment.getString(R.string.more_share_to_friends),
					"http://www.navi-share.example",
					BitmapFactory.decodeResource(aboutFragment.getResources(), R.drawable.ic_launcher));
			aboutFragment.aboutRadioGroup.clearCheck();
		}
			break;
		case R.id.shareToWeiChatFriendLayout: {
			new WeChatShare(aboutFragment.getActivity()).shareWebpage(
					aboutFragment.getString(R.string.app_name),
					aboutFragment.getString(R.string.more_share_to_friends),
					"http://www.navi-share.example",
					BitmapFactory.decodeResource(aboutFragment.getResources(), R.drawable.ic_launcher));
			aboutFragment.aboutRadioGroup.clearCheck();
		}
			break;
		case R.id.feedbackLayout:
			// The event carries no bundle. The cast assumes the fragment is hosted by
			// HomeActivity, and any other host throws ClassCastException.
			ActionEvent fbEvent = new ActionEvent(
					"action.weilu.feedback", aboutFragment, null);
			((HomeActivity) aboutFragment.getActivity()).dispatchEvent(fbEvent);
			break;
		case R.id.lytCheckUpgrade:

			aboutFragment.appInfoProvider.checkUpgrade(aboutFragment.getActivity());
			aboutFragment.aboutRadioGroup.clearCheck();
			break;
		case R.id.lytAbout:
			ActionEvent acEvent = new ActionEvent(
					"action.weilu.contactus", aboutFragment, null);
			((HomeActivity) aboutFragment.getActivity()).dispatchEvent(
					acEvent);
			break;
		case R.id.helpLayout:
			ActionEvent wbEvent = new ActionEvent(
					"action.weilu.about.webhelp", aboutFragment,
					null);
			((HomeActivity) aboutFragment.getActivity()).dispatchEvent(wbEvent);
			break;
		case R.id.lytGradeChangfly://升级畅飞
			aboutFragment.openAppMarket();
			aboutFragment.aboutRadioGroup.clearCheck();
			break;
		default:
			break;
		}
	}
}
