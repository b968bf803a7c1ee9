/*
 * Sends a set-carefree action for a place to the home activity, and remembers the caller's request
 * code in static state.
 */
package com.lordatec.flynavi.hd;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.model.Poi;

public final class CarefreeActions {
    
    public static int carefreeRequestCode = 1001;
    
    public static void setCarefree(HomeActivity homeActivity, AbsHandleEventFragment form, Poi poi, int requestCode) {
        
        // A zero request code keeps the code from an earlier call, and that code starts at 1001.
        if(0 != requestCode) {
            carefreeRequestCode = requestCode;
        }
        
        Bundle args = new Bundle();
        args.putParcelable("poi", poi);
        homeActivity.dispatchEvent(new ActionEvent("action.set.carefree", form, args));
    }
}
