/*
 * Callbacks for the four share buttons of the share menu.
 */
package com.lordatec.flynavi.view.widget;

public abstract interface ShareMenuListener
{
  public abstract void onWeixinShare();

  public abstract void onWeiboShare();

  public abstract void onSmsShare();

  public abstract void onFriendShare();
}
