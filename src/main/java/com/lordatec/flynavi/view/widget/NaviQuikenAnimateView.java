/*
 * Circular timer view drawn in three ways. startLoading draws the background with a car image
 * rotated about the view centre. setProgress with an angle in (0, 360) reveals a pie slice of the
 * jam image starting at 12 o'clock. Any other angle, and reset, show the default background. Each
 * setter updates the state and angles and then invalidates, and onDraw chooses the image from
 * them; the view is always sized to the default background.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lordatec.flynavi.hd.R;

/**
 * 实时转发动画控件
 */
public class NaviQuikenAnimateView extends View {

	/**
	 * 进度小车背景图片
	 */
	private BitmapDrawable carDrawable = null;
	/**
	 * 进度轨迹图片
	 */
	private BitmapDrawable jamDrawable = null;
	/**
	 * 滚动条背景图片
	 */
	private BitmapDrawable bgDrawable = null;
	/**
	 * 默认背景
	 */
	private BitmapDrawable defaultBgDrawable = null;

	/**
	 * Load draws the rotating car. Otherwise the progress angle alone decides between the slice
	 * and the default image.
	 */
	private LoadState state = LoadState.Normal;

	/**
	 * Sweep in degrees of the revealed slice; used only between 0 and 360 exclusive.
	 */
	private float progressAngle = 0;

	/**
	 * Rotation in degrees applied to the car while loading.
	 */
	private float loadAngle = 0;

	private PoiMarkable listener = null;

	private Path clipPath;

	/***
	 * 动画控件
	 * 
	 * @param context
	 * @param attrs
	 */
	public NaviQuikenAnimateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The casts require these resources to be bitmap drawables. Bounds are set once at the
		// origin with intrinsic sizes, so every image is drawn from the top-left corner.
		this.defaultBgDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.quicken_timer_bg_default);

		this.bgDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.quicken_timer_bg);

		this.carDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.quicken_timer_car);
		this.jamDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.quicken_timer_bg_jam);

		this.defaultBgDrawable.setBounds(0, 0, this.defaultBgDrawable.getIntrinsicWidth(),
				this.defaultBgDrawable.getIntrinsicHeight());
		this.bgDrawable.setBounds(0, 0, this.bgDrawable.getIntrinsicWidth(), this.bgDrawable.getIntrinsicHeight());
		this.carDrawable.setBounds(0, 0, this.carDrawable.getIntrinsicWidth(), this.carDrawable.getIntrinsicHeight());
		this.jamDrawable.setBounds(0, 0, this.jamDrawable.getIntrinsicWidth(), this.jamDrawable.getIntrinsicHeight());

		this.clipPath = new Path();
	}

	public final void reset() {
		this.state = LoadState.Normal;
		this.loadAngle = 0;
		this.progressAngle = 0;
		invalidate();
	}

	public final void startLoading(float loadAngle) {
		this.state = LoadState.Load;
		this.loadAngle = loadAngle;
		invalidate();
	}

	public final void setProgress(float progressAngle) {
		// Both ends are excluded: 0, 360 and anything beyond reset to Normal with both angles
		// cleared, so a full circle shows the default background.
		if (progressAngle < 360 && progressAngle > 0) {
			this.state = LoadState.Progress;
			this.progressAngle = progressAngle;
			invalidate();
		} else {
			this.state = LoadState.Normal;
			this.loadAngle = 0;
			this.progressAngle = 0;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.state == LoadState.Load) {
			int viewWidth = this.getWidth();
			int viewHeight = this.getHeight();
			this.bgDrawable.draw(canvas);
			canvas.save();
			canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
			// Rotation pivots on the view centre; e.g. a 100x100 view rotates about (50, 50).
			canvas.rotate(this.loadAngle, viewWidth / 2, viewHeight / 2);
			this.carDrawable.draw(canvas);
			canvas.restore();
		} else {
			// Outside Load the state isn't checked; a progress angle in range is enough to select
			// the slice drawing.
			if (this.progressAngle > 0 && this.progressAngle < 360) {
				canvas.save();
				RectF oval = new RectF(this.jamDrawable.getBounds());
				this.clipPath.reset();
				// The clip is a pie wedge that starts at the centre and follows the arc from -90
				// degrees (top), sweeping clockwise; e.g. 90 covers the top-right quarter.
				this.clipPath.moveTo(oval.centerX(), oval.centerY());
				this.clipPath.arcTo(oval, -90, this.progressAngle);
				this.clipPath.close();
				canvas.clipPath(this.clipPath);
				this.jamDrawable.draw(canvas);
				canvas.restore();
			} else {
				this.defaultBgDrawable.draw(canvas);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; the size is always the default background's intrinsic size.
		setMeasuredDimension(this.defaultBgDrawable.getIntrinsicWidth(), this.defaultBgDrawable.getIntrinsicHeight());
	}
}
