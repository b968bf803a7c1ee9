/*
 * Forwards a tap on the header's close control to the header's click callback, and does nothing
 * while no callback is set.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

final class HeaderCloseClickListener
  implements View.OnClickListener
{
  final HeaderView headerView;

  HeaderCloseClickListener(HeaderView paramHeaderView)
  {
    this.headerView = paramHeaderView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.headerView.clickCallback != null)
      this.headerView.clickCallback.onCloseClick(paramView);
  }
}
