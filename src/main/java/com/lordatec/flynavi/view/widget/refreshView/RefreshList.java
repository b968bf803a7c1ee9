/*
 * Turns vertical drags at the ends of a ListView into pull gestures. A drag down at the top, or up
 * at the bottom, grows the top or bottom padding by half the finger travel, and dispatchDraw
 * writes the state text into that gap. Each end moves from IDLE to PULLING, to READY once the gap
 * reaches the threshold, and to LOADING after a release in READY, which calls that end's listener
 * once. LOADING ends only through onRefreshComplete, finishPullUp or reset, and while it lasts no
 * new pull can start at that end.
 */
package com.lordatec.flynavi.view.widget.refreshView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * List that asks for a refresh when pulled down at its top and for the next page when pulled up at
 * its bottom. A pull opens a gap above or below the rows with the state text drawn in it, so no
 * header rows shift the adapter positions. A started refresh or load stays shown until its
 * complete call.
 */
public class RefreshList extends ListView {

	/**
	 * Only PULLING and READY follow the finger. LOADING keeps a gap of exactly the threshold until
	 * a call ends it.
	 */
	private static final int IDLE = 0;
	private static final int PULLING = 1;
	private static final int READY = 2;
	private static final int LOADING = 3;

	private final int threshold;
	/**
	 * Padding read at construction, including any that comes from attrs. Every gap is added to
	 * these bases, so passing gap 0 restores the resting layout.
	 */
	private final int baseTop;
	private final int baseBottom;
	private final Paint paint;
	private float lastY;
	private int headerState = IDLE;
	private int footerState = IDLE;
	private int headerGap;
	private int footerGap;
	private boolean refreshEnabled = true;
	private boolean loadMoreEnabled = true;
	private RefreshListener refreshListener;
	private LoadMoreListener loadMoreListener;
	/**
	 * Package-visible so RefreshView can replace the READY texts and hide the time lines; the
	 * other state texts are fixed in dispatchDraw.
	 */
	String headerReadyText = "松开刷新";
	String footerReadyText = "松开加载更多";
	boolean showRefreshTime = true;
	boolean showLoadTime = true;
	/**
	 * Clock times of the last completed refresh and load; each stays null until its first
	 * completion, and while null no time line is drawn.
	 */
	private String refreshTime;
	private String loadTime;

	public RefreshList(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// A pull of 60 dp (after the half-speed drag) is needed before release starts a load.
		threshold = (int) (60 * density);
		baseTop = getPaddingTop();
		baseBottom = getPaddingBottom();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * density);
		paint.setColor(Color.DKGRAY);
	}

	public final void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public final void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public final void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public final void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/** Ends the refresh shown at the top and stamps its time. */
	public final void onRefreshComplete() {
		// Uses a 24-hour hour:minute stamp from a formatter made on each call. Because the header
		// goes idle here, the stamp first shows on the next pull.
		refreshTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
		setHeader(IDLE, 0);
	}

	/** Ends the page load shown at the bottom and stamps its time. */
	public final void finishPullUp() {
		loadTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
		setFooter(IDLE, 0);
	}

	/** Drops both indicators without calling anyone. */
	final void reset() {
		// Unlike the complete calls, this stamps no time, so a refresh ended this way leaves the
		// previous time on show.
		setHeader(IDLE, 0);
		setFooter(IDLE, 0);
	}

	/**
	 * True only while the indicator follows the finger; IDLE and LOADING are excluded.
	 */
	private static boolean pulling(int state) {
		return state == PULLING || state == READY;
	}

	private boolean atTop() {
		// At the top when position 0 is the first shown row and its top is not above the top
		// padding. With no rows, the list also counts as being at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		int count = getChildCount();
		// Mirrors atTop for the last row. On an empty list, getLastVisiblePosition and getCount()
		// - 1 are both -1, so the bottom also counts as reached.
		return getLastVisiblePosition() >= getCount() - 1
				&& (count == 0 || getChildAt(count - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Half the finger travel, so a pull feels heavier than a scroll.
			int distance = (int) (ev.getY() - lastY) / 2;
			// Example at density 2, where threshold is 120 px: a finger 250 px below lastY gives
			// distance 125 and READY, while 200 px gives 100 and PULLING. A header already pulling
			// keeps following the finger even if the list is no longer at its top.
			if (distance > 0 && (pulling(headerState) || headerState == IDLE && refreshEnabled && atTop())) {
				setHeader(distance >= threshold ? READY : PULLING, distance);
				// Returning true keeps the ListView from scrolling while the gap follows the
				// finger.
				return true;
			}
			if (distance < 0 && (pulling(footerState) || footerState == IDLE && loadMoreEnabled && atBottom())) {
				setFooter(-distance >= threshold ? READY : PULLING, -distance);
				// As the bottom padding grows, jumping to the last row keeps that row in view just
				// above the gap.
				setSelection(getCount() - 1);
				return true;
			}
			// Reached on no movement or on a drag the other way. An indicator still following the
			// finger is dropped, while a LOADING one stays.
			if (pulling(headerState))
				setHeader(IDLE, 0);
			if (pulling(footerState))
				setFooter(IDLE, 0);
			// The next pull is measured from where the list stopped scrolling.
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Read before the states change below, because both branches may set them back to
			// IDLE.
			boolean pulled = pulling(headerState) || pulling(footerState);
			boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
			// Only a lift in READY starts a load. A cancel, or a lift short of the threshold,
			// drops the indicator. Header and footer are handled separately, and each calls its
			// own listener only if one is set.
			if (headerState == READY && release) {
				setHeader(LOADING, threshold);
				if (refreshListener != null)
					refreshListener.onRefresh();
			} else if (pulling(headerState)) {
				setHeader(IDLE, 0);
			}
			if (footerState == READY && release) {
				setFooter(LOADING, threshold);
				if (loadMoreListener != null)
					loadMoreListener.onLoadMore();
			} else if (pulling(footerState)) {
				setFooter(IDLE, 0);
			}
			if (pulled) {
				// The row under the finger must not take the pull as a click.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The ListView sees only the copied cancel, never the original up event, and the
				// copy is recycled after use.
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeader(int state, int gap) {
		headerState = state;
		headerGap = gap;
		// Only the top padding changes, so a footer gap opened at the same time stays in place.
		// The padding shift moves the rows down, which opens the header gap.
		setPadding(getPaddingLeft(), baseTop + gap, getPaddingRight(), getPaddingBottom());
		invalidate();
	}

	private void setFooter(int state, int gap) {
		footerState = state;
		footerGap = gap;
		// Only the bottom padding changes, leaving any header gap as it is.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), baseBottom + gap);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Text is drawn after the rows so it lies on top of them.
		super.dispatchDraw(canvas);
		float line = paint.getTextSize() * 1.4f;
		int x = getWidth() / 2;
		if (headerState != IDLE) {
			String text = headerState == LOADING ? "正在刷新…" : headerState == READY ? headerReadyText : "下拉刷新";
			// Puts the state line's baseline in the middle of the gap: with baseTop 0 and a 120 px
			// gap it is drawn at y 60. The time line goes 1.4 text sizes below it.
			float y = baseTop + headerGap / 2f;
			canvas.drawText(text, x, y, paint);
			if (showRefreshTime && refreshTime != null)
				canvas.drawText("上次更新 " + refreshTime, x, y + line, paint);
		}
		if (footerState != IDLE) {
			String text = footerState == LOADING ? "正在加载…" : footerState == READY ? footerReadyText : "上拉加载更多";
			// Measured up from the bottom edge in the same way, so the text stays in the middle of
			// the footer gap.
			float y = getHeight() - baseBottom - footerGap / 2f;
			canvas.drawText(text, x, y, paint);
			if (showLoadTime && loadTime != null)
				canvas.drawText("上次加载 " + loadTime, x, y + line, paint);
		}
	}
}
