/*
 * Contract for BaseViewHolderAdapter rows: createView inflates a row, then initViews finds its
 * child views.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewHolder {
    View createView(LayoutInflater inflater);

    void initViews(View convertView);
}
