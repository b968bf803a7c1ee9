package com.lordatec.flynavi.view.widget.dialog;

/**
 * Callback that receives the image-source choice made in HeaderImgSetDialog.
 */
public interface ImageSourceListener
{

    public abstract void onGallery();

    public abstract void onPhotograph();
}
