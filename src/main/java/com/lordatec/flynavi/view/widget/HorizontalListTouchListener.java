/*
 * Sends every touch on the horizontal list to its gesture detector and returns whether the
 * detector consumed it.
 */
package com.lordatec.flynavi.view.widget;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalListTouchListener
  implements View.OnTouchListener
{
  final HorizontalListView listView;

  HorizontalListTouchListener(HorizontalListView paramHorizontalListView)
  {
    this.listView = paramHorizontalListView;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return this.listView.gestureDetector.onTouchEvent(paramMotionEvent);
  }
}
