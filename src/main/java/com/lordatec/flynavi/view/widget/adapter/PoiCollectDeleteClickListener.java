/*
 * Handles a click on a saved point's whole row. When the adapter has a listener at click time, it
 * calls onDelete with the stored PoiCollect; otherwise the click is ignored.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.PoiCollect;

// 收藏项整行的点击事件
final class PoiCollectDeleteClickListener implements View.OnClickListener {
	final PoiCollectAdapter adapter;
	final PoiCollect collect;
	final int position;
	PoiCollectDeleteClickListener(PoiCollectAdapter adapter, PoiCollect collect, int position) {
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
			listener.onDelete(collect);
		}
	}
}
