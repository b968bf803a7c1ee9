/*
 * Turns header back and close taps into an "action.back" event dispatched through the home
 * activity, with the fragment as the event's source. The activity and fragment are held through
 * weak references, so the handler does not keep them alive.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;

import java.lang.ref.WeakReference;

public final class HeaderClickHandler
  implements HeaderClickCallback
{
  private WeakReference fragmentRef;
  private WeakReference activityRef = null;

  public HeaderClickHandler(HomeActivity paramHomeActivity, AbsHandleEventFragment paramAbsHandleEventFragment)
  {
    this.activityRef = new WeakReference<>(paramHomeActivity);
    this.fragmentRef = new WeakReference<>(paramAbsHandleEventFragment);
  }

  @Override
  public final void onBackClick(View paramView)
  {
    HomeActivity localHomeActivity = (HomeActivity)this.activityRef.get();
    AbsHandleEventFragment localAbsHandleEventFragment = (AbsHandleEventFragment)this.fragmentRef.get();
    // If either reference has been cleared, the tap is dropped and no event is sent.
    if ((localHomeActivity != null) && (localAbsHandleEventFragment != null))
      localHomeActivity.dispatchEvent(new ActionEvent("action.back", localAbsHandleEventFragment, null));
  }

  @Override
  public final void onCloseClick(View paramView)
  {
    HomeActivity localHomeActivity = (HomeActivity)this.activityRef.get();
    AbsHandleEventFragment localAbsHandleEventFragment = (AbsHandleEventFragment)this.fragmentRef.get();
    // Close sends the same "action.back" event as back.
    if ((localHomeActivity != null) && (localAbsHandleEventFragment != null))
      localHomeActivity.dispatchEvent(new ActionEvent("action.back", localAbsHandleEventFragment, null));
  }
}
