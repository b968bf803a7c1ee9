/*
 * Pager adapter with one PictureDetailFragment per picture, built on demand by getItem; as a
 * FragmentStatePagerAdapter it keeps only saved state, not the fragments, for pages out of range.
 */
package com.lordatec.flynavi.hd;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lordatec.flynavi.hd.fragment.PictureDetailFragment;
import com.lordatec.flynavi.model.PictureInfo;

import java.util.ArrayList;

/**
 * 每张图片一页
 */
final class PicturePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Every element must be a PictureInfo, as getItem casts it; the page count follows the list
     * size at each call.
     */
    private final ArrayList pictures;

    PicturePagerAdapter(FragmentManager fragmentManager, ArrayList pictures) {
        super(fragmentManager);
        this.pictures = pictures;
    }

    @Override
    public final Fragment getItem(int position) {
        return PictureDetailFragment.newInstance((PictureInfo) pictures.get(position));
    }

    @Override
    public final int getCount() {
        return pictures.size();
    }
}
