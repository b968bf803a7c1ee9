/*
 * Fuel-consumption chart on a 9 to 15 axis: each bar's height is an estimated consumption for the
 * item's score, measured from 9 and multiplied by a per-label scale. setScale must run before
 * drawing, because scale starts at 0 and every bar would then have zero height. drawTitle draws a
 * title, a unit label and a second subtitle line.
 */
package com.lordatec.flynavi.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lordatec.flynavi.hd.R;

public final class FuelConsumptionChart extends ChartRenderer
{
  private static final int[] LABEL_VALUES = { 9, 10, 11, 12, 13, 14, 15 };
  private Paint unitPaint = null;
  private float scale = 0.0F;
  private Paint.FontMetrics fontMetrics = null;

  public FuelConsumptionChart()
  {
    this.unitPaint = new Paint(1);
    this.fontMetrics = new Paint.FontMetrics();
  }

  @Override
  protected final String getLabel(int paramInt)
  {
    return String.valueOf(LABEL_VALUES[paramInt]);
  }

  @Override
  public final void setScale(float paramFloat)
  {
    super.setScale(paramFloat);
    // Height per axis unit: a scale of 700 across 7 labels gives 100 per unit.
    this.scale = (paramFloat / getLabelCount());
  }

  @Override
  public final void drawTitle(Canvas paramCanvas, Paint paramPaint)
  {
    this.unitPaint.setColor(paramPaint.getColor());
    this.unitPaint.setTextSize(paramPaint.getTextSize() * 0.8F);
    // The alpha is set after setColor because setColor also overwrites the alpha.
    this.unitPaint.setAlpha(200);
    paramCanvas.drawText("油耗 ", 0.0F, 0.0F, paramPaint);
    paramPaint.getFontMetrics(this.fontMetrics);
    float f1 = paramPaint.measureText("油耗 ");
    float f2 = -this.fontMetrics.ascent;
    paramCanvas.drawText("（升）", f1, 0.0F, this.unitPaint);
    paramCanvas.save();
    // The subtitle is drawn one ascent lower, in the smaller unit paint.
    paramCanvas.translate(0.0F, f2);
    paramCanvas.drawText("相比80千米/小时", 0.0F, 0.0F, this.unitPaint);
    paramCanvas.restore();
  }

  // Consumption grows by 1% per km/h away from 80 km/h, starting at 9 and capped at 15.
  @Override
  public final float valueAt(float paramFloat)
  {
    // Example: a score of 100 gives 9×1.2 = 10.8, minus 9 is 1.8 units; 80 gives 0; 180 gives 18,
    // capped to 15, which is 6 units, the top of the axis.
    return this.scale * (Math.min(9.0F * (1.0F + 0.01F * Math.abs(80.0F - paramFloat)), 15.0F) - 9.0F);
  }

  @Override
  public final float getValueAt(int paramInt)
  {
    // Same formula as valueAt, applied to an item's score; the two have to stay identical so the
    // current-segment bar matches the item bars.
    return this.scale * (Math.min(9.0F * (1.0F + 0.01F * Math.abs(80.0F - ((TimedScore)this.items.get(paramInt)).getScore())), 15.0F) - 9.0F);
  }

  @Override
  public final int getLabelCount()
  {
    return LABEL_VALUES.length;
  }

  @Override
  public final int getCursorResId()
  {
    return R.drawable.chart_view_cur_tip_fule;
  }
}
