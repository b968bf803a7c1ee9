/*
 * Draws a route's traffic conditions as one bar split into coloured segments, each segment's share
 * of the bar proportional to its length. setSegments stores the RoutePoint array, sums the lengths
 * into totalValue and invalidates. onDraw reads both and paints one stroke per segment, left to
 * right when horizontal and bottom to top when vertical. onMeasure sizes the bar from the
 * dimension resources read in the constructor, and barWidth serves as the thickness in either
 * orientation.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.util.AttributeSet;
import android.view.View;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.StyleableAttrs;
import com.lordatec.flynavi.model.RoutePoint;

/**
 * New TMC Bar
 */
public class TMCBarNew extends View {

    /**
     * Shared stroke paint; onDraw sets its width to the bar thickness and its colour per segment
     * before each line.
     */
    private Paint paint = null;

    /**
     * Upper bound on the measured height in vertical orientation, read from a dimension resource
     * in the constructor.
     */
    private int barHeight = 0;

    // 最大高度
    private int maxHeight = 0;
    // 最大宽度
    private int maxWidth = 0;

    // 宽度
    private int barWidth = 20;
    // 最小高度
    private int minHeight = 0;

    /**
     * Segments currently shown and the sum of their lengths; setSegments keeps the two in step and
     * onDraw divides each length by the sum.
     */
    private RoutePoint[] segments = null;
    private int totalValue = 0;

    // 没有路况信息时的显示颜色
    private int backgroundColor = Color.GRAY;

    /**
     * Reused on each draw to clip painting to a rectangle inset 2 px from every edge.
     */
    private Path clipPath = null;

    /**
     * 1 vertical; otherwise horizontal
     */
    private int orientation = 0;

    public TMCBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setStyle(Style.STROKE);
        paint.setAntiAlias(true);

        clipPath = new Path();

        barWidth = (int) getResources().getDimension(R.dimen.dp_tmc_bar_w);
        barHeight = (int) getResources().getDimension(R.dimen.dp_tmc_bar_h);

        // Only index 0 of the styled attribute set is read; when the attribute is absent the
        // orientation keeps its default of 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.attrSetFour, 0, 0);
        {
            orientation = ta.getInt(0, orientation);
        }
        ta.recycle();
    }

    /**
     * 设置分段信息
     *
     * @param segments
     */
    public final void setSegments(RoutePoint[] segments) {
        this.segments = segments;
        totalValue = 0;
        // A null or empty array leaves totalValue at 0, and onDraw then paints only the background
        // colour.
        if (segments != null && segments.length > 0) {
            for (RoutePoint segment : segments) {
                totalValue += segment.getLength();
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (orientation != 1) {
            int suggestedWidth = getSuggestedMinimumWidth();
            int suggestedHeight = getSuggestedMinimumHeight();

            // In horizontal orientation the length of the bar is the width, and barWidth gives the
            // minimum and the cap for the height, i.e. the thickness.
            int width = getDefaultSize(Math.max(suggestedWidth, minHeight), widthMeasureSpec);
            int height = getDefaultSize(Math.max(suggestedHeight, barWidth), heightMeasureSpec);

            if (maxHeight > 0 && maxHeight < width) {
                width = maxHeight;
            } else if (minHeight < height && minHeight > 0) {
                width = minHeight;
            }

            if (maxWidth > 0 && maxWidth < height) {
                height = maxWidth;
            } else if (barWidth < height && barWidth > 0) {
                height = barWidth;
            }
            setMeasuredDimension(width, height);
        } else {
            // getDefaultSize with -1 returns -1 for an unspecified spec and the spec size
            // otherwise, so a non-positive result routes to the fallback branches below.
            int width = getDefaultSize(-1, widthMeasureSpec);
            int height = getDefaultSize(-1, heightMeasureSpec);

            if (width > 0) {
                if (maxWidth > 0 && maxWidth < width) {
                    width = maxWidth;
                } else if (barWidth < width && barWidth > 0) {
                    width = barWidth;
                }
            } else {
                if (barWidth > 0) {
                    width = barWidth;
                } else {
                    width = getSuggestedMinimumWidth();
                }
            }

            if (height > 0) {
                if (maxHeight > 0 && maxHeight < height) {
                    height = maxHeight;
                } else if (minHeight < width && minHeight > 0) {
                    height = minHeight;
                }
            } else {
                if (minHeight > 0) {
                    height = minHeight;
                } else {
                    height = getSuggestedMinimumHeight();
                }
            }

            // The vertical bar's length is always capped at barHeight, whatever size the parent
            // offers.
            if (height > barHeight) {
                height = barHeight;
            }

            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == 0) {
            RoutePoint[] segments = this.segments;
            int totalValue = this.totalValue;
            float v = 0.0f;
            int startX = 0;
            int width = getWidth();
            int height = getHeight();
            int centerY = height / 2;
            float segmentW = 0;

            // 清空画布
            canvas.drawColor(Color.BLACK);
            // 裁切一个矩形
            clipPath.reset();
            // Black is painted before clipping, so a 2 px black frame stays around the bar once
            // the clipped area is filled with backgroundColor.
            clipPath.addRect(2f, 2f, width - 2f, height - 2f, Direction.CW);
            canvas.clipPath(clipPath);
            // 逐个绘制路况
            canvas.drawColor(backgroundColor);
            // A stroke as thick as the view, drawn along the vertical centre, fills the full
            // height of each segment.
            paint.setStrokeWidth(height);
            paint.setStyle(Style.STROKE);
            if (segments != null && segments.length > 0) {
                for (RoutePoint segment : segments) {
                    v = segment.getLength() * 1.0f;
                    // Example: lengths 300 and 100 on a 200 px bar give totalValue 400, so the
                    // first segment spans 0 to 150 and the second 150 to 200.
                    segmentW = v / totalValue * width;
                    paint.setColor(RoutePoint.getStatusColor(segment.getStatus()));
                    canvas.drawLine(startX, centerY, startX + segmentW, centerY, paint);
                    // The next start is truncated to whole pixels, while each segment width stays
                    // fractional.
                    startX = (int) (startX + segmentW);
                }
            }
        } else {
            RoutePoint[] segments = this.segments;
            int totalValue = this.totalValue;
            float v = 0.0f;
            // Vertical drawing starts at the bottom edge, so the first segment sits lowest and
            // later ones stack upward.
            int startY = getHeight();
            int height = startY;
            int width = getWidth();
            int centerX = width / 2;
            float segmentH = 0;

            // 清空画布
            canvas.drawColor(Color.BLACK);
            // 裁切一个矩形
            clipPath.reset();
            clipPath.addRect(2f, 2f, width - 2f, height - 2f, Direction.CW);
            canvas.clipPath(clipPath);
            // 逐个绘制路况
            canvas.drawColor(backgroundColor);
            paint.setStrokeWidth(width);
            paint.setStyle(Style.STROKE);
            if (segments != null && segments.length > 0) {
                for (RoutePoint segment : segments) {
                    v = segment.getLength() * 1.0f;
                    segmentH = v / totalValue * height;
                    paint.setColor(RoutePoint.getStatusColor(segment.getStatus()));
                    // Each line runs upward from startY by segmentH; startY then moves to the top
                    // of the segment just drawn.
                    canvas.drawLine(centerX, startY, centerX, startY - segmentH, paint);
                    startY = (int) (startY - segmentH);
                }
            }
        }
    }
}
