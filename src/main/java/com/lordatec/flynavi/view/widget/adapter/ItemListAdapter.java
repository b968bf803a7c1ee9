/*
 * Base list adapter over a raw List that callers replace through setItems; a null list counts as
 * empty, and each row's id is its position.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemListAdapter extends BaseAdapter {
	protected Context context;
	protected List items;

	public ItemListAdapter(Context context) {
		this.context = context;
	}

	// 注意，必须用setItems这个方法来更新数据
	public final void setItems(List list) {
		// Keeps the caller's list reference, so later changes to that list show after the next
		// refresh.
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items == null ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
