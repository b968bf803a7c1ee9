package com.lordatec.flynavi.view.widget.dialog;

/**
 * Callback that receives a single text result.
 */
public interface TextResultCallback
{

    public abstract void onText(String s);
}
