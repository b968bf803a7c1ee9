/*
 * Lists suggestion strings, one TextView per row, and reports a tapped suggestion to an
 * InputAdviceListener. The base class handles row recycling. Binding sets the text and attaches a
 * click listener that remembers the row's position.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;

public final class InputAdviceAdapter extends BaseViewHolderAdapter {
    InputAdviceListener listener;

    public InputAdviceAdapter(Context context) {
        super(context);
    }

    @Override
    public final ViewHolder createViewHolder() {
        return new InputAdviceViewHolder();
    }

    public final void setListener(InputAdviceListener listener) {
        this.listener = listener;
    }

    @Override
    public final void bindViewHolder(ViewHolder holder, int position) {
        // Items must be Strings, or this cast throws.
        String keyword = (String) getItem(position);
        InputAdviceViewHolder inputAdviceViewHolder = (InputAdviceViewHolder) holder;
        inputAdviceViewHolder.adviceView.setText(keyword);
        // A new listener is made per bind, since a recycled row's old listener holds a different
        // position.
        inputAdviceViewHolder.adviceView.setOnClickListener(new InputAdviceClickListener(this, position));
    }
}
