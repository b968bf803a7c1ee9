/*
 * Puts a place in a bundle under "poi" and dispatches the fly-share action, masked or not, through
 * the home activity.
 */
package com.lordatec.flynavi.hd;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.model.Poi;

public final class FlyShareActions {
    
    public static void openFlyShare(HomeActivity homeActivity, AbsHandleEventFragment form, Poi poi, boolean isMask) {
        Bundle args = new Bundle();
        args.putParcelable("poi", poi);
        // The bundle is the same in both branches, and only the action name depends on isMask.
        if(isMask) {
            homeActivity.dispatchEvent(new ActionEvent("action.flyShare.mask", form, args));
        } else {
            homeActivity.dispatchEvent(new ActionEvent("action.flyShare", form, args));
        }
    }
}
