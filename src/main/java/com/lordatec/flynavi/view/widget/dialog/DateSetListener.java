package com.lordatec.flynavi.view.widget.dialog;

/**
 * Callback that receives the date confirmed in DateSetDialog.
 */
public interface DateSetListener
{

    public abstract void onDateSet(int year, int month, int day);
}
