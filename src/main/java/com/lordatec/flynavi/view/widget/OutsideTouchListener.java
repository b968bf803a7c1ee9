/*
 * Touch interceptor for the suggestion popup that consumes touches inside the presenter's
 * touchBounds and passes every other touch on to the popup.
 */
package com.lordatec.flynavi.view.widget;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener
{
	final SearchSuggestPresenter owner;

	OutsideTouchListener(SearchSuggestPresenter searchSuggestPresenter)
	{
		owner = searchSuggestPresenter;
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event)
	{
	    // touchBounds must be set before the popup gets touches. The vertical test uses -bottom
	    // and top as limits, so top 50 and bottom 20 accept y strictly between -20 and 50.
	    float eventX = event.getX();
	    float eventY = event.getY();

	    // Consume touches that fall inside the configured bounds
	    if (owner.touchBounds.left < eventX && eventX < owner.touchBounds.right && -owner.touchBounds.bottom < eventY && eventY < owner.touchBounds.top)
	    {
	        return true;
	    }
	    return false;
	}

}
