/*
 * Sends the suggestion string at the bound position to the adapter's InputAdviceListener when its
 * row is clicked.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

final class InputAdviceClickListener implements View.OnClickListener{
    final InputAdviceAdapter adapter;
    final int position;
    InputAdviceClickListener(InputAdviceAdapter adapter, int position){
        this.adapter= adapter;
        this.position= position;
    }
    @Override
    public final void onClick(View view) {
        // The string is read from the list at click time, so if setItems has replaced the list
        // since binding, the entry at the stored position of the new list is sent.
        if (adapter.listener != null)
            adapter.listener.onAdviceSelected((String) adapter.items.get(position));
    }
}
