/*
 * Shows coupon POI rows, each with a numbered title, a marker icon when the POI has coupons, a
 * description, a formatted distance, a subtype name and a network photo. It also highlights one
 * selected row. Holders are CouponViewHolder2 instances, and the selection is a single index where
 * -1 means none.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.CouponPOI;

public final class CouponAdapter2 extends BaseViewHolderAdapter {
    /**
     * -1 marks no selection; any index that matches no row also highlights nothing.
     */
    private int selectedPosition=-1;

    public CouponAdapter2(Context context) {
        super(context);
    }

    @Override
    public final ViewHolder createViewHolder() {
        return new CouponViewHolder2(this);
    }
    public final void setSelectedPosition(int position){
        this.selectedPosition=position;
        this.notifyDataSetChanged();
    }
    @Override
    public final void bindViewHolder(ViewHolder viewHolder, int position) {
        // Items must be CouponPOI instances or this cast throws.
        CouponPOI meter=(CouponPOI)getItem(position);
        CouponViewHolder2 holder=(CouponViewHolder2)viewHolder;

        // Numbering adds 1 to the position, so the row at position 0 reads "1." followed by the
        // title.
        holder.titleView.setText((position+1)+"."+meter.getTitle());

        // A drawable slot of 0 means no drawable, so only POIs with a nonzero coupon count get the
        // icon, at the right end of the title.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,meter
                .getCouponsNum() == 0?0: R.drawable.icon_preferential_list,0);

        holder.descView.setText(meter.getSnippet());

        holder.distanceView.setText(DistanceFormatter.format(meter.getDistance()));
        holder.typeView.setText(meter.getSubTypeName());
        // The image loader is taken from the application object, so the application context must
        // be an RTApplication or this cast throws.
        holder.imageView.setImageUrl(meter.getPhotoUrl(),(
                (RTApplication) context.getApplicationContext()).getImageLoader());
        // Every bind resets the background, so a recycled row drops a highlight it showed for
        // another position.
        holder.rootView.setBackgroundResource(this.selectedPosition==position?
                R.drawable.global_green_shape:R.drawable.global_transparent_selector);
    }
    public final int getSelectedPosition() {
        return this.selectedPosition;
    }
}
