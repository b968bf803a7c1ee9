/*
 * Lists search categories whose labels come from a string array resource and whose icons come from
 * a parallel array of resource ids, matched by position.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lordatec.flynavi.common.util.ResourceUtils;
import com.lordatec.flynavi.hd.R;

import java.util.ArrayList;

public final class SearchTypeAdapter extends BaseViewHolderAdapter {
	/**
	 * Runs right after super(context) returns, so it sees context as the superclass constructor
	 * set it.
	 */
	private int[] searchIcons = ResourceUtils.getResourceIds(this.context, R.array.search_type_res);

	public SearchTypeAdapter(Context context) {
		super(context);
		//从资源文件中加入到String数组中
		String[] labels = context.getResources().getStringArray(R.array.search_type_text);
		if (labels == null) {
			this.setItems(null);
		} else {
			int count = labels.length;
			ArrayList items = new ArrayList(count);
			for (int index = 0; index < count; index++) {
				items.add(labels[index]);
			}
			//设置初始化状态
			this.setItems(items);
		}
	}

	@Override
	public final ViewHolder createViewHolder() {
		return new SearchAroundViewHolder((byte) 0);
	}

	@Override
	public final void bindViewHolder(ViewHolder viewHolder, int position) {
		//强制类型转化
		SearchAroundViewHolder holder = (SearchAroundViewHolder) viewHolder;
		//设置图标
		ImageView imageView = holder.iconView;
		//如果没有对应图标，就用第0个
		int iconIndex = position + 1 > this.searchIcons.length ? 0 : position;
		int icon = this.searchIcons[iconIndex];
		imageView.setImageResource(icon);

		//设置标签
		String string = (String) this.getItem(position);
		holder.labelView.setText(string);
	}
}
