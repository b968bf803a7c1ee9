/*
 * Selects the city row it was built for when tapped, then has the adapter redraw so that the icon
 * and colour move to that row.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.view.View;

final class CityRowClickListener
        implements android.view.View.OnClickListener
{

    final CityListAdapter adapter;
    final int position;

    CityRowClickListener(CityListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v)
    {
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
    }
}
