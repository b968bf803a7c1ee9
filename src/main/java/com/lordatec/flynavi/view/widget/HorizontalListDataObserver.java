/*
 * Resyncs the horizontal list with its adapter. A change marks the data changed and lays out
 * again; an invalidation resets the view instead. Both clear cached state and the pressed child
 * first, then redraw.
 */
package com.lordatec.flynavi.view.widget;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver
{
  final HorizontalListView listView;

  HorizontalListDataObserver(HorizontalListView paramHorizontalListView)
  {
    this.listView = paramHorizontalListView;
  }

  @Override
  public final void onChanged()
  {
    this.listView.markDataChanged();
    this.listView.clearCachedState();
    this.listView.clearPressedChild();
    this.listView.invalidate();
    this.listView.requestLayout();
  }

  @Override
  public final void onInvalidated()
  {
    this.listView.clearCachedState();
    this.listView.clearPressedChild();
    this.listView.resetView();
    this.listView.invalidate();
    this.listView.requestLayout();
  }
}
