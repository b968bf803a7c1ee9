/*
 * Puts the share text in a bundle under "content" and dispatches the Weibo share action, masked or
 * not, through the home activity.
 */
package com.lordatec.flynavi.hd;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;

public final class WeiboShareActions {

    public static void openWeiboShare(HomeActivity homeActivity, AbsHandleEventFragment form,
            String content, boolean isMask) {
        Bundle args = new Bundle();
        args.putString("content", content);
        // Only the action name depends on isMask.
        if (isMask) {
            homeActivity.dispatchEvent(new ActionEvent("action.weiboShare.mask", form, args));
        } else {
            homeActivity.dispatchEvent(new ActionEvent("action.weiboShare", form, args));
        }
    }

}
