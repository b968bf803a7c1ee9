/*
 * Binds FriendInfo entries from the letter-indexed parent adapter into friend rows. Each row shows
 * an optional section header, an alias, an avatar, a location-sharing state and a detail icon.
 * Each bind attaches fresh click listeners for the row and its detail icon, which report the
 * position to the FriendItemListener. One selected position changes its row's background and
 * detail icon, and replacing the items clears that selection.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.RTApplication;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.view.widget.letter.LetterAdapter;

import java.util.List;

public final class FriendListAdapter extends LetterAdapter {
    private LayoutInflater inflater = null;
    private int selectedPosition = -1;
    private ImageLoader imageLoader;
    /**
     * Package-visible so the click listener classes can read it when a click happens; null means
     * clicks are ignored.
     */
    FriendItemListener listener = null;
    /**
     * Reassigned on every getView call, so it only ever refers to the row bound last.
     */
    private FriendViewHolder currentHolder = null;

    /**
     * Both the inflater and the image loader come from the application context, which must be an
     * RTApplication for the cast to succeed.
     */
    public FriendListAdapter(Context context) {
        inflater = LayoutInflater.from(context.getApplicationContext());
        imageLoader = ((RTApplication) context.getApplicationContext()).getImageLoader();
    }

    public final void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public final void setListener(FriendItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setItems(List items) {
        // The selection is an index, so it is reset before the new list arrives; otherwise the
        // highlight would land on whatever entry now sits at the old index.
        selectedPosition = -1;
        super.setItems(items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up once, then the holder is kept in the row's
        // tag for reuse.
        if (convertView == null) {
            currentHolder = new FriendViewHolder();
            convertView = inflater.inflate(R.layout.view_item_friend_list, null);
            currentHolder.titleView = (TextView) convertView.findViewById(R.id.tvFLTitile);
            currentHolder.headView = (NetworkImageView) convertView.findViewById(R.id.ivFLHead);
            currentHolder.nameView = (TextView) convertView.findViewById(R.id.tvFLName);
            currentHolder.stateView = (TextView) convertView.findViewById(R.id.tvFLState);
            currentHolder.detailView = (ImageView) convertView.findViewById(R.id.ivFLDetail);
            currentHolder.stateIconView = (ImageView) convertView.findViewById(R.id.ivFLState);
            currentHolder.rootView = (ViewGroup) convertView.findViewById(R.id.lytFLRoot);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (FriendViewHolder) convertView.getTag();
        }
        final FriendInfo fi = (FriendInfo) getEntry(position);
        String sectionName = fi.getSectionName();
        // A header is shown at position 0 and wherever the section name differs from the previous
        // entry's. For sections A, A, B, positions 0 and 2 show headers and position 1 hides it.
        // The comparison calls equals on the current name, so that name must not be null.
        if (position == 0) {
            currentHolder.titleView.setVisibility(View.VISIBLE);
            currentHolder.titleView.setText(sectionName);
        } else {
            if (!sectionName.equals(((FriendInfo) items.get(position - 1)).getSectionName())) {
                currentHolder.titleView.setText(sectionName);
                currentHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                currentHolder.titleView.setVisibility(View.GONE);
            }
        }
        currentHolder.nameView.setText(fi.getAlias());
        currentHolder.headView.setImageUrl(fi.getHeadUrl(), imageLoader);
        // The two sharing flags give four cases, each with its own state icon and label: both
        // true, only isShareLocToMe, only isShareLoc, or neither.
        if (fi.isShareLocToMe()) {
            if (fi.isShareLoc()) {
                currentHolder.stateIconView.setImageResource(R.drawable.friend_state_1);
                currentHolder.stateView.setText("互相共享位置");
            } else {
                currentHolder.stateIconView.setImageResource(R.drawable.friend_state_2);
                currentHolder.stateView.setText("Ta共享位置给我");
            }
        } else {
            if (fi.isShareLoc()) {
                currentHolder.stateIconView.setImageResource(R.drawable.friend_state_3);
                currentHolder.stateView.setText("我共享位置给Ta");
            } else {
                currentHolder.stateIconView.setImageResource(R.drawable.friend_state_4);
                currentHolder.stateView.setText("互相未共享位置");
            }
        }
        // The detail icon and background are set on both branches, so a recycled row never keeps
        // the selection look of another position.
        if (selectedPosition == position) {
            currentHolder.detailView.setImageResource(R.drawable.friend_detail_selector);
            currentHolder.rootView.setBackgroundResource(R.drawable.global_green_shape);
        } else {
            currentHolder.detailView.setImageResource(R.drawable.friend_mark);
            currentHolder.rootView.setBackgroundResource(R.drawable.global_transparent_selector);
        }

        // New listeners are made on every bind because they capture the position; keeping the old
        // ones would report the row's previous position.
        currentHolder.detailView.setOnClickListener(new FriendDetailClickListener(this, position));
        currentHolder.rootView.setOnClickListener(new FriendRowClickListener(this, position));
        return convertView;
    }
}
