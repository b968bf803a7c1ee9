/*
 * Broadcast receiver that clears the About screen's radio group when the broadcast names the
 * fragment that matches the checked button.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.hd.R;

final class TabResetReceiver extends BroadcastReceiver {

  final AboutFragment fragment;

  TabResetReceiver(final AboutFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    final String replace = intent.getStringExtra("");
    final int selectedId = fragment.aboutRadioGroup.getCheckedRadioButtonId();

    // Each known fragment name pairs with one button: WebHelpFragment with helpLayout,
    // FeedBackFragment with feedbackLayout, and ContactUsFragment with lytAbout. -1 means nothing
    // is checked, so there is nothing to clear.
    final boolean selected = selectedId != -1
        && (("WebHelpFragment".equals(replace) && selectedId == R.id.helpLayout)
            || ("FeedBackFragment".equals(replace) && selectedId == R.id.feedbackLayout) || ("ContactUsFragment"
              .equals(replace) && selectedId == R.id.lytAbout));

    // Any other name, or a missing extra, leaves the current selection as it is.
    if (selected) {
      fragment.aboutRadioGroup.clearCheck();
    }

  }

}
