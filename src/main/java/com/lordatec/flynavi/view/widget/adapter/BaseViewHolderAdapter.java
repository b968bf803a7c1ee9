/*
 * Provides a list adapter base that keeps a raw List of items and builds or recycles row views
 * through the ViewHolder contract. Subclasses supply createViewHolder to make a holder and
 * bindViewHolder to fill it. On a new row, getView calls createView and then initViews, and stores
 * the holder in the row's tag. On a recycled row it reads the holder back from the tag before
 * binding. A null list counts as empty.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseViewHolderAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setItems and may be null, in which case getCount reports 0 and getItem
     * returns null.
     */
    protected List items;
    protected LayoutInflater inflater;
    protected Context context;

    public BaseViewHolderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public abstract ViewHolder createViewHolder();

    public abstract void bindViewHolder(ViewHolder viewHolder, int position);

    /**
     * Keeps the caller's list reference rather than a copy, then asks attached views to redraw.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public final List getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only freshly inflated rows get a new holder; a recycled row already carries the one set
        // on its tag, so the cast below relies on every row coming from this method.
        if (convertView == null) {
            holder = createViewHolder();
            convertView = holder.createView(inflater);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on both paths, because a recycled row still shows the previous item's data.
        bindViewHolder(holder, position);
        return convertView;
    }
}
