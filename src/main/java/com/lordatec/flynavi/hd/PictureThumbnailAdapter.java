/*
 * Thumbnail strip for PictureDisplayActivity: each row is a square NetworkImageView loading the
 * picture's small URL through the application's shared image loader. Selection is read from
 * activity.currentIndex in every getView, so the highlight only moves when notifyDataSetChanged is
 * called after that index changes.
 */
package com.lordatec.flynavi.hd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.model.PictureInfo;

import java.util.ArrayList;

/**
 * 缩略图列表，当前页的缩略图为选中状态
 */
final class PictureThumbnailAdapter extends BaseAdapter {

    private final Context context;

    final PictureDisplayActivity activity;

    private final ArrayList pictures;

    PictureThumbnailAdapter(Context context, PictureDisplayActivity activity, ArrayList pictures) {
        this.context = context;
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public final int getCount() {
        return pictures.size();
    }

    @Override
    public final Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot, not the picture, if the list is
        // reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a view this adapter made before, so the cast holds; a recycled view keeps
        // its size and only gets a new URL and selection.
        NetworkImageView imageView = (NetworkImageView) convertView;
        if (imageView == null) {
            imageView = new NetworkImageView(context);
            // The size is taken from the parent's height only when a view is first made; e.g. a 96
            // px high strip gives 96 by 96 thumbnails, and a parent not yet laid out gives 0.
            int size = parent.getHeight();
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        imageView.setImageUrl(((PictureInfo) pictures.get(position)).getSmallUrl(),
                ((RTApplication) context.getApplicationContext()).getImageLoader());
        // Set on reused views too, or a recycled view would keep the highlight of the item it
        // showed before.
        imageView.setSelected(position == activity.currentIndex);
        return imageView;
    }
}
