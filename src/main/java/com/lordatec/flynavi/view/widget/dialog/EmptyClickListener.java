package com.lordatec.flynavi.view.widget.dialog;

import android.content.DialogInterface;

/**
 * Click listener that does nothing when clicked. It only keeps a reference to the
 * VoiceSearchController it was created with.
 */
final class EmptyClickListener
        implements android.content.DialogInterface.OnClickListener
{

    final VoiceSearchController owner;

    EmptyClickListener(VoiceSearchController controller)
    {
        owner = controller;
    }

    public final void onClick(DialogInterface dialog, int i)
    {
    }
}
