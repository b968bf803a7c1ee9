/*
 * View click handler that starts the logo animation on the logo activity, whatever view was
 * clicked.
 */
package com.lordatec.flynavi.hd;

import android.view.View;

/**
 * Logo点击事件处理监听器.
 * 
 */
final class LogoClickListener implements View.OnClickListener {
    final LogoActivity logoActivity;

    LogoClickListener(LogoActivity activity) {
        this.logoActivity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The clicked view is ignored.
        logoActivity.showLogoAnimation();
    }
}
