/*
 * Binds navigation records (RouteRequest) to list rows, each showing start and end titles, a
 * distance, a duration and a point count. The numbers in the three text lines are styled with
 * fresh span factories. Taps on the titles and the delete button go through small per-row click
 * listeners, which forward them to the optional NaviRecordActionListener. Those listeners read the
 * adapter's listener field at click time.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.ColorSpanFactory;
import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.common.util.SizeSpanFactory;
import com.lordatec.flynavi.common.util.SpanFactory;
import com.lordatec.flynavi.common.util.StyleSpanFactory;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.view.widget.adapter.ItemListAdapter;

public final class NaviRecordAdapter extends ItemListAdapter {
	/**
	 * Read at click time by the row listeners, so setting it after rows are bound still takes
	 * effect; while null, taps do nothing.
	 */
	NaviRecordActionListener listener = null;
	final NaviRecordFragment naviRecordFragment;
	
	public NaviRecordAdapter(NaviRecordFragment fragment, Context context) {
		super(context);
		this.naviRecordFragment = fragment;
	}

	/**
	 * @param listener the listener to set
	 */
	public final void setListener(NaviRecordActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Builds new factories on each call, so the three texts of a row never share factory
	 * instances. The number spans become 1.2 times larger, opaque black (ARGB) and bold.
	 */
	private static SpanFactory[] createSpans() {
		return new SpanFactory[] {
			new SizeSpanFactory(1.2f),
			new ColorSpanFactory(0xFF000000),
			new StyleSpanFactory(Typeface.BOLD)
		};
	}
	
	@Override
	public final View getView(int position, View contentView, ViewGroup parent) {
		NaviRecordViewHolder holder;
		// First use of a row view: inflate it and keep its subviews in a holder stored as the tag.
		// Recycled views reuse that holder instead of looking views up again.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.view_item_navi_record, null);
			holder = new NaviRecordViewHolder(this);
			contentView.setTag(holder);

			holder.startTitle = (TextView) contentView.findViewById(R.id.naviStartTitleTextView);
			holder.endTitle = (TextView) contentView.findViewById(R.id.naviEndTitleTextView);
			holder.distanceView = (TextView) contentView.findViewById(R.id.naviRecordDistance);
			holder.timeView = (TextView) contentView.findViewById(R.id.naviRecordTime);
			holder.pointView = (TextView) contentView.findViewById(R.id.naviRecordPoint);
			holder.deleteButton = (ImageButton) contentView.findViewById(R.id.naviRecordDelButton);
		} else {
			holder = (NaviRecordViewHolder) contentView.getTag();
		}
			
		RouteRequest record = (RouteRequest) getItem(position);
		// Start and end POIs must be non-null, as their titles are read without a check.
		Poi startPoi = record.getStartPoi();
		// A point picked on the map carries the generic map_point title, so its snippet is shown
		// instead when not empty. For example, that title with snippet "abc" shows "abc"; with an
		// empty snippet the title itself is shown.
		if (context.getString(R.string.map_point).equals(startPoi.getTitle()) && !TextUtils.isEmpty(startPoi.getSnippet())) {
			holder.startTitle.setText(startPoi.getSnippet());
		} else {
			holder.startTitle.setText(startPoi.getTitle());
		}
		// New listeners are created on every bind, so a recycled row reports the record it
		// currently shows.
		holder.startTitle.setOnClickListener(new NaviRecordStartClickListener(this, record));			
		
		Poi endPoi = record.getEndPoi();
		if (context.getString(R.string.map_point).equals(endPoi.getTitle()) && !TextUtils.isEmpty(endPoi.getSnippet())) {
			holder.endTitle.setText(endPoi.getSnippet());
		} else {
			holder.endTitle.setText(endPoi.getTitle());
		}
		holder.endTitle.setOnClickListener(new NaviRecordEndClickListener(this, record));
		
		holder.deleteButton.setOnClickListener(new NaviRecordDeleteClickListener(this, record));

		// The distance text comes from the record's radius, formatted by DistanceFormatter.
		holder.distanceView.setText(ViewUtils.setNumberSpans(
			context.getString(R.string.navi_record_distance, DistanceFormatter.format(record.getRadius())), 
			createSpans()
		));
		// The remark must hold a whole number of milliseconds as text. Long.valueOf parses it and
		// the division gives whole seconds, so "90500" becomes 90. Non-numeric text throws
		// NumberFormatException.
		holder.timeView.setText(ViewUtils.setNumberSpans(
			context.getString(R.string.navi_record_use_time, TimeUtils.formatDuration(
					Long.valueOf(record.getRemark()) / 1000)), 
			createSpans()
		));
		// The point count is the record's type field, which NaviRecordUploadTask overwrites with
		// its fuel estimate after a successful upload.
		holder.pointView.setText(ViewUtils.setNumberSpans(
			context.getString(R.string.navi_record_points, String.valueOf(record.getType())), 
			createSpans()
		));
		
		return contentView;
	}
}
