/*
 * List adapter for a fixed set of eleven traffic index rows. getView recycles row views through a
 * TrafficIndicesViewHolder kept in each view's tag, and fills every row from the fragment's icons,
 * names and dataProvider templates. getTrafficIndexName prefers a template and falls back to the
 * built-in name. One row, chosen by highlightIndex, can also show highlightText with an arrow.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.MessageTemplate;

final class TrafficIndicesAdapter extends BaseAdapter {
	final TrafficIndicesDefineFragment fragment;

	private LayoutInflater inflater = null;
	/**
	 * Row position that may show highlightText; when that text is empty, no row is highlighted.
	 */
	private int highlightIndex = 0;
	private String highlightText = null;

	TrafficIndicesAdapter(TrafficIndicesDefineFragment fragment, Context context, int highlightIndex, String highlightText) {
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		this.highlightIndex = highlightIndex;
		this.highlightText = highlightText;
	}

	@Override
	public int getCount() {
		// Positions run from 0 to 10, so the fragment's indiceIcons and indiceNames must each hold
		// at least 11 entries.
		return 11;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the boxed position; rows carry no other data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrafficIndicesViewHolder viewHolder = null;
		// A new row is inflated and its child views are looked up once, then stored as the tag so
		// recycled rows skip findViewById.
		if(convertView==null) {
			viewHolder = new TrafficIndicesViewHolder(fragment);
			convertView = this.inflater.inflate(R.layout.view_item_traffic_indices, null);
			viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.trafficIndicesImageView);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.trafficIndiceDefineTitleTextView);
			viewHolder.numTextView = (TextView) convertView.findViewById(R.id.trafficIndiceNumTextView);
			viewHolder.defineTextView = (TextView) convertView.findViewById(R.id.trafficIndicesDefineTextView);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.trafficIndicesTimeTextView);
			viewHolder.timeArrowImageView = (ImageView) convertView.findViewById(R.id.trafficIndicesTimeArrowImageView);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (TrafficIndicesViewHolder) convertView.getTag();
		}
		
		viewHolder.iconImageView.setImageResource(this.fragment.indiceIcons[position]);
		viewHolder.defineTextView.setText(getTrafficIndexName(position));
		// Row 0 shows the name as its title and hides the number and the definition. Every other
		// row shows the per-city title, its position as the number (row 3 shows "3") and the name
		// as its definition.
		if(position==0) {
			viewHolder.titleTextView.setText(getTrafficIndexName(position));	
			viewHolder.numTextView.setVisibility(View.GONE);
			viewHolder.defineTextView.setVisibility(View.GONE);
		}
		else {
			viewHolder.titleTextView.setText(this.fragment.getResources().getString(R.string.global_traffic_indice_for_city));
			viewHolder.defineTextView.setText(getTrafficIndexName(position));
			viewHolder.numTextView.setText(String.valueOf(position));

			// Visibility is set in both branches because a recycled view may come from row 0 with
			// these views hidden.
			viewHolder.numTextView.setVisibility(View.VISIBLE);
			viewHolder.defineTextView.setVisibility(View.VISIBLE);
		}
		if(position==this.highlightIndex && !TextUtils.isEmpty(this.highlightText)) {
			viewHolder.timeTextView.setText(this.highlightText);
			
			viewHolder.timeTextView.setVisibility(View.VISIBLE);
			viewHolder.timeArrowImageView.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE rather than GONE keeps the space of the time area, so rows have the same
			// layout whether or not they are highlighted.
			viewHolder.timeTextView.setVisibility(View.INVISIBLE);
			viewHolder.timeArrowImageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private String getTrafficIndexName(int index) {
		String t = null;
		// Each position maps to the template with the same number, for example 4 to
		// TrafficIndices4. An index outside 0 to 10 leaves t null, and indiceNames is then read at
		// that index.
		switch (index) {
			case 0:
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices0);
				break;
			case 1:
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices1);
				break;
			case 2: 
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices2);
				break;
			case 3:
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices3);
				break;
			case 4: 
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices4);
				break;
			case 5:
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices5);
				break;
			case 6:
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices6);
				break;
			case 7:
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices7);
				break;
			case 8:
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices8);
				break;
			case 9:
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices9);
				break;
			case 10:
				t = this.fragment.dataProvider.getTemplate(MessageTemplate.TrafficIndices10);
				break;
		}
		// fall back to the built-in name when no template text is available
		t = (t==null || "".equals(t)) ? this.fragment.indiceNames[index] : t;
		return t;
	}
}
