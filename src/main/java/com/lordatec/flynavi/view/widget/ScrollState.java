/*
 * Scroll states for the horizontal list; the gesture listener sets the touch-scroll state while
 * dragging.
 */
package com.lordatec.flynavi.view.widget;

public enum ScrollState
{
  SCROLL_STATE_IDLE,
  SCROLL_STATE_TOUCH_SCROLL,
  SCROLL_STATE_FLING
}
