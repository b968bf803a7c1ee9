/*
 * Scrollable bar chart drawn on a canvas. A ChartRenderer2 supplies the values, labels, title and
 * the drawing of each bar and value; this view handles layout, horizontal panning, flinging and
 * tap selection. onLayout derives the vertical scale, baseline and scroll limit from the data
 * source. onDraw then paints background, grid lines, the x-axis row, title, hint, bars, y-axis
 * column and labels in that order. Touches go to a GestureDetector backed by ChartGestureListener.
 * scrollOffset is shared by drawing, hit testing and the scroller, and is held between
 * minScrollOffset and 0.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.lordatec.flynavi.hd.R;

public class ChartView extends View {

    ChartRenderer2 dataSource;
    /**
     * Horizontal pan in pixels: 0 shows the first item, and more negative values reveal later
     * items, down to minScrollOffset.
     */
    float scrollOffset;
    /**
     * Most negative allowed scrollOffset, set in onLayout; it is still 0 before the first layout
     * with a data source, which scrollToSelected treats as not yet measured.
     */
    float minScrollOffset;
    /**
     * Y of the chart baseline, the top of the bottom margin strip; bar heights and the tip and
     * cursor positions are measured upward from it.
     */
    float bottomY;

    private int backgroundColor;
    /**
     * Index of the highlighted bar, passed to drawBar as its selected flag.
     */
    int selectedIndex;
    private Paint linePaint;
    private float labelWidth;
    /**
     * Pixels per unit of label weight, recomputed in onLayout from the source's height.
     */
    private float unitHeight;
    private float bottomMargin;
    /**
     * Horizontal step between items; initView sets it to three bar widths.
     */
    float itemWidth;
    /**
     * Space before the first item; initView sets it to 1.6 item widths.
     */
    float startOffset;
    float barWidth;
    private int accentColor;
    private float contentRight;
    private Paint textPaint;
    private Shader gradient;
    private GestureDetector gestureDetector;
    private float bigTextSize;
    private int textColor;
    private float middleTextSize;
    private Drawable yAxisBackground;
    private Drawable background;
    private String hintText;
    ScrollerCompat scroller;
    Drawable clickTip;
    private Paint labelPaint;
    int tempIndex;
    Runnable delayedRunnable;
    private ValueAnimator animator;

    ChartPageListener selectListener;

    /**
     * These defaults are mostly overwritten by initView from resources; both constructors run the
     * same initialization.
     */
    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dataSource = null;
        scrollOffset = 0.0F;
        minScrollOffset = 0.0F;
        bottomY = 0.0F;
        backgroundColor = 0;
        selectedIndex = 0;
        linePaint = null;
        labelWidth = 80.0F;
        unitHeight = 80.0F;
        bottomMargin = 80.0F;
        itemWidth = 100F;
        startOffset = 0.0F;
        barWidth = 50F;
        accentColor = 0xff383c42;
        contentRight = 0.0F;
        textPaint = null;
        gradient = null;
        bigTextSize = 30F;
        textColor = 0xffffffff;
        middleTextSize = 30F;
        yAxisBackground = null;
        background = null;
        hintText = "测试数据仅供参考";
        scroller = null;
        clickTip = null;
        labelPaint = null;
        tempIndex = 0;
        delayedRunnable = new ChartScrollRunnable(this);
        animator = null;
        selectListener = null;
        initView();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dataSource = null;
        scrollOffset = 0.0F;
        minScrollOffset = 0.0F;
        bottomY = 0.0F;
        backgroundColor = 0;
        selectedIndex = 0;
        linePaint = null;
        labelWidth = 80.0F;
        unitHeight = 80.0F;
        bottomMargin = 80.0F;
        itemWidth = 100F;
        startOffset = 0.0F;
        barWidth = 50F;
        accentColor = 0xff383c42;
        contentRight = 0.0F;
        textPaint = null;
        gradient = null;
        bigTextSize = 30F;
        textColor = 0xffffffff;
        middleTextSize = 30F;
        yAxisBackground = null;
        background = null;
        hintText = "测试数据仅供参考";
        scroller = null;
        clickTip = null;
        labelPaint = null;

        tempIndex = 0;
        delayedRunnable = new ChartScrollRunnable(this);
        animator = null;
        selectListener = null;
        initView();
    }

    /**
     * Draw Y Axis
     */
    private void drawYAxis(Canvas canvas) {
        canvas.save();
        // Clips to the right label column above the bottom margin so the column background does
        // not spill into the x-axis strip.
        canvas.clipRect(getWidth() - labelWidth, 0, getWidth(), getHeight() - bottomMargin);
        yAxisBackground.setBounds((int) (getWidth() - labelWidth), 0, getWidth(), (int) (getHeight() - bottomMargin));
        yAxisBackground.draw(canvas);
        canvas.restore();
    }

    /**
     * requestLayout is needed so onLayout recomputes unitHeight, minScrollOffset and bottomY for
     * the new source before it is drawn.
     */
    public final void setDataSource(ChartRenderer2 dataSource) {
        this.dataSource = dataSource;
        requestLayout();
        invalidate();
    }
    
    /**
     * Clamps the new offset into [minScrollOffset, 0] and returns true only when clamping
     * happened, which tells the caller an edge was reached. Example with minScrollOffset -300 and
     * offset -50: delta 80 clamps to 0 and returns true; delta -100 gives -150 and returns false.
     */
    boolean scrollBy(float scrollDelta) {
        boolean scrolled = false;
        if (scrollOffset + scrollDelta > 0) {
            scrollOffset = 0;
            scrolled = true;
        } else if ((scrollOffset + scrollDelta) < minScrollOffset) {
            scrollOffset = minScrollOffset;
            scrolled = true;
        } else {
            scrollOffset += scrollDelta;
        }
        invalidate();
        return scrolled;
    }

    /**
     * Select the bar under the touch point
     */
    static boolean selectItemAt(ChartView view, MotionEvent event) {
        boolean selected = false;
        if (view.dataSource != null) {
            event.getX();
            float y = event.getY();
            // Converts the touch X to chart content coordinates by removing the current pan.
            float x = event.getX() - view.scrollOffset;
            float itemX = view.startOffset + view.barWidth / 2;
            // Walks item columns left to right; the hit band for item i spans from 10 px left of
            // itemX to 10 px right of itemX + barWidth.
            for (int i = 0; i < view.dataSource.getPaddingTop(); i++) {
                if (x >= itemX - 10 && x <= view.barWidth + itemX + 10) {
                    // The bar must have a positive value, and the touch Y must lie between its top
                    // (bottomY minus value) and the baseline. With bottomY 400 and value 120, Y
                    // 300 hits and Y 250 misses.
                    if (view.dataSource.getValueAt(i) > 0 && view.dataSource.getValueAt(i) + y >= view.bottomY
                            && y < view.bottomY) {
                        view.clickTip = null;
                        view.selectedIndex = i;
                        if (view.selectListener != null) {
                            // Reports true for a tap, whereas scrollToSelected reports false.
                            view.selectListener.onPageSelected(i, true);
                        }
                        view.invalidate();
                        selected = true;
                    }
                    // Returns at the first column whose band contains X, even when the tap misses
                    // that bar vertically, so later columns are not tested.
                    return selected;
                }
                itemX += view.itemWidth;
            }
        }
        return selected;
    }

    /**
     * Draw labels
     */
    private void drawLabels(Canvas canvas) {
        canvas.save();
        // Starts at the centre of the label column on the baseline and climbs by each label's
        // weight times unitHeight. onDraw uses the same steps for grid lines, so each label lines
        // up with its line.
        canvas.translate(getWidth() - labelWidth / 2, getHeight() - bottomMargin);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(bigTextSize);
        textPaint.setColor(textColor);
        for (int i = 0; i < dataSource.getLabelCount(); i++) {
            canvas.translate(0, -dataSource.getWeight(i) * unitHeight);
            dataSource.drawLabel(canvas, i, textPaint);
        }
        canvas.restore();
    }

    /**
     * Start a horizontal fling if there is room to scroll in its direction
     */
    static void startFling(ChartView view, float velocityX) {
        // Flings only toward remaining room: a positive velocity needs an offset below 0, and a
        // negative one needs an offset above minScrollOffset. The scroller is bounded to
        // [minScrollOffset, 0], and computeScroll applies its positions.
        float start = view.scrollOffset;
        if (velocityX > 0 && view.scrollOffset < 0) {
            view.scroller.fling((int) start, 0, (int) velocityX, 0, (int) view.minScrollOffset, 0, 0, 0);
        } else if (velocityX < 0 && view.scrollOffset > view.minScrollOffset) {
            view.scroller.fling((int) start, 0, (int) velocityX, 0, (int) view.minScrollOffset, 0, 0, 0);
        }
    }

    /**
     * Draw Cursor and Hints
     */
    private void drawCursor(Canvas canvas) {
        canvas.save();
        // The clip keeps the x-axis row out of the label column; the origin moves to the first
        // item, vertically in the middle of the bottom margin.
        canvas.clipRect(new Rect(0, 0, (int) (getWidth() - labelWidth), getHeight()));
        canvas.translate(scrollOffset, 0);
        canvas.translate(startOffset, getHeight() - bottomMargin / 2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(middleTextSize);
        textPaint.setColor(textColor);
        int maxIndex = dataSource.getMaxIndex();
        // Steps getPaddingLeft() columns, while drawItems and selectItemAt step getPaddingTop()
        // columns.
        for (int i = 0; i < dataSource.getPaddingLeft(); i++) {
            linePaint.setShader(null);
            linePaint.setStrokeWidth(2);
            linePaint.setColor(Color.WHITE);
            canvas.drawLine(0, -bottomMargin / 2, 0, -bottomMargin / 2 - 20, linePaint);
            // The column at the source's max index gets a filled highlight box and a caption at 70
            // percent text size one text height below. The size is restored afterwards so later
            // values draw at full size.
            if (maxIndex == i) {
                canvas.save();
                canvas.clipRect(-bottomMargin / 2, -bottomMargin / 2, 1.5f * itemWidth, bottomMargin / 2);
                canvas.drawColor(0xff0073e8);
                canvas.restore();
                canvas.save();
                float old = textPaint.getTextSize();
                textPaint.setTextSize(old * 0.7f);

                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float h = metrics.bottom - metrics.top;
                canvas.translate(itemWidth / 2, h);
                canvas.drawText("（当前时间段）", 0, 0, textPaint);
                canvas.restore();
                textPaint.setTextSize(old);
            }
            dataSource.drawValue(canvas, i, textPaint);
            canvas.translate(itemWidth, 0);
        }
        canvas.restore();
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        canvas.clipRect(new Rect(0, 0, (int) (getWidth() - labelWidth), getHeight()));
        canvas.save();
        canvas.translate(scrollOffset, 0);
        // Bars start half an item width right of startOffset and are drawn with a stroke as wide
        // as barWidth, upward from the baseline.
        canvas.translate(startOffset + itemWidth / 2, getHeight() - bottomMargin);
        linePaint.setStrokeWidth(barWidth);
        for (int i = 0; i < dataSource.getPaddingTop(); i++) {
            dataSource.drawBar(canvas, i, linePaint, selectedIndex == i, barWidth);
            canvas.translate(itemWidth, 0);
        }
        canvas.restore();
        if (clickTip != null) {
            canvas.save();
            // The tip is anchored near the first bar's top; if that would place it within 5 px of
            // the view top, it is pinned to 0.
            float x = scrollOffset + startOffset - clickTip.getIntrinsicWidth() * 0.55f;
            float y = bottomY - dataSource.getValueAt(0) - clickTip.getIntrinsicHeight();
            canvas.translate(x, y <= 5 ? 0 : y);
            clickTip.draw(canvas);
            canvas.restore();
        }
        int index = dataSource.getMaxIndex();
        TimedScore score = dataSource.getModel();
        // The cursor is drawn only when the source is scrollable and reports a max index, and it
        // is placed at column index + 1.
        if (dataSource.isScrollable() && index != -1) {
            canvas.save();
            Drawable cursor = getResources().getDrawable(dataSource.getCursorResId());
            cursor.setBounds(0, 0, cursor.getIntrinsicWidth(), cursor.getIntrinsicHeight());
            float x = scrollOffset + startOffset + itemWidth * (index + 1);
            float y = bottomY - dataSource.valueAt(score.getScore());
            // Caps the cursor so its bottom stays at least 20 px above the baseline. With bottomY
            // 400 and a 60 px cursor, maxY is 320, so a computed Y of 350 is raised to 320.
            float maxY = bottomY - cursor.getIntrinsicHeight() - 20;
            canvas.translate(x, Math.min(y, maxY));
            cursor.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Init View
     */
    private void initView() {
        scroller = ScrollerCompat.create(this.getContext());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradient = null;
        setEnabled(true);
        gestureDetector = new GestureDetector(this.getContext(), new ChartGestureListener(this));
        yAxisBackground = getResources().getDrawable(R.drawable.y_axis_bg);
        bigTextSize = getResources().getDimension(R.dimen.text_size_big);
        middleTextSize = getResources().getDimension(R.dimen.text_size_middle);
        barWidth = getResources().getDimension(R.dimen.dp_analyse_data_w);
        // Horizontal metrics derive from the bar width: a barWidth of 20 gives an itemWidth of 60
        // and, below, a startOffset of 96.
        itemWidth = 3 * barWidth;
        textPaint.setTextSize(bigTextSize);
        // The label column is as wide as a fixed sample string measured at the big text size, plus
        // 10 px; the paint is then reset to the middle size.
        labelWidth = textPaint.measureText("30分钟") + 10;
        textPaint.setTextSize(middleTextSize);
        bottomMargin = getResources().getDimension(R.dimen.dp_analyse_x_h);

        background = getResources().getDrawable(R.drawable.char_view_bg);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        backgroundColor = getResources().getColor(R.color.char_view_bg);
        startOffset = itemWidth * 1.6f;
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xff2aa7ff);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(middleTextSize);
    }

    /**
     * Set On Page Select Listener
     */
    public final void setSelectListener(ChartPageListener listener) {
        selectListener = listener;
    }

    public final boolean canScrollStart() {
        return scrollOffset < 0;
    }

    public final boolean canScrollEnd() {
        return scrollOffset > minScrollOffset;
    }

    /**
     * Show Click Tip
     */
    public final void showClickTip() {
        // Loads a new drawable on each call; a tap that selects a bar sets clickTip back to null,
        // hiding it.
        clickTip = getResources().getDrawable(R.drawable.chart_view_click_tip);
        clickTip.setBounds(0, 0, clickTip.getIntrinsicWidth(), clickTip.getIntrinsicHeight());
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // Applies the scroller's current position, clamped to the same range scrollBy uses,
            // and keeps invalidating until the scroller reports it is finished.
            scrollOffset = Math.max(Math.min(0, scroller.getCurrX()), minScrollOffset);
            invalidate();
        }
    }

    /**
     * Show Selected Item
     */
    public final void scrollToSelected() {
        if (dataSource != null) {
            // A minScrollOffset still at 0 is taken to mean no layout has happened yet, so a
            // layout is requested and a ChartInvalidateRunnable is posted 20 ms later.
            if (minScrollOffset == 0F) {
                //当前高度未知时，先延迟加载
                requestLayout();
                postDelayed(new ChartInvalidateRunnable(this), 20);
            } else {
                int index = dataSource.getMaxIndex();
                if (index != -1) {
                    selectedIndex = index;
                    // Computes the pan that places the max-index item's centre at zeroX, and
                    // passing dx - scrollOffset makes scrollBy land on dx, clamped. Example:
                    // startOffset 96, barWidth 20, itemWidth 60 and index 5 give a centre of 416.
                    // A width of 800 with labelWidth 80 gives a zeroX of 440, so dx is 24, which
                    // clamps to 0.
                    float itemCenterX = startOffset + barWidth / 2 + itemWidth * index + barWidth / 2;
                    float zeroX = labelWidth + (getWidth() - labelWidth) / 2;
                    float dx = zeroX - itemCenterX;
                    scrollBy(dx - scrollOffset);
                } else {
                    // With no max index, the first item is selected and no scroll happens.
                    selectedIndex = 0;
                }
                int select = selectedIndex;
                if (selectListener != null) {
                    selectListener.onPageSelected(select, false);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers are painted back to front, so later steps cover earlier ones.
        canvas.drawColor(backgroundColor);
        canvas.save();
        // The background drawable is stretched to the full width at its intrinsic height and
        // placed so its bottom touches the bottom margin strip.
        background.setBounds(0, 0, canvas.getWidth(), background.getIntrinsicHeight());
        canvas.translate(0, getHeight() - background.getBounds().bottom - bottomMargin);
        background.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.clipRect(0, getHeight() - bottomMargin, getWidth(), getHeight());
        canvas.drawColor(accentColor);
        canvas.restore();
        // Without a data source, only the y-axis column is drawn over the background.
        if (dataSource != null) {
            canvas.save();
            canvas.translate(0, getHeight() - bottomMargin);
            linePaint.setStrokeWidth(1);
            // A new mirrored gradient is built each frame, fading grid lines from mostly
            // transparent at the left to solid grey at mid-width.
            gradient = new LinearGradient(0, 0, getWidth() / 2, 0, new int[] {
                    0x327f7f7f, 0xff7f7f7f
            }, new float[] {
                    0.2F, 1
            }, Shader.TileMode.MIRROR);
            linePaint.setShader(gradient);
            for (int i = 0; i < dataSource.getLabelCount(); i++) {
                canvas.translate(0, -dataSource.getWeight(i) * unitHeight);
                // Skips the line at the first label step, after the initial translate.
                if (i != 0) {
                    canvas.drawLine(0, 0, getWidth() - labelWidth, 0, linePaint);
                }
            }
            canvas.restore();
            //Draw Cursor
            drawCursor(canvas);

            //Draw Chart Title
            canvas.save();
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(middleTextSize);
            textPaint.setColor(getResources().getColor(R.color.black_level_dark));
            canvas.translate(startOffset / 3, 1.5f * textPaint.getTextSize());
            dataSource.drawTitle(canvas, textPaint);
            canvas.restore();

            //Draw Hint Label
            float tempTextSize = textPaint.getTextSize();
            // The hint uses 80 percent of the current size and reduced alpha; alpha is set back to
            // 255 afterwards because every draw step shares textPaint.
            textPaint.setTextSize(tempTextSize * 0.8f);
            textPaint.setAlpha(200);
            textPaint.setFakeBoldText(false);
            float tw = textPaint.measureText(hintText);
            canvas.save();
            canvas.translate(getWidth() - tw - 10 - labelWidth, tempTextSize * 1.5f);
            canvas.drawText(hintText, 0, 0, textPaint);
            canvas.restore();
            textPaint.setAlpha(255);

            //Draw Chart Items
            drawItems(canvas);

            //Draw Y Axis
            drawYAxis(canvas);

            //Draw Labels
            drawLabels(canvas);
        } else {
            //Draw Y Axis
            drawYAxis(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dataSource != null) {
            // unitHeight divides the plot height by the source's height, and minScrollOffset is
            // the visible item area minus the total content width. Example: width 800, startOffset
            // 96, labelWidth 80 and 24 items of 60 give 624 - 1440 = -816.
            unitHeight = (getHeight() - bottomMargin) / dataSource.getHeight();
            minScrollOffset = (getWidth() - startOffset - labelWidth) - dataSource.getPaddingLeft() * itemWidth;
            bottomY = getHeight() - bottomMargin;
            dataSource.setScale(bottomY);
            contentRight = getWidth() - labelWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        if (gestureDetector != null) {
            // Every touch goes only to the GestureDetector, and its result is returned.
            handled = gestureDetector.onTouchEvent(event);
            event.getAction();
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
