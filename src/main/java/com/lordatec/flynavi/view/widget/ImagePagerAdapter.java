/*
 * Pages the image viewer over the layout's list of image URLs. Each page is inflated, added to the
 * container and given its URL with the application's shared image loader. The page view itself is
 * the page key, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordatec.flynavi.RTApplication;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.hd.R;

final class ImagePagerAdapter extends PagerAdapter
{
  final ImageViewPagerLayout pagerLayout;
  ImageLoader imageLoader = null;

  public ImagePagerAdapter(ImageViewPagerLayout paramImageViewPagerLayout, Context paramContext)
  {
    this.pagerLayout = paramImageViewPagerLayout;
    this.imageLoader = ((RTApplication)paramContext.getApplicationContext()).getImageLoader();
  }

  @Override
  public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    paramViewGroup.removeView((View)paramObject);
  }

  @Override
  public final int getCount()
  {
    // A null URL list counts as zero pages.
    return this.pagerLayout.imageUrls != null ? this.pagerLayout.imageUrls.size() : 0;
  }

  @Override
  public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    // Inflated with no parent; it is attached by the addView call below.
    View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.view_item_image_pager, null);
    NetworkImageView localNetworkImageView = (NetworkImageView)localView.findViewById(R.id.netWorkImageView);
    paramViewGroup.addView(localView);
    localNetworkImageView.setImageUrl((String)this.pagerLayout.imageUrls.get(paramInt), this.imageLoader);
    return localView;
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }
}
