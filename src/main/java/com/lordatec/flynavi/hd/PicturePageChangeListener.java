/*
 * Keeps PictureDisplayActivity's picture UI in step with the pager: on each selected page it
 * stores the index, then redraws the counter, the arrows and the thumbnail strip from it.
 */
package com.lordatec.flynavi.hd;

import android.support.v4.view.ViewPager;

/**
 * 翻页时更新页码、箭头及缩略图选中项
 */
final class PicturePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PictureDisplayActivity activity;

    PicturePageChangeListener(PictureDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // Set before the thumbnail refresh below, since PictureThumbnailAdapter highlights the
        // item equal to currentIndex.
        activity.currentIndex = position;
        // Positions are zero-based; e.g. position 0 of 5 pictures shows "1/5".
        activity.pageNumberText.setText((position + 1) + "/" + activity.pictures.size());
        activity.updateArrowVisibility(position);
        activity.thumbnailAdapter.notifyDataSetChanged();
    }
}
