/*
 * Vertical letter index bar. onDraw splits the height into count equal slices and draws each
 * section string horizontally centred, one per slice; touches map the Y coordinate to a slice
 * index, and the listener hears only when that index changes during a press or drag. Lifting or
 * cancelling resets the selection, so touching the same letter again reports it anew. itemHeight
 * is set only in onDraw, so touch mapping relies on an earlier draw with sections set.
 */
package com.lordatec.flynavi.view.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordatec.flynavi.hd.R;

/**
 * 快速查找控件。
 * 
 */
public class LetterScroller extends View {
	private Paint paint = null;
	// 控件宽度内边距
	private int padding = 4;
	// 控件高度默认值
	private int maxHeight = 480;
	// 节个数
	private int count = 0;
	// 节点显示内容
	private String[] sections;
	// 每个字母的高度
	private int itemHeight = 0;
	// 当前选中字母的索引
	private int selectedIndex = -1;
	// 字母选中项目交互
	private LetterSelectionListener selectionListener = null;

	public LetterScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LetterScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(15);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
		paint.setColor(getContext().getResources().getColor(R.color.black_level_deep));
	}

	/**
	 * 计算所属的点击索引值，超出范围时取为最后的索引值
	 * 
	 * @param actived
	 *            触摸点Y坐标
	 * @return 返回索引
	 */
	private int indexAt(float actived) {
		// Example with itemHeight 18 and count 26: y -5 clamps to 0 and gives 0, y 40 gives 2, y
		// 600 gives 33, clamped to 25. With count 0 it returns -1.
		int index;

		// 滚动到顶部边界停止
		if (actived < 0) {
			actived = 0;
		}

		index = (int) (actived / itemHeight);
		// 如果超出索引
		if (index >= count) {
			index = count - 1;
		}

		return index;
	}

	/**
	 * 设置点击项目选中
	 * 
	 * @param listener
	 */
	public final void setSelectionListener(LetterSelectionListener listener) {
		selectionListener = listener;
	}

	/**
	 * 设置节点显示内容，并设置个数
	 * 
	 * @param content
	 */
	public final void setSections(String[] content) {
		sections = content;
		// A null array throws here; the length is cached for drawing, measuring and touch mapping.
		count = sections.length;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sections == null || count <= 0) {
			return;
		}

		// 获取字母所占区域的高度
		itemHeight = (getHeight() - getPaddingBottom()) / count;
		// 计算字符绘制的中心点
		float deltaXCenter = getWidth() / 2;
		// 计算顶部边界内的绘制边界
		int top = (int) (0 - paint.ascent() + paint.descent());
		// -ascent + descent is the text height, so after this shift the first baseline, drawn at y
		// 0, lands one text height below the top padding.
		canvas.translate(0, getPaddingTop() + top);

		// 从上向下绘制字母索引值
		int i = 0;
		for (; i < count; i++) {
			// Baseline of item i is itemHeight * i; with height 480, no bottom padding and 26
			// sections, integer division gives 18 px steps.
			canvas.drawText(sections[i], deltaXCenter, itemHeight * i, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 宽度和高度获取
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);

		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		if (wMode == MeasureSpec.EXACTLY) {
			width = wSize;
		} else {
			// Without an exact width: 4 px padding on each side plus the width of "w" once
			// sections exist, then capped by an AT_MOST limit.
			width = padding * 2;
			int txtWidth = 0;
			if (sections != null && count != 0) {
				txtWidth = (int) paint.measureText("w");
			}
			width += txtWidth;
			if (wMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, wSize);
			}
		}

		if (hMode == MeasureSpec.EXACTLY) {
			height = hSize;
		} else {
			// Without an exact height the default 480 is used, capped by an AT_MOST limit.
			height = maxHeight;
			if (hMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, hSize);
			}
		}

		// 设置最终尺寸
		setMeasuredDimension(width, height);
	}

	// 按下或滑动时选中触摸位置对应的字母
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			int index = indexAt(eventY);
			if (index != selectedIndex) {
				selectedIndex = index;
				if (selectionListener != null) {
					selectionListener.onLetterSelected(selectedIndex);
				}
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			int index = indexAt(eventY);
			if (index != selectedIndex) {
				selectedIndex = index;
				if (selectionListener != null) {
					selectionListener.onLetterSelected(selectedIndex);
				}
			}
		}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 清除选中状态
			selectedIndex = -1;
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}
}
