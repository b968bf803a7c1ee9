/*
 * Dispatches the message-list action, masked or not, through the home activity with no arguments.
 */
package com.lordatec.flynavi.hd;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;

public final class MessageListActions {
    
    public static void openMessageList(HomeActivity homeActivity, AbsHandleEventFragment form, boolean isMask) {
        // Both branches pass a null bundle, and isMask changes only the action name.
        if(isMask) {
            homeActivity.dispatchEvent(new ActionEvent("action.messageList.mask", form, null));
        } else {
            homeActivity.dispatchEvent(new ActionEvent("action.messageList", form, null));
        }
    }
    
}
