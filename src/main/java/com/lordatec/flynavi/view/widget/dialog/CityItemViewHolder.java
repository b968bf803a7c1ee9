/*
 * Holds the four views of one city row, so that a recycled row can skip looking them up again.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CityItemViewHolder
{

    ImageView iconView;
    TextView cityNameView;
    View layerView;
    TextView titleView;
}
