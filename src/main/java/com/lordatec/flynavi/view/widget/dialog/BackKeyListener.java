/*
 * Closes the image-source dialog when the back key is pressed, handling that key itself and
 * letting every other key pass through.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener
        implements android.view.View.OnKeyListener
{

    final HeaderImgSetDialog dialog;

    BackKeyListener(HeaderImgSetDialog headerImgSetDialog)
    {
        dialog = headerImgSetDialog;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Key code 4 is the back key, and returning true consumes it. Returning false for any
        // other key leaves it to the view's normal handling.
        if (keyCode == 4)
        {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
