package com.lordatec.flynavi.view.widget.dialog;

/**
 * Callback that receives the area code and city name chosen in LocationSetDialog.
 */
public interface LocationSelectListener
{
    void onLocationSelected(String code, String name);
}
