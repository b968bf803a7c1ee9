/*
 * Abstract base for a time-axis bar chart: it keeps a list of TimedScore items, one current
 * segment and a current time, and draws each item as a vertical gradient bar whose color follows a
 * status derived from the item's score. Subclasses supply the label text, the label count and the
 * mapping from a score to a bar height (getValueAt for an item, valueAt for a raw score).
 * getMaxIndex reads currentTime whenever the item list is non-empty, so setItems and
 * setCurrentTime have to be called before drawing a non-empty chart. When the current time falls
 * inside an item, drawBar draws that item beside the current segment's bar.
 */
package com.lordatec.flynavi.view.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.lordatec.flynavi.common.util.MathUtil;
import com.lordatec.flynavi.common.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

public abstract class ChartRenderer
  implements ChartRenderer2
{
  /**
   * Bar colors chosen by status: a status of 1 to 3 picks index status-1, and index 0 is also used
   * for any other status.
   */
  public static final int[] BAR_COLORS = { -13448658, -22528, -1493749 };
  protected List items;
  private TimedScore currentSegment;
  protected Paint paint;
  private int textSize;
  private int fallbackIndex;
  protected float speed;
  protected Calendar currentTime;

  public ChartRenderer()
  {
    this.items = null;
    this.paint = null;
    this.textSize = 18;
    this.fallbackIndex = -1;
    this.currentTime = null;
    // The renderer's own stroke paint, with round joins; drawBarLine uses it only to outline
    // highlighted bars.
    this.paint = new Paint(5);
    this.paint.setColor(-1);
    this.paint.setDither(true);
    this.paint.setStrokeJoin(Paint.Join.ROUND);
    this.paint.setStyle(Paint.Style.STROKE);
  }

  protected abstract String getLabel(int paramInt);

  @Override
  public void setScale(float paramFloat)
  {
    this.speed = paramFloat;
  }

  @Override
  public final void drawLabel(Canvas paramCanvas, int paramInt, Paint paramPaint)
  {
    String label = getLabel(paramInt);
    if (label != null)
    {
      Paint.FontMetrics localFontMetrics = paramPaint.getFontMetrics();
      paramCanvas.save();
      // Moves the baseline so the text is centered on y=0: with top -20 and bottom 5 the shift is
      // (20-5)/2 = 7.5, so the text spans -12.5 to 12.5.
      paramCanvas.translate(0.0F, (-localFontMetrics.bottom - localFontMetrics.top) / 2.0F);
      paramCanvas.drawText(getLabel(paramInt), 0.0F, 0.0F, paramPaint);
      paramCanvas.restore();
    }
  }

  @Override
  public final void drawBar(Canvas paramCanvas, int paramInt, Paint paramPaint, boolean paramBoolean, float paramFloat)
  {
    float f = getValueAt(paramInt);
    int i = BAR_COLORS[0];
    // The item's score is divided by 3.6 and rounded, then turned into a status; for example, a
    // status of 2 gives BAR_COLORS[1], and a status of 0 keeps BAR_COLORS[0].
    int j = MathUtil.toTrafficStatus(MathUtil.round(((TimedScore)this.items.get(paramInt)).getScore() / 3.6F));
    if ((j > 0) && (j <= 3))
      i = BAR_COLORS[(j - 1)];
    // Keeps the RGB of the bar color and replaces its alpha with 0x19, so the bar fades in from
    // nearly transparent.
    int k = 0xFFFFFF & i | 0x19000000;
    // The gradient runs from y=0 to the bar height: faint at 10%, full color from 50% to the end,
    // mirrored beyond that range.
    paramPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, f, new int[] { k, i, i }, new float[] { 0.1F, 0.5F, 1.0F }, Shader.TileMode.MIRROR));
    paramPaint.setColor(i);
    if ((getMaxIndex() == paramInt) && (isScrollable()))
    {
      // The current item is drawn as two bars side by side: its own value and the current segment's value in blue.
      paramCanvas.translate(-paramFloat * 0.6F, 0.0F);
      drawBarLine(paramCanvas, paramPaint, paramBoolean, f);
      paramCanvas.translate(1.2F * paramFloat, 0.0F);
      paramPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, f, new int[] { 419430655, -16776961, -16776961 }, new float[] { 0.1F, 0.5F, 1.0F }, Shader.TileMode.MIRROR));
      paramPaint.setColor(-16776961);
      drawBarLine(paramCanvas, paramPaint, false, valueAt(this.currentSegment.getScore()));
      paramPaint.setColor(i);
      // The shifts -0.6w, +1.2w and -0.6w add up to zero, so the canvas is left where the caller
      // placed it.
      paramCanvas.translate(-paramFloat * 0.6F, 0.0F);
    }
    else
    {
      drawBarLine(paramCanvas, paramPaint, paramBoolean, f);
    }
  }

  private void drawBarLine(Canvas paramCanvas, Paint paramPaint, boolean paramBoolean, float paramFloat)
  {
    // Negative y is upward on the canvas, so the bar grows up from the baseline by its value.
    paramCanvas.drawLine(0.0F, 0.0F, 0.0F, -paramFloat, paramPaint);
    if (paramBoolean)
    {
      this.paint.setStrokeWidth(2.0F);
      // The outline is as wide as the bar's stroke and is drawn with the renderer's own 2px stroke
      // paint, not the bar paint.
      paramCanvas.drawRect(-paramPaint.getStrokeWidth() / 2.0F, -paramFloat, paramPaint.getStrokeWidth() / 2.0F, 0.0F, this.paint);
    }
  }

  @Override
  public float getWeight(int paramInt)
  {
    float f;
    // The first slot gets no weight and every other slot gets weight 1.
    if (paramInt == 0)
      f = 0.0F;
    else
      f = 1.0F;
    return f;
  }

  @Override
  public final void drawValue(Canvas paramCanvas, int paramInt, Paint paramPaint)
  {
    String label;
    // For item i the label is its start time; an index equal to the item count shows the last
    // item's end time, which gives count+1 time labels.
    if (paramInt < this.items.size())
      label = TimeUtils.formatTimestamp(Long.valueOf(((TimedScore)this.items.get(paramInt)).getStartTime()), "HH:mm");
    else
      label = TimeUtils.formatTimestamp(Long.valueOf(((TimedScore)this.items.get(this.items.size() - 1)).getEndTime()), "HH:mm");
    paramCanvas.drawText(label, 0.0F, 0.0F, paramPaint);
  }

  @Override
  public final boolean isScrollable()
  {
    // currentTime is checked before getMaxIndex runs, because getMaxIndex reads it whenever the
    // item list is non-empty.
    return (this.currentTime != null) && (this.currentSegment != null) && (getMaxIndex() != -1);
  }

  // Index of the last item whose time span contains the current time, or -1.
  @Override
  public final int getMaxIndex()
  {
    if ((this.items != null) && (!this.items.isEmpty()))
    {
      // Scans from the end, so when spans overlap the later item wins; both span bounds are
      // inclusive.
      for (int i = this.items.size() - 1; i >= 0; i--)
      {
        if ((i < this.items.size()) && (this.currentTime.getTimeInMillis() >= ((TimedScore)this.items.get(i)).getStartTime()) && (this.currentTime.getTimeInMillis() <= ((TimedScore)this.items.get(i)).getEndTime()))
          return i;
      }
    }
    return -1;
  }

  @Override
  public final int getPaddingLeft()
  {
    // One more than the item count, which matches the count+1 time labels that drawValue can
    // produce.
    return this.items != null ? this.items.size() + 1 : 0;
  }

  @Override
  public final int getPaddingTop()
  {
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public final int getHeight()
  {
    return getLabelCount();
  }

  @Override
  public final TimedScore getModel()
  {
    return this.currentSegment;
  }

  public final void setData(TimedScore paramTimedScore)
  {
    this.currentSegment = paramTimedScore;
  }

  public final void setCurrentTime(Calendar paramCalendar)
  {
    this.currentTime = paramCalendar;
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
  }
}
