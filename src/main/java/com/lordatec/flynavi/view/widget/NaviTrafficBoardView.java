/*
 * Frame holding one image for a traffic notice. show sets the image and makes the board visible,
 * and hide removes the board from layout with GONE.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordatec.flynavi.hd.R;

/**
 * 导航相关路况显示板
 */
public class NaviTrafficBoardView extends FrameLayout {

	/**
	 * 提示板
	 */
	private ImageView boardImage = null;

	public NaviTrafficBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.view_navi_traffic_board, this, true);

		boardImage = (ImageView) findViewById(R.id.trafficBoardImageView);
	}
	
	/**
	 * Same inflation as the two-argument constructor, for callers that pass a default style.
	 */
	public NaviTrafficBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater.from(getContext()).inflate(R.layout.view_navi_traffic_board, this, true);
		
		boardImage = (ImageView) findViewById(R.id.trafficBoardImageView);
	}
	
	/**
	 * 关闭路况提示
	 */
	public final void hide() {
		// Only visibility changes; the last image stays set until the next show.
		setVisibility(View.GONE);
	}
	
	/**
	 * 显示路况提示
	 * @param image 路况图片
	 */
	public final void show(Drawable image) {
		boardImage.setImageDrawable(image);
		setVisibility(View.VISIBLE);
	}
}
