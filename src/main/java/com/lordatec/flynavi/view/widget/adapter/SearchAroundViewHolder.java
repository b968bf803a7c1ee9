/*
 * Row holder for a search category: createView inflates the category layout without a parent, and
 * initViews looks up its icon and label; both fields are null until then.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

// 标志的显示
final class SearchAroundViewHolder implements ViewHolder {
	public ImageView iconView;
	public TextView labelView;

	private SearchAroundViewHolder() {
	}

	SearchAroundViewHolder(byte marker) {
		this();
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_item_search_around, null);
	}

	@Override
	public final void initViews(View baseView) {
		iconView = (ImageView) baseView.findViewById(R.id.ivSearchAround);
		labelView = (TextView) baseView.findViewById(R.id.tvSearchAround);
	}
}
