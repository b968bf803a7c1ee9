/*
 * Fills navigation history rows with a 1-based index, the route's end point and its creation date.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RouteRequest;

/**
 * 导航记录列表的适配器
 *
 */
public final class NaviRecordAdapter extends BaseViewHolderAdapter {

	public NaviRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public ViewHolder createViewHolder() {
		return new NaviRecordViewHolder();
	}

	@Override
	public void bindViewHolder(ViewHolder viewHolder, int position) {
		NaviRecordViewHolder holder = (NaviRecordViewHolder) viewHolder;
		RouteRequest r = (RouteRequest) getItem(position);

		Poi p = r.getEndPoi();

		holder.indexView.setText(String.valueOf(position + 1));
		// When the end point's title equals the generic map_point string, the snippet is shown
		// instead, unless it is empty; a map_point title with an empty snippet still shows the
		// title.
		if (context.getString(R.string.map_point).equals(p.getTitle())
				&& !TextUtils.isEmpty(p.getSnippet())) {
			holder.endView.setText(p.getSnippet());
		} else {
			holder.endView.setText(p.getTitle());
		}
		// The created-at timestamp is formatted as yyyy/MM/dd by TimeUtils.
		holder.timeView.setText(TimeUtils.formatTimestamp(
				((RouteRequest) items.get(position)).getCreatedAt(),
				"yyyy/MM/dd"));
	}
}
