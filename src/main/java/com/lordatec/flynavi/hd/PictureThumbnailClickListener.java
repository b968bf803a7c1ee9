/*
 * Jumps the pager to the clicked thumbnail's position; the pager's page change listener then
 * updates the index, counter, arrows and highlight, so thumbnail and page positions must match.
 */
package com.lordatec.flynavi.hd;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击缩略图翻到对应的图片
 */
final class PictureThumbnailClickListener implements AdapterView.OnItemClickListener {

    final PictureDisplayActivity activity;

    PictureThumbnailClickListener(PictureDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.viewPager.setCurrentItem(position);
    }
}
