/*
 * Lays out adapter views in a row and scrolls them through layout passes rather than View
 * scrolling. Gesture handling sets nextScrollX or starts the Scroller. onLayout then shifts the
 * children by their distance from currentX, drops the ones that left the view, adds new ones at
 * both ends, and sets maxX, the last scroll offset, once the adapter's end is reached. Removed
 * children queue in recycled and are offered back to the adapter. Edge glows are drawn over the
 * children when a drag pulls past either end.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * List of the adapter's views side by side, scrolled and flung horizontally. Only the children in
 * view are kept; the ones scrolled out are handed back to the adapter for reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	View.OnClickListener clickListener;
	final GestureDetector gestureDetector;
	/** Adapter position of child 0. */
	int firstChildPosition;
	/** Scroll offset, in pixels, that the next layout moves to. */
	int nextScrollX;
	/** Set when a touch only stopped a fling, so it clicks nothing. */
	boolean touchBlocked;

	private int currentX;
	private int maxX = Integer.MAX_VALUE;
	/** Left edge of child 0 in view coordinates. */
	private int leftOffset;
	private boolean dataChanged;
	private View pressedChild;
	private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
	private final Scroller scroller;
	private final EdgeEffect leftEdge;
	private final EdgeEffect rightEdge;
	private final LinkedList<View> recycled = new LinkedList<>();
	private final HorizontalListDataObserver observer = new HorizontalListDataObserver(this);
	private final Rect hitRect = new Rect();

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		leftEdge = new EdgeEffect(context);
		rightEdge = new EdgeEffect(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this, (byte) 0));
		setOnTouchListener(new HorizontalListTouchListener(this));
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// The observer moves to the new adapter, and views recycled from the old adapter are
		// dropped.
		if (adapter != null)
			adapter.unregisterDataSetObserver(observer);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		recycled.clear();
		resetView();
	}

	@Override
	public View getSelectedView() {
		// No selection is supported: no view is ever selected, and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** An AdapterView takes no click listener of its own, so taps outside the items go here. */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * The rebuild waits for the next layout pass.
	 */
	final void markDataChanged() {
		dataChanged = true;
	}

	/** Forgets where the list ends, so the next layout finds it again. */
	final void clearCachedState() {
		maxX = Integer.MAX_VALUE;
	}

	final void resetView() {
		removeAllViewsInLayout();
		firstChildPosition = 0;
		leftOffset = 0;
		currentX = 0;
		nextScrollX = 0;
		maxX = Integer.MAX_VALUE;
		requestLayout();
	}

	final void clearPressedChild() {
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			refreshDrawableState();
			pressedChild = null;
		}
	}

	final void setScrollState(ScrollState state) {
		scrollState = state;
	}

	/** While scrolling, a parent (such as a vertical list) must not take the touch away. */
	final void setScrolling(boolean scrolling) {
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(scrolling);
	}

	final int getChildIndex(int x, int y) {
		// Hit rects are in this view's coordinates; the first child containing the point wins, and
		// -1 means no child does.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains(x, y))
				return i;
		}
		return -1;
	}

	final boolean handleDown(MotionEvent event) {
		// A down during a fling only stops it: touchBlocked is set and no child is pressed.
		touchBlocked = !scroller.isFinished();
		scroller.forceFinished(true);
		setScrollState(ScrollState.SCROLL_STATE_IDLE);
		clearPressedChild();
		if (!touchBlocked) {
			int index = getChildIndex((int) event.getX(), (int) event.getY());
			if (index >= 0) {
				pressedChild = getChildAt(index);
				pressedChild.setPressed(true);
				refreshDrawableState();
			}
		}
		// Returning true claims the gesture, so the detector goes on to report scrolls and flings.
		return true;
	}

	final boolean handleFling(float velocityX) {
		// The velocity is negated because a leftward swipe, with a negative velocityX, must raise
		// the offset. The range is 0 to maxX, which stays Integer.MAX_VALUE until the end has been
		// found.
		scroller.fling(nextScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	/** Glows the edge that a drag pulls past. */
	final void applyScrollDistance(int dx) {
		if (getWidth() == 0)
			return;
		if (nextScrollX < 0)
			leftEdge.onPull(Math.abs(dx) / (float) getWidth());
		else if (nextScrollX > maxX)
			rightEdge.onPull(Math.abs(dx) / (float) getWidth());
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setScrolling(false);
			clearPressedChild();
			leftEdge.onRelease();
			rightEdge.onRelease();
			// A fling that is still running keeps its state; otherwise the list goes idle.
			if (scroller.isFinished())
				setScrollState(ScrollState.SCROLL_STATE_IDLE);
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null)
			return;
		if (dataChanged) {
			// Rebuilds the children from the new data at the same scroll offset.
			int x = currentX;
			removeAllViewsInLayout();
			firstChildPosition = 0;
			leftOffset = 0;
			currentX = 0;
			// nextScrollX keeps the old offset, so the fill starts again at position 0 and shifts
			// by the whole old offset.
			nextScrollX = x;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset())
			nextScrollX = scroller.getCurrX();
		// Clamps a drag or fling past either end and stops the scroller there.
		if (nextScrollX < 0 || nextScrollX > maxX) {
			nextScrollX = Math.max(0, Math.min(nextScrollX, maxX));
			scroller.forceFinished(true);
		}
		// A positive dx moves the children right. For example, currentX 100 and nextScrollX 160
		// give a dx of -60, which moves everything 60 px left.
		int dx = currentX - nextScrollX;
		dropHiddenChildren(dx);
		fillRight(dx);
		// Example: currentX 100, nextScrollX 300 and a newly found maxX of 260 turn dx from -200
		// into -160, the shift that lands exactly on the last offset.
		if (nextScrollX > maxX) {
			// The end came into view during this fill; the same pass stops at it.
			dx += nextScrollX - maxX;
			nextScrollX = maxX;
			scroller.forceFinished(true);
		}
		// Adds earlier children at index 0 while a gap would open on the left, moving leftOffset
		// left by each new child's width.
		while (leftOffset + dx > 0 && firstChildPosition > 0) {
			firstChildPosition--;
			leftOffset -= addChild(firstChildPosition, 0);
		}
		// Children are then placed edge to edge from the shifted left offset, at the top, at their
		// measured size.
		leftOffset += dx;
		int x = leftOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		currentX = nextScrollX;
		// While the scroller runs, a HorizontalListLayoutRunnable is posted; a fling that has
		// finished goes back to idle.
		if (!scroller.isFinished())
			post(new HorizontalListLayoutRunnable(this));
		else if (scrollState == ScrollState.SCROLL_STATE_FLING)
			setScrollState(ScrollState.SCROLL_STATE_IDLE);
	}

	private void dropHiddenChildren(int dx) {
		View child = getChildAt(0);
		// Children wholly left of the view after the shift are recycled. Each one's width moves
		// leftOffset on, so leftOffset stays the left edge of the new child 0.
		while (child != null && child.getRight() + dx <= 0) {
			leftOffset += child.getMeasuredWidth();
			recycle(child);
			firstChildPosition++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children wholly right of the view are recycled too; they do not affect leftOffset.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycle(child);
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void fillRight(int dx) {
		// right starts as the unshifted right edge of the last child; children are appended until
		// the shifted edge reaches the view's width.
		int right = leftOffset;
		for (int i = 0; i < getChildCount(); i++)
			right += getChildAt(i).getMeasuredWidth();
		int count = adapter.getCount();
		int next = firstChildPosition + getChildCount();
		while (right + dx < getWidth() && next < count) {
			right += addChild(next, -1);
			next++;
		}
		// Once the last position has been added, maxX is the content end minus the width: currentX
		// 100, right 700 and width 540 give 260. Content narrower than the view gives 0.
		if (next >= count)
			maxX = Math.max(0, currentX + right - getWidth());
	}

	private int addChild(int position, int index) {
		// Offers the oldest recycled view, or null when none is left, for the adapter to reuse.
		View child = adapter.getView(position, recycled.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Added without requesting another layout, since this runs inside onLayout; index 0 puts
		// the child first and -1 puts it last.
		addViewInLayout(child, index, params, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// A positive width is measured exactly, while a wrap or match width is measured
		// unconstrained. The height is exact for MATCH_PARENT and at most the padded height
		// otherwise.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(height,
				params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
		return child.getMeasuredWidth();
	}

	private void recycle(View child) {
		recycled.offer(child);
		removeViewInLayout(child);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		boolean more = false;
		if (!leftEdge.isFinished()) {
			int save = canvas.save();
			// EdgeEffect draws along the top edge; rotating by 270° and moving by the height puts
			// it on the left edge, so setSize gets width and height swapped.
			canvas.rotate(270);
			canvas.translate(-getHeight(), 0);
			leftEdge.setSize(getHeight(), getWidth());
			more = leftEdge.draw(canvas);
			canvas.restoreToCount(save);
		}
		if (!rightEdge.isFinished()) {
			int save = canvas.save();
			// Likewise, rotating by 90° and shifting by the width put the glow on the right edge.
			canvas.rotate(90);
			canvas.translate(0, -getWidth());
			rightEdge.setSize(getHeight(), getWidth());
			more |= rightEdge.draw(canvas);
			canvas.restoreToCount(save);
		}
		// A glow that is still fading asks for another frame.
		if (more)
			postInvalidate();
	}
}
