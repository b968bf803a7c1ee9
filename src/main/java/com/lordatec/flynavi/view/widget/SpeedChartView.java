/*
 * Speed chart renderer that maps speeds onto a piecewise-linear axis with eleven label steps from
 * 0 to 100. setScale divides the scale evenly into label steps. valueAt turns a speed into an axis
 * position using per-segment weights, and getValueAt applies it to the TimedScore at an index of
 * items. Only the labels 0, 20, 40, 60 and 100 are drawn, because the other positions return null.
 */
package com.lordatec.flynavi.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lordatec.flynavi.hd.R;

public final class SpeedChartView extends ChartRenderer
{
	private final int[] speedLabels = { 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 };
	/**
	 * Entry i (i ≥ 1) stretches the 10-unit span that ends at speedLabels[i], making 10–60 wider
	 * than 0–10 and 60–100; entry 0 adds nothing.
	 */
	private static final float[] speedScales = {0F, 0.6F, 1.4F, 1.4F, 1.4F, 1.4F, 1.4F,0.6F, 0.6F, 0.6F, 0.6F};
	private float scaleFactor = 0;
	private Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	@Override
	protected final String getLabel(int position)
	{
		switch (position)
		{
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 9:
				return null;
			default:
				return String.valueOf(speedLabels[position]);
		}
	}

	@Override
	public final void setScale(float scale)
	{
		super.setScale(scale);
		// setScale must run before valueAt, because while scaleFactor is 0 every positive speed
		// maps to 0. Scale 550 over 11 labels gives 50 per step.
		this.scaleFactor = scale / getLabelCount();
	}

	@Override
	public final void drawTitle(Canvas canvas, Paint defaultPaint)
	{
		canvas.drawText("速度", 0, 0, defaultPaint);
		// The unit text starts where the title ends, drawn at 80% size and reduced alpha; save and
		// restore keep the translation from affecting later drawing.
		float unitOffset = defaultPaint.measureText("速度");
		
		canvas.save();
		canvas.translate(unitOffset, 0);
		
		unitPaint.setColor(defaultPaint.getColor());
		unitPaint.setTextSize(defaultPaint.getTextSize() * 0.8f);
		unitPaint.setAlpha(200);
		canvas.drawText(" （千米/小时）", 0, 0, unitPaint);
		canvas.restore();
	}

	// Maps a speed onto the chart axis, each 10 km/h segment scaled by its weight
	@Override
	public final float valueAt(float score)
	{
		// Speeds above 100 are clamped, and zero or negative speeds are returned as they are. With
		// scaleFactor 50, speed 25 sums 50·(0+0.6+1.4)=100 for the earlier segments, then adds
		// 5·(5·1.4)=35, giving 135.
		score = Math.min(score, 100);
		float value = 0;
		if(score > 0 && score <= 10.0f)
		{
			for(int i = 0; i <= 0; i++)
			{
				value += scaleFactor * speedScales[0];
			}
			value += score * ((scaleFactor/(float)10) * speedScales[1]);
		}else if(score > 10.0f && score <= 20.0f)
		{
			for(int i = 0; i <= 1; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 10.0f) * ((scaleFactor/(float)10) * speedScales[2]);;
		}else if(score > 20.0f && score <= 30.0f)
		{
			for(int i = 0; i <= 2; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 20.0f) * ((scaleFactor/(float)10) * speedScales[3]);
		}else if(score > 30.0f && score <= 40.0f)
		{
			for(int i = 0; i <= 3; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 30.0f) * ((scaleFactor/(float)10) * speedScales[4]);
		}else if(score > 40.0f && score <= 50.0f)
		{
			for(int i = 0; i <= 4; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 40.0f) * ((scaleFactor/(float)10) * speedScales[5]);
		}else if(score > 50.0f && score <= 60.0f)
		{
			for(int i = 0; i <= 5; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 50.0f) * ((scaleFactor/(float)10) * speedScales[6]);
		}else if(score > 60.0f && score <= 70.0f)
		{
			for(int i = 0; i <= 6; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 60.0f) * ((scaleFactor/(float)10) * speedScales[7]);
		}else if(score > 70.0f && score <= 80.0f)
		{
			for(int i = 0; i <= 7; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 70.0f) * ((scaleFactor/(float)10) * speedScales[8]);
		}else if(score > 80.0f && score <= 90.0f)
		{
			for(int i = 0; i <= 8; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 80.0f) * ((scaleFactor/(float)10) * speedScales[9]);
		}else if(score > 90.0f && score <= 100.0f)
		{
			for(int i = 0; i <= 9; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 90.0f) * ((scaleFactor/(float)10) * speedScales[10]);
		}else if(score > 100.0f)
		{
			for(int i = 0; i <= 10; i++)
			{
				value += scaleFactor * speedScales[i];
			}
			value += (score - 100.0f) * ((scaleFactor/(float)10) * speedScales[10]);
		}else
		{
			value = score;
		}
		return value;
	}

	@Override
	public final float getWeight(int position)
	{
		// position is a label index from 0 to 10.
		return speedScales[position];
	}

	@Override
	public final float getValueAt(int pos)
	{
		// Each item must be a TimedScore, or the cast throws.
		return valueAt(((TimedScore)items.get(pos)).getScore());
	}

	@Override
	public final int getCursorResId()
	{
		return R.drawable.chart_view_cur_tip_speed;
	}

	@Override
	public final int getLabelCount()
	{
		return speedLabels.length;
	}

}
