/*
 * Share menu shown as a full-screen popup over a translucent backdrop. The menu is as wide as the
 * anchor view and lined up with the anchor's screen x. A tap on the backdrop dismisses the popup.
 * Each of the four buttons calls the matching ShareMenuListener method; button taps do not close
 * the popup. Each show inflates a new menu and replaces the popup reference, so dismiss acts only
 * on the latest one.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lordatec.flynavi.hd.R;

public final class ShareMenuPopup
  implements View.OnClickListener
{
  private PopupWindow popup = null;
  private Context context = null;
  private ShareMenuListener listener = null;

  public ShareMenuPopup(Context paramContext)
  {
    this.context = paramContext;
  }

  public final void dismiss()
  {
    // Nothing happens if show has never been called.
    if (this.popup != null)
      this.popup.dismiss();
  }

  public final void show(View paramView)
  {
    int[] arrayOfInt = new int[2];
    paramView.getLocationOnScreen(arrayOfInt);
    View localView = LayoutInflater.from(this.context).inflate(R.layout.view_fly_share_menus, null);
    localView.findViewById(R.id.smsShareImageButton).setOnClickListener(this);
    localView.findViewById(R.id.weiboShareImageButton).setOnClickListener(this);
    localView.findViewById(R.id.weixinShareImageButton).setOnClickListener(this);
    localView.findViewById(R.id.friendShareimageButton).setOnClickListener(this);
    FrameLayout localFrameLayout = new FrameLayout(this.context);
    localFrameLayout.setOnClickListener(new ShareMenuDismissListener(this));
    // The menu takes the anchor's width; the left margin below moves it to the anchor's screen x.
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(paramView.getWidth(), -2, 83);
    localLayoutParams.leftMargin = arrayOfInt[0];
    localFrameLayout.addView(localView, localLayoutParams);
    // The popup fills the screen so the backdrop frame can catch taps outside the menu.
    this.popup = new PopupWindow(localFrameLayout, -1, -1);
    this.popup.setFocusable(true);
    this.popup.setOutsideTouchable(true);
    this.popup.setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.translucent)));
    this.popup.setAnimationStyle(R.style.FlyShareAnimation);
    this.popup.showAtLocation(paramView, 0, 0, 0);
  }

  public final void setListener(ShareMenuListener paramShareMenuListener)
  {
    this.listener = paramShareMenuListener;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.smsShareImageButton:
      // With no listener set, a tap is ignored.
      if (this.listener != null)
        this.listener.onSmsShare();
      break;
    case R.id.weiboShareImageButton:
      if (this.listener != null)
        this.listener.onWeiboShare();
      break;
    case R.id.weixinShareImageButton:
      if (this.listener != null)
        this.listener.onWeixinShare();
      break;
    case R.id.friendShareimageButton:
      if (this.listener != null)
        this.listener.onFriendShare();
      break;
    default:
      break;
    }
  }

  public final void setOnShareListener(ShareMenuListener paramShareMenuListener)
  {
    // Same as setListener.
    setListener(paramShareMenuListener);
  }
}
