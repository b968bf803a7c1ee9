/*
 * Shows a date picker dialog preset to a given date and reports the chosen date to an optional
 * listener. showPicker stores the date before showing, onCreateView copies it into the picker, and
 * the OK button reads the picker back and passes the values to DateSetListener. Both buttons then
 * dismiss the dialog. The dialog is shown without a title and is 350 dp wide with its height
 * fitted to the content.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.DatePicker;

public class DateSetDialog extends DialogFragment
        implements View.OnClickListener
{
    private Button cancelButton;
    private DatePicker datePicker;
    private DateSetListener dateSetListener;
    private int day;
    private int month;
    private Button okButton;
    private int year;

    /**
     * The date must be stored before show(), because onCreateView later reads these fields to
     * preset the picker.
     */
    public final void showPicker(FragmentManager manager, int year, int month, int day)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        show(manager, "datePicker");
    }

    public final void setDateSetListener(DateSetListener listener)
    {
        dateSetListener = listener;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Window size is set here, after the dialog exists. Width is 350 dp converted to pixels,
        // and -2 fits the height to the content.
        getDialog().getWindow().setLayout(ViewUtils.dpToPx(getActivity(), 350.0F), -2);
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.okButton:
            // With no listener set, OK only closes the dialog.
            if (dateSetListener != null)
                dateSetListener.onDateSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDay());
            // falls through: the dialog is dismissed after confirming as well

        case R.id.cancelButton:
            dismiss();
            break;
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Style 1 shows the dialog without a title.
        setStyle(1, R.style.dialog_custom);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.dialog_date_picker, container, false);
        datePicker = (DatePicker)v.findViewById(R.id.datePicker);
        datePicker.setDate(year, month, day);
        cancelButton = (Button)v.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        okButton = (Button)v.findViewById(R.id.okButton);
        okButton.setOnClickListener(this);
        return v;
    }
}
