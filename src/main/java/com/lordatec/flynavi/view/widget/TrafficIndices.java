/*
 * Shows a city's traffic index as one of eleven level images with its update time and a city
 * label, plus an AnimationDrawable animation. init inflates the layout, keeps the image's drawable
 * as the animation and hangs a pre-draw listener on the image. While attached, the view's service
 * listener is handed to TrafficServiceHub. The static helpers take the instance as a parameter
 * rather than acting on this.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.service.TrafficServiceHub;
import com.lordatec.flynavi.service.TrafficServiceListener;

import java.util.Date;

public class TrafficIndices extends RelativeLayout {
	private Context context = null;
	
	ImageView imageView = null;
	
	AnimationDrawable animation = null;
	
	TextView timeText = null;

    TextView cityText = null;
	
	int level = 0;
	
	String updateTime = null;
	
	/**
	 * The level indexes this table directly, so valid levels run from 0 to 10.
	 */
	final int[] indicesImages = new int[] {R.drawable.traffic_indices_0, R.drawable.traffic_indices_1, R.drawable.traffic_indices_2,
			R.drawable.traffic_indices_3, R.drawable.traffic_indices_4, R.drawable.traffic_indices_5, R.drawable.traffic_indices_6,
			R.drawable.traffic_indices_7, R.drawable.traffic_indices_8, R.drawable.traffic_indices_9, R.drawable.traffic_indices_10};
	
	boolean ready = false;
	
	private TrafficServiceListener serviceListener = new TrafficIndicesServiceListener(this);

	// ====================================================
	// 构造函数
	// ====================================================
	
	public TrafficIndices(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_traffic_indices, this, true);
		
		// Kept for the hub calls on attach and detach.
		this.context = getContext();
		
		imageView = (ImageView) findViewById(R.id.trafficIndicesImageView);
		
		// The cast requires the layout's image to carry an AnimationDrawable; a null drawable
		// leaves animation null, which the start and stop helpers check.
		animation = (AnimationDrawable) imageView.getDrawable();
		
		timeText = (TextView) findViewById(R.id.trafficIndicesTextView);

        cityText = (TextView) findViewById(R.id.trafficIndicesCityTextView);
		
		imageView.getViewTreeObserver().addOnPreDrawListener(new TrafficIndicesPreDrawListener(this));
	}

	/**
	 * 启动指数动画（未在运行时）
	 */
	static void startAnimation(TrafficIndices indices) {
		if (indices.animation != null && !indices.animation.isRunning()) {
			indices.animation.start();
		}
	}

	/**
	 * 显示城市、更新时间和指数图片；指数越界时只记录警告
	 */
	static void showIndices(TrafficIndices indices, String city, int level, long time) {
		// The city is set even when the level is rejected below.
		indices.cityText.setText(city);
		if (level >= 0 && level < indices.indicesImages.length) {
			// Example: a time of 14:05 with level 3 gives the text "14:05 " followed by the index
			// label, and the image traffic_indices_3.
			String updateTime = indices.updateTime = TimeUtils.formatDate(new Date(time), "HH:mm");
			indices.level = level;
			StringBuilder builder = new StringBuilder();
			builder.append(updateTime);
			builder.append(" ").append(indices.getResources().getString(R.string.global_traffic_indice));
			String text = builder.toString();
			indices.timeText.setText(text);
			indices.imageView.setImageResource(indices.indicesImages[level]);
		} else {
			// On a bad level the previous level, update time, text and image all stay as they
			// were.
			Log.w("TrafficIndices", "TrafficIndices value is outOfBounds\uff1avalue=" + level);
		}
	}

	/**
	 * 停止指数动画（正在运行时）
	 */
	static void stopAnimation(TrafficIndices indices) {
		if (indices.animation != null && indices.animation.isRunning()) {
			indices.animation.stop();
		}
	}
	
	public final int getLevel() {
		return this.level;
	}
	
	public final String getUpdateTime() {
		return this.updateTime;
	}
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        TrafficServiceHub.getInstance(context).setTrafficListener(serviceListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // Null is handed to the hub on detach, matching the listener handed over on attach.
        TrafficServiceHub.getInstance(context).setTrafficListener((TrafficServiceListener) null);
    }

}
