/*
 * Supplies the single-TextView row for the input advice list: createView inflates the row layout
 * and initViews finds the text view that the adapter fills.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

final class InputAdviceViewHolder implements ViewHolder{
    /**
     * Set by initViews and null until that has run on an inflated row.
     */
    public TextView adviceView;

    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.view_item_input_advice, null);
    }

    @Override
    public final void initViews(View convertView) {
        adviceView = (TextView) convertView.findViewById(R.id.tvInputAdvice);
    }
}
