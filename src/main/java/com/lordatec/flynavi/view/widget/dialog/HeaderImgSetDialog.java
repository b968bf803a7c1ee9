/*
 * Lets the user choose to take a photo or pick one from the gallery, and reports the choice to an
 * optional ImageSourceListener. Any of the three buttons dismisses the dialog; cancel just closes
 * it without a callback. The back key is handled through BackKeyListener on the root view. The
 * dialog is shown without a title and is 350 dp wide with its height fitted to the content.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.hd.R;

public class HeaderImgSetDialog extends DialogFragment
        implements View.OnClickListener
{
    private View cancelButton;
    private View galleryButton;
    private ImageSourceListener listener;
    private View photographButton;

    public final void setActionListener(ImageSourceListener _listener)
    {
        listener = _listener;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(ViewUtils.dpToPx(getActivity(), 350.0F), -2);
    }

    /**
     * The dialog is dismissed after every button, including cancel and clicks that arrive while no
     * listener is set.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.photographButton:
            if (listener != null)
                listener.onPhotograph();
            break;
        case R.id.galleryButton:
            if (listener != null)
                listener.onGallery();
            break;
        }
        dismiss();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.dialog_custom);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.dialog_header_img_picker, container, false);
        galleryButton = v.findViewById(R.id.galleryButton);
        galleryButton.setOnClickListener(this);
        photographButton = v.findViewById(R.id.photographButton);
        photographButton.setOnClickListener(this);
        cancelButton = v.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        // The root view asks for focus so that the key listener attached next receives key events,
        // back included.
        v.requestFocus();
        v.setOnKeyListener(new BackKeyListener(this));
        return v;
    }
}
