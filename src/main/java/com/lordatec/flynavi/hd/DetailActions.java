/*
 * Chooses the action name for a detail screen from the caller's flags and dispatches it through
 * the home activity with the given arguments.
 */
package com.lordatec.flynavi.hd;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.fragment.MerchantDetailFragment;
import com.lordatec.flynavi.model.Poi;

public final class DetailActions {
    
    public static void openWelfareCouponDetail(HomeActivity homeActivity, AbsHandleEventFragment form, Bundle args, boolean mask, boolean isFromList) {
        // mask takes priority over isFromList, so with both true only the mark2 action is sent.
        // With both false the plain detail action is sent.
        if(mask) {
            homeActivity.dispatchEvent(new ActionEvent("action.welfare.coupon.detail.mark2", form, args));
        } else if(isFromList){
            homeActivity.dispatchEvent(new ActionEvent("action.welfare.coupon.detail.close3", form, args));
        } else {
            homeActivity.dispatchEvent(new ActionEvent("action.welfare.coupon.detail", form, args));
        }
    }
    
    public static void openPoiDetail(HomeActivity homeActivity, AbsHandleEventFragment form, Poi poi, boolean isMask) {
        // Both branches build the same arguments from the place, and only the action name depends
        // on isMask.
        if(isMask) {
            homeActivity.dispatchEvent(new ActionEvent("action.poi.detail.mark", form, MerchantDetailFragment.createArguments(poi)));
        } else {
            homeActivity.dispatchEvent(new ActionEvent("action.poi.detail", form, MerchantDetailFragment.createArguments(poi)));
        }
    }
    
}
