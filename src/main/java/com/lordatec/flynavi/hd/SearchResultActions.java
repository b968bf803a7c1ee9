/*
 * Puts the state and result type into a bundle and dispatches the search-result action through the
 * home activity.
 */
package com.lordatec.flynavi.hd;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;

public final class SearchResultActions {
    
    public static void openSearchResult(HomeActivity homeActivity, AbsHandleEventFragment form, int state, int resultType) {
        Bundle args = new Bundle();
        // Neither value is checked, so any pair of ints is passed on.
        args.putInt("state", state);
        args.putInt("result_type", resultType);
        homeActivity.dispatchEvent(new ActionEvent("action.seach.result", form, args));
    }
}
