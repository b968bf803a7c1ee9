/*
 * Callbacks for the four share buttons, each given the traffic event that the popup was shown for.
 */
package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.model.TrafficEventPOI;

public abstract interface TrafficEventShareListener
{
  public abstract void onSmsShare(TrafficEventPOI paramTrafficEventPOI);

  public abstract void onWeiboShare(TrafficEventPOI paramTrafficEventPOI);

  public abstract void onWeixinShare(TrafficEventPOI paramTrafficEventPOI);

  public abstract void onFriendShare(TrafficEventPOI paramTrafficEventPOI);
}
