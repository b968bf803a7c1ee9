package com.lordatec.flynavi.view.widget;

/**
 * Callbacks for TopTrafficInfoView clicks, wired by TopTrafficInfoClickListener.
 */
public interface TopTrafficInfoListener {
	/**
	 * 实时路况点击事件
	 */
	public void onTrafficIndexClick(int level, String update);

	/**
	 * 消息框点击事件
	 */
	public void onMessageClick();
}
