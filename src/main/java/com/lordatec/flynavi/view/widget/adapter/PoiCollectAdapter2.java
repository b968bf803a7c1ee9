/*
 * Fills saved place rows with a title, an address and an icon chosen from the collect type string.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.PoiCollect;

/**
 * 收藏地点列表的适配器
 *
 */
public final class PoiCollectAdapter2 extends BaseViewHolderAdapter {

	public PoiCollectAdapter2(Context context) {
		super(context);
	}

	@Override
	public ViewHolder createViewHolder() {
		return new PoiCollectViewHolder2();
	}

	@Override
	public void bindViewHolder(ViewHolder viewHolder, int position) {
		PoiCollectViewHolder2 holder = (PoiCollectViewHolder2) viewHolder;
		PoiCollect c = (PoiCollect) getItem(position);

		holder.titleView.setText(c.getTitle());
		holder.addressView.setText(c.getSnippet());

		// Writing "1".equals(...) lets a null type fall through to the common icon. Type "6" gets
		// its own icon only when isCareFree is true, so "6" with isCareFree false also ends at the
		// common icon.
		if ("1".equals(c.getCollectType())) {
			holder.iconView.setImageResource(R.drawable.poi_collect_home_selector);
		} else if ("2".equals(c.getCollectType())) {
			holder.iconView.setImageResource(R.drawable.poi_collect_work_selector);
		} else if ("5".equals(c.getCollectType())) {
			holder.iconView.setImageResource(R.drawable.poi_collect_carefree1_selector);
		} else if ("6".equals(c.getCollectType()) && c.isCareFree()) {
			holder.iconView.setImageResource(R.drawable.poi_collect_carefree2_selector);
		} else {
			holder.iconView.setImageResource(R.drawable.poi_collect_common_selector);
		}
	}
}
