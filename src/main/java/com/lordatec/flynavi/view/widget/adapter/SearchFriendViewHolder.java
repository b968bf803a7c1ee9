/*
 * Inflates a friend search row and keeps its name, grade, tool button and avatar views. The avatar
 * is a Volley NetworkImageView, so SearchFriendAdapter can load it from a URL with the shared
 * ImageLoader.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.hd.R;

/**
 * 搜索好友列表条目的视图控件集合
 *
 */
final class SearchFriendViewHolder implements ViewHolder {

	public TextView nameView = null;
	public TextView gradeView = null;
	public ImageView toolButton = null;
	public NetworkImageView headView = null;

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_item_search_friend, null);
	}

	@Override
	public void initViews(View view) {
		// These ids come from the layout inflated by createView, so that view must be passed in.
		headView = (NetworkImageView) view.findViewById(R.id.ivSFHead);
		nameView = (TextView) view.findViewById(R.id.tvSFName);
		gradeView = (TextView) view.findViewById(R.id.tvSFGrade);
		toolButton = (ImageView) view.findViewById(R.id.btnSFTool);
	}

}
