/*
 * Binds PoiCollect items to rows, choosing an icon from each item's collect type and wiring the
 * row's detail view to edit and its root layout to delete. Both click handlers read listener only
 * when clicked, so setListener may come after binding, and a null listener makes taps do nothing.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.PoiCollect;

public final class PoiCollectAdapter extends BaseViewHolderAdapter {
	PoiCollectActionListener listener = null;

	public PoiCollectAdapter(Context context) {
		super(context);
	}

	@Override
	public final ViewHolder createViewHolder() {
		return new PoiCollectViewHolder((byte) 0);
	}

	public final void setListener(PoiCollectActionListener listener) {
		this.listener = listener;
	}

    //修改相应的图像显示
    //根据目的地的类型，来判断显示哪种图片
    @Override
	public final void bindViewHolder(ViewHolder viewHolder, int position) {
		PoiCollectViewHolder holder = (PoiCollectViewHolder)viewHolder;
		PoiCollect item = (PoiCollect) this.getItem(position);
		//无论是收藏的地点，家 还是 工作，都有一个PoiCollect类
		if ("1".equals(item.getCollectType())) {
			holder.iconView.setImageResource(R.drawable.poi_collect_home_selector);
		} else if ("2".equals(item.getCollectType())) {
			holder.iconView.setImageResource(R.drawable.poi_collect_work_selector);
		} else if ("5".equals(item.getCollectType())) {
			holder.iconView.setImageResource(R.drawable.poi_collect_carefree1_selector);
		} else if ("6".equals(item.getCollectType()) && item.isCareFree()) {
			holder.iconView.setImageResource(R.drawable.poi_collect_carefree2_selector);
		} else {
			holder.iconView.setImageResource(R.drawable.poi_collect_common_selector);
		}
		//设置文本和按钮相应的事件
		holder.nameView.setText(item.getTitle());
		holder.addressView.setText(item.getSnippet());
		// Listeners are replaced on every bind so a recycled row acts on its current item, not the
		// one it showed before.
		holder.detailView.setOnClickListener(new PoiCollectEditClickListener(this, item, position));
		holder.rootLayout.setOnClickListener(new PoiCollectDeleteClickListener(this, item, position));
	}
}
