package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.volley.VolleyError;
import com.lordatec.flynavi.common.volley.toolbox.r;
import com.lordatec.flynavi.common.volley.toolbox.s;

final class PictureLoadListener implements s {
    PictureLoadListener(PictureDetailFragment paramPictureDetailFragment) {
        fragment = paramPictureDetailFragment;
    }

    @Override
    public final void a(VolleyError paramVolleyError) {
        // On a VolleyError both fragment calls run in this order, and the error itself is not
        // read.
        PictureDetailFragment.access$5000(fragment);
        PictureDetailFragment.access$5100(fragment);
    }

    @Override
    public final void a(r paramImageContainer, boolean paramBoolean) {
        // Does nothing once imageView is null or the container yields no bitmap. The boolean is
        // ignored.
        if ((fragment.imageView != null) && (paramImageContainer.b() != null)) {
            PictureDetailFragment.access$5300(fragment);
            fragment.imageView.setImageBitmap(paramImageContainer.b());
        }
    }
    
    final PictureDetailFragment fragment;
}
