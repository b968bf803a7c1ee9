/*
 * Receives Volley image results for the picture detail fragment: a failure makes the fragment show
 * its load-failed state and clear its image container, a success puts the bitmap into its image
 * view.
 */
package com.lordatec.flynavi.hd.fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

final class PictureLoadListener implements ImageListener {
    PictureLoadListener(PictureDetailFragment paramPictureDetailFragment) {
        fragment = paramPictureDetailFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError paramVolleyError) {
        fragment.showLoadFailed();
        fragment.clearImageContainer();
    }

    @Override
    public final void onResponse(ImageContainer paramImageContainer, boolean paramBoolean) {
        // Volley can call onResponse with a null bitmap before the image arrives, so only a real
        // bitmap replaces the message image.
        if ((fragment.imageView != null) && (paramImageContainer.getBitmap() != null)) {
            fragment.hideMessageImage();
            fragment.imageView.setImageBitmap(paramImageContainer.getBitmap());
        }
    }
    
    final PictureDetailFragment fragment;
}
