/*
 * Handles a click on a saved point's detail view. When the adapter has a listener at click time,
 * it calls onEdit with the stored PoiCollect; otherwise the click is ignored.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.PoiCollect;

// 收藏点详情按钮的点击事件
final class PoiCollectEditClickListener implements View.OnClickListener {
	final PoiCollectAdapter adapter;
	final PoiCollect collect;
	final int position;
	PoiCollectEditClickListener(PoiCollectAdapter adapter, PoiCollect collect, int position) {
		this.adapter = adapter;
		this.collect = collect;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.listener != null) {
			PoiCollectActionListener listener = this.adapter.listener;
			PoiCollect collect = this.collect;
			int position = this.position;
			listener.onEdit(collect);
		}
	}
}
