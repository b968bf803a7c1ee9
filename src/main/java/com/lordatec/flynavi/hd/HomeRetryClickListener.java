/*
 * Dialog button handler that advances the home activity's dialog queue on any button.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;

final class HomeRetryClickListener implements DialogInterface.OnClickListener {

    final HomeActivity homeActivity;

    HomeRetryClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This behaves the same as HomeRefreshClickListener, and both the dialog and which
        // arguments are ignored.
        homeActivity.dialogQueue.advance();
    }
}
