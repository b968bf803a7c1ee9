/*
 * Receives header back and close taps, each with the tapped view.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

public abstract interface HeaderClickCallback
{
  public abstract void onBackClick(View paramView);

  public abstract void onCloseClick(View paramView);
}
