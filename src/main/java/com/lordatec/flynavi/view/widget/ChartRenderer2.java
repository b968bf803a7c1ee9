/*
 * Contract for drawing a scored chart onto a Canvas: labels, bars, values and a title. It also
 * supplies the scale, axis weights and score-to-position mapping that a chart view uses to lay out
 * and scroll items. The padding, height and cursor drawable placed around the bars come from here
 * too.
 */
package com.lordatec.flynavi.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ChartRenderer2 {

   public abstract void setScale(float scale);
   public abstract void drawLabel(Canvas canvas, int labelIndex, Paint paint);
   public abstract void drawBar(Canvas canvas, int itemIndex, Paint paint, boolean selected, float offset);
   public abstract void drawTitle(Canvas canvas, Paint paint);
   public abstract float valueAt(float item); // 根据坐标轴常量值获取分项分数
   public abstract float getWeight(int index); // 根据索引获取坐标轴常量值
   public abstract void drawValue(Canvas canvas, int itemIndex, Paint paint);
   
    public abstract boolean isScrollable();
	public abstract float getValueAt(int index);
	public abstract TimedScore getModel();
	public abstract int getMaxIndex();
	public abstract int getLabelCount();
	
	public abstract int getCursorResId();
	public abstract int getPaddingLeft();
	public abstract int getPaddingTop();
	public abstract int getHeight();
	   
}
