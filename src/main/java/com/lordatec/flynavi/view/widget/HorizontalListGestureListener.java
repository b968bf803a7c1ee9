/*
 * Turns gestures on the horizontal list into list actions: scrolls move the list, flings pass on
 * the horizontal velocity, and taps or long presses on a child reach the item listeners. Nothing
 * reaches the item listeners while touchBlocked is set.
 */
package com.lordatec.flynavi.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final HorizontalListView listView;

  private HorizontalListGestureListener(HorizontalListView paramHorizontalListView)
  {
    this.listView = paramHorizontalListView;
  }

  /**
   * The byte argument is ignored; it only gives a distinct constructor that delegates to the
   * private one.
   */
  HorizontalListGestureListener(HorizontalListView paramHorizontalListView, byte paramByte)
  {
    this(paramHorizontalListView);
  }

  @Override
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return this.listView.handleDown(paramMotionEvent);
  }

  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // Only the horizontal velocity is passed on.
    return this.listView.handleFling(paramFloat1);
  }

  @Override
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
    this.listView.clearPressedChild();
    int i = this.listView.getChildIndex((int)paramMotionEvent.getX(), (int)paramMotionEvent.getY());
    // A negative index means no child is under the touch point.
    if ((i >= 0) && (!this.listView.touchBlocked))
    {
      View localView = this.listView.getChildAt(i);
      AdapterView.OnItemLongClickListener localOnItemLongClickListener = this.listView.getOnItemLongClickListener();
      if (localOnItemLongClickListener != null)
      {
        // The adapter position is the first visible position plus the child index: with first
        // position 5 and child 2, this is position 7.
        int j = this.listView.firstChildPosition + i;
        if (localOnItemLongClickListener.onItemLongClick(this.listView, localView, j, this.listView.adapter.getItemId(j)))
          this.listView.performHapticFeedback(0);
      }
    }
  }

  @Override
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    this.listView.setScrolling(true);
    this.listView.setScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
    this.listView.clearPressedChild();
    // nextScrollX gets the truncated distance while applyScrollDistance gets the rounded one: a
    // distance of 2.7 adds 2 and applies 3.
    this.listView.nextScrollX += (int)paramFloat1;
    this.listView.applyScrollDistance(Math.round(paramFloat1));
    this.listView.requestLayout();
    return true;
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    this.listView.clearPressedChild();
    AdapterView.OnItemClickListener localOnItemClickListener = this.listView.getOnItemClickListener();
    int i = this.listView.getChildIndex((int)paramMotionEvent.getX(), (int)paramMotionEvent.getY());
    if ((i >= 0) && (!this.listView.touchBlocked))
    {
      View localView = this.listView.getChildAt(i);
      int j = this.listView.firstChildPosition + i;
      if (localOnItemClickListener != null)
      {
        localOnItemClickListener.onItemClick(this.listView, localView, j, this.listView.adapter.getItemId(j));
        // True is returned only when an item listener handled the tap.
        return true;
      }
    }
    // A tap outside any item goes to the view's own click listener.
    if ((this.listView.clickListener != null) && (!this.listView.touchBlocked))
      this.listView.clickListener.onClick(this.listView);
    // False is returned whenever no item listener took the tap, even if the view's click listener
    // ran.
    return false;
  }
}
