/*
 * Toggles the expansion of the province at the position captured when its header row was bound, by
 * calling the adapter's toggleProvince.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

final class ProvinceClickListener implements View.OnClickListener{
    final ProvinceAdapter adapter;
    final int position;

    ProvinceClickListener(ProvinceAdapter adapter,int position){
        this.adapter= adapter;
        this.position= position;
    }
    @Override
    public final void onClick(View view) {
        adapter.toggleProvince(position);
    }
}
