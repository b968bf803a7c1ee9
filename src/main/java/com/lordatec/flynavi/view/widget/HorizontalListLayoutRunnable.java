/*
 * Asks the horizontal list view for a new layout when run, so a layout request can be handed
 * around as a Runnable.
 */
package com.lordatec.flynavi.view.widget;

final class HorizontalListLayoutRunnable
  implements Runnable
{
  final HorizontalListView listView;

  HorizontalListLayoutRunnable(HorizontalListView paramHorizontalListView)
  {
    this.listView = paramHorizontalListView;
  }

  @Override
  public final void run()
  {
    this.listView.requestLayout();
  }
}
