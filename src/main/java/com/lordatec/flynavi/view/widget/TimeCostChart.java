/*
 * Maps a duration onto a non-linear minutes axis whose labels run from 0 to 5 hours at unequal
 * spacing set by WEIGHTS. setScale turns the full scale into one weight unit, and valueAt converts
 * an item score into an axis position. Each segment is linear between its labels, so labels sit at
 * cumulative weights 0, 1.5, 3, 4.2, 5.0, 5.8 and 6.4 units.
 */
package com.lordatec.flynavi.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lordatec.flynavi.hd.R;

public final class TimeCostChart extends ChartRenderer {
	private static final float[] WEIGHTS = {
		0,1.5f,1.5f,1.2f,0.8f,0.8f,0.6f
	};

	private static final String[] LABELS = {
		"0",  "10分钟", "20分钟", "30分钟", "1小时", "2小时", "5小时"
	};

	private final int maxMinutes = 300;

	private float durationSeconds = 0;
	private float scale = 0;

	/**
	 * Dividing by 1000f keeps fractions of a second.
	 */
	public TimeCostChart(long millis) {
		super();
		this.durationSeconds = millis / 1000f;
	}

	@Override
	protected final String getLabel(int index) {
		// index must be 0 to 6, matching LABELS and WEIGHTS.
		return LABELS[index];
	}

	@Override
	public final void setScale(float scale) {
		super.setScale(scale);
		// One weight unit is the full scale divided by the 7 labels, so the 6.4-unit axis spans
		// 6.4/7 of the given scale.
		this.scale = scale / getLabelCount();
	}

	@Override
	public final float valueAt(float point) {
		float value = 0;
		// Minutes, capped at five hours, mapped onto the piecewise axis of WEIGHTS
		float m = Math.min(maxMinutes, durationSeconds / point * 60.0f);

		// Each branch adds the weights of the earlier labels, then interpolates within its
		// segment. For 45 minutes: 4.2 units plus 15 × 0.8/30 = 0.4, giving 4.6 units. A point of
		// 0 with a positive duration becomes infinity and is capped at 300 minutes. An m of 0
		// falls into the 10–20 branch, whose line extended back gives 0.
		if (m > 0 && m <= 10) {
			for (int i = 0; i <= 0; i++) {
				value += WEIGHTS[i] * scale;
			}
			m = m * (scale * WEIGHTS[1] / 10) + value;
		} else if (m <= 20) {
			for (int i = 0; i <= 1; i++) {
				value += WEIGHTS[i] * scale;
			}
			m = (m - 10) * (scale * WEIGHTS[2] / 10) + value;
		} else if (m > 20 && m <= 30) {
			for (int i = 0; i <= 2; i++) {
				value += WEIGHTS[i] * scale;
			}
			m = (m - 20) * (scale * WEIGHTS[3] / 10) + value;
		} else if (m > 30 && m <= 60) {
			for (int i = 0; i <= 3; i++) {
				value += WEIGHTS[i] * scale;
			}
			m = (m - 30) * (scale * WEIGHTS[4] / 30) + value;
		} else if (m > 60 && m <=120) {
			for (int i = 0; i <= 4; i++) {
				value += WEIGHTS[i] * scale;
			}
			m = (m - 60) * (scale * WEIGHTS[5] / 60) + value;
		} else if (m > 120 && m <= 300) {
			for (int i = 0; i <= 5; i++) {
				value += WEIGHTS[i] * scale;
			}
			m = (m - 120) * (scale * WEIGHTS[6] / 180) + value;
		} else if (m > 300) {
            for (int i = 0; i <= 6; i++) {
                value += WEIGHTS[i] * scale;
            }
            m = (m - 300) * (scale * WEIGHTS[6] / 300) + value;
        }
		
		return m;
	}

	@Override
	public final float getWeight(int index) {
		return WEIGHTS[index];
	}

	@Override
	public final void drawTitle(Canvas canvas, Paint paint) {
		canvas.drawText("耗时", 0, 0, paint);
	}

	@Override
	public final int getLabelCount() {
		return LABELS.length;
	}

	@Override
	public final float getValueAt(int index) {
		// Items are expected to be TimedScore; the score is what valueAt converts.
		return valueAt(((TimedScore) items.get(index)).getScore());

	}

	@Override
	public final int getCursorResId() {
		return R.drawable.chart_view_cur_tip;
	}
}
