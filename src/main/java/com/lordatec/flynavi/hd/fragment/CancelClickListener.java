/*
 * Dialog click handler that holds a FriendDetailFragment but does nothing when clicked, leaving
 * any dismissal to the dialog itself.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

  final FriendDetailFragment fragment;

  CancelClickListener(final FriendDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    /* do nothing */
  }
}
