/*
 * Pages horizontally through its children, laid side by side, in response to drags and flings.
 * onMeasure gives every child the parent's own specs and keeps the current page in view.
 * onTouchEvent drags the content within edge limits and, on release, picks a page by fling speed
 * or by the nearest page. scrollToPage clamps the target, starts the Scroller and tells the page
 * listener, and computeScroll moves the content frame by frame until the Scroller finishes. The
 * listener is also told once when the user drags past the last page.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lordatec.flynavi.hd.PageEndlistener;

/**
 * 教程手势滚动页
 */
public class TutorialGestureScroller extends ViewGroup {

    /** 速度追踪器 */
    private VelocityTracker velocityTracker = null;
    private Scroller scroller = null;
    /**
     * Index of the page shown or being scrolled to; scrollToPage sets it when a scroll starts, not
     * when it ends.
     */
    private int currentPage = 0;
    /** 记录用户拖曳手指的最后位置 */
    private float lastX = 0;
    private boolean endReached = false;

    private PageEndlistener pageListener = null;

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public TutorialGestureScroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 创建自定义的平滑滚动对象
        scroller = new Scroller(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public TutorialGestureScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 创建自定义的平滑滚动对象
        scroller = new Scroller(context);
    }

    /**
     * 滚动到指定页
     *
     * @param toPage
     */
    private void scrollToPage(int toPage) {

        // 修正滚动页数
        toPage = Math.max(0, Math.min(toPage, getChildCount() - 1));

        // After clamping, 5 with three children becomes 2 and -1 becomes 0; when the content is
        // already at the target offset nothing happens and the listener is not called.
        if (getScrollX() != (getWidth() * toPage)) {
            final int dx = getWidth() * toPage - getScrollX();
            // The duration is 2 ms per pixel, so a full 480 px page takes 960 ms.
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
            // The listener hears of the turn while currentPage is still the page being left.
            if (pageListener != null) {
                if (toPage > currentPage) {
                    pageListener.pageToNext(getChildAt(currentPage), getChildAt(toPage));
                } else {
                    pageListener.pageToPrev(getChildAt(toPage), getChildAt(currentPage));
                }
            }
            this.currentPage = toPage;
            this.invalidate();
        }
    }

    public final void setPageListener(PageEndlistener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 在computeScroll()中处理滚动事件
     */
    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current offset and asks for another pass until
        // computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are repositioned only when the bounds change; GONE children take no slot, so
        // the children after them shift left.
        if (changed) {
            // 布局变化时，横向依次排列子View
            int childLeft = 0;
            final int childCount = getChildCount();
            View childView = null;
            int childWidth = 0;
            for (int i = 0; i < childCount; i++) {
                childView = getChildAt(i);
                if (childView.getVisibility() != View.GONE) {
                    childWidth = childView.getMeasuredWidth();
                    childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                    childLeft += childWidth;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child gets the parent's own specs rather than specs derived from its layout
            // params.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-measuring keeps the current page in view, e.g. page 2 at width 480 scrolls to 960.
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 创建速度检测器
                if (velocityTracker == null) {
                    // The tracker is created on the first down and recycled on up; only the down
                    // that creates it is added here.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // 如果之前的滚动过程还没有结束，则中断掉
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // 记录手指按下位置
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE: {
                // 计算拖动距离
                int deltaX = (int) (lastX - x);
                // endReached is only ever set to true, so the end is reported at most once for each
                // instance.
                if (currentPage == getChildCount() - 1 && deltaX > 0 && !endReached && pageListener != null) {
                    endReached = true;
                    pageListener.pageToNext(getChildAt(currentPage), null);
                }
                // 检查边界
                boolean checkBounds = true;
                // Past either edge the drag is ignored and lastX stays put, so later deltas are
                // measured from the last accepted position.
                if (getScrollX() <= 0 && deltaX < 0) {
                    // 到达最左边，且继续向右拖动
                    checkBounds = false;
                } else if (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0) {
                    // 到达最右边，且继续向左边拖动
                    checkBounds = false;
                }
                if (checkBounds) {
                    // 允许拖动
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                    // 保存位置
                    lastX = x;
                    // 更新
                    scrollBy(deltaX, 0);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                int velocityX = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // 重新计算速度
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityX = (int) velocityTracker.getXVelocity();
                }
                // Flings faster than 600 px/s move exactly one page; otherwise the page nearest
                // the current offset is chosen.
                if (velocityX > 600 && currentPage > 0) {
                    // 快速滑动
                    scrollToPage(currentPage - 1);
                } else if (velocityX < -600
                        && currentPage < getChildCount() - 1) {
                    // 快速滑动
                    scrollToPage(currentPage + 1);
                } else {
                    // 正常拖动
                    int screenWidth = getWidth();
                    // Rounds to the nearest page: at width 480, scroll 700 gives 940/480 = 1 and
                    // scroll 730 gives 970/480 = 2.
                    int page = (getScrollX() + screenWidth / 2) / screenWidth;
                    scrollToPage(page);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Every touch event is consumed, including actions other than down, move and up.
        return true;
    }

    public final int getCount() {
        return getChildCount();
    }

    public final int getCurrentScreen() {
        return currentPage;
    }
}
