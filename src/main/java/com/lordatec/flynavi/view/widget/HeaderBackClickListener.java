/*
 * Forwards a tap on the header's back control to the header's click callback, and does nothing
 * while no callback is set.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

final class HeaderBackClickListener
  implements View.OnClickListener
{
  final HeaderView headerView;

  HeaderBackClickListener(HeaderView paramHeaderView)
  {
    this.headerView = paramHeaderView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.headerView.clickCallback != null)
      this.headerView.clickCallback.onBackClick(paramView);
  }
}
