/*
 * Closes its share menu popup when the popup's full-screen backdrop is tapped.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

final class ShareMenuDismissListener
  implements View.OnClickListener
{
  final ShareMenuPopup popup;

  ShareMenuDismissListener(ShareMenuPopup paramShareMenuPopup)
  {
    this.popup = paramShareMenuPopup;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.popup.dismiss();
  }
}
