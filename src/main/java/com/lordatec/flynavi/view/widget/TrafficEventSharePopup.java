/*
 * Share popup placed directly above an anchor button and tied to one traffic event. Each show
 * stores the event, builds the four buttons and marks the anchor as pressed. A button tap passes
 * the event to the listener. The popup watches the anchor's global layout and closes itself when
 * the anchor is no longer shown. onDismiss undoes all of this: it removes the layout listener,
 * clears the references and restores the anchor's look.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.TrafficEventPOI;

public final class TrafficEventSharePopup
  implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, PopupWindow.OnDismissListener
{
  private PopupWindow popup;
  private Context context;
  private ImageButton anchorButton;
  private View smsButton;
  private View weiboButton;
  private View weixinButton;
  private View friendButton;
  private TrafficEventPOI event;
  private TrafficEventShareListener listener;
  private ViewTreeObserver observer;

  public TrafficEventSharePopup(Context paramContext, ImageButton paramImageButton)
  {
    this.context = paramContext;
    this.anchorButton = paramImageButton;
  }

  public final void dismiss()
  {
    // Acts only while the popup is showing, so a repeated call does nothing.
    if ((this.popup != null) && (this.popup.isShowing()))
      this.popup.dismiss();
  }

  public final void show(TrafficEventPOI paramTrafficEventPOI)
  {
    this.event = paramTrafficEventPOI;
    // The layout listener is added only when no observer is held, which happens on the first show
    // or after onDismiss cleared it, so a second show without a dismiss does not register it
    // twice.
    boolean firstShow = this.observer == null;
    this.observer = this.anchorButton.getViewTreeObserver();
    if (firstShow)
      this.observer.addOnGlobalLayoutListener(this);
    View localView = LayoutInflater.from(this.context).inflate(R.layout.view_fly_share_popup, null);
    this.smsButton = localView.findViewById(R.id.smsShareImageButton);
    this.smsButton.setOnClickListener(this);
    this.weiboButton = localView.findViewById(R.id.weiboShareImageButton);
    this.weiboButton.setOnClickListener(this);
    this.weixinButton = localView.findViewById(R.id.weixinShareImageButton);
    this.weixinButton.setOnClickListener(this);
    this.friendButton = localView.findViewById(R.id.friendShareimageButton);
    this.friendButton.setOnClickListener(this);
    // Measures with unspecified size (0) to get the content's natural height before the popup
    // exists.
    localView.measure(0, 0);
    this.popup = new PopupWindow(localView);
    this.popup.setWindowLayoutMode(-2, -2);
    this.popup.setFocusable(true);
    this.popup.setOutsideTouchable(true);
    this.popup.setBackgroundDrawable(new BitmapDrawable());
    this.popup.setOnDismissListener(this);
    int[] arrayOfInt = new int[2];
    this.anchorButton.getLocationOnScreen(arrayOfInt);
    this.popup.setAnimationStyle(R.style.FlyShareAnimation);
    // The popup's bottom edge meets the anchor's top: for an anchor at y=600 and a measured height
    // of 150, the popup's top is at y=450.
    this.popup.showAtLocation(this.anchorButton, 0, arrayOfInt[0], arrayOfInt[1] - localView.getMeasuredHeight());
    // The pressed look stays until onDismiss restores the normal icon and a transparent
    // background.
    this.anchorButton.setImageResource(R.drawable.menu_icon_traffic_fly_share_pressed);
    this.anchorButton.setBackgroundResource(R.color.green);
  }

  public final void setListener(TrafficEventShareListener paramTrafficEventShareListener)
  {
    this.listener = paramTrafficEventShareListener;
  }

  @Override
  public final void onClick(View paramView)
  {
    // With no listener set, a tap is ignored.
    if (this.listener != null)
    {
      switch (paramView.getId())
      {
      case R.id.smsShareImageButton:
        this.listener.onSmsShare(this.event);
        break;
      case R.id.weiboShareImageButton:
        this.listener.onWeiboShare(this.event);
        break;
      case R.id.weixinShareImageButton:
        this.listener.onWeixinShare(this.event);
        break;
      case R.id.friendShareimageButton:
        this.listener.onFriendShare(this.event);
        break;
      default:
        break;
      }
    }
  }

  @Override
  public final void onDismiss()
  {
    // Cleared first so that onGlobalLayout stops checking the anchor.
    this.popup = null;
    if (this.observer != null)
    {
      // A ViewTreeObserver that is no longer alive throws on use, so the anchor's current observer
      // is fetched before the listener is removed.
      if (!this.observer.isAlive())
        this.observer = this.anchorButton.getViewTreeObserver();
      this.observer.removeGlobalOnLayoutListener(this);
      // Set to null so that the next show registers the layout listener again.
      this.observer = null;
    }
    this.anchorButton.setImageResource(R.drawable.menu_icon_traffic_fly_share_normal);
    this.anchorButton.setBackgroundResource(R.color.transparent);
  }

  @Override
  public final void onGlobalLayout()
  {
    if ((this.popup != null) && (this.popup.isShowing()))
    {
      View localView = this.anchorButton;
      Log.i("morn", "measureHeight=" + localView.getMeasuredHeight() + "   height" + localView.getHeight());
      // Close the popup once its anchor is no longer visible.
      if ((localView == null) || (!localView.isShown()))
        dismiss();
    }
  }
}
