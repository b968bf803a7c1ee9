/*
 * Text watcher that shows the fragment's clear button only while the watched text is non-empty.
 * Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.lordatec.flynavi.hd.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {

  final FriendDetailFragment fragment;

  ClearButtonWatcher(final FriendDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void beforeTextChanged(final CharSequence s, final int start,
                                      final int count, final int after) {
  }

  @Override
  public final void onTextChanged(final CharSequence s, final int start,
                                  final int before, final int count) {

  }

  @Override
  public final void afterTextChanged(final Editable s) {
    // This runs after every edit, so any change that empties the text, such as setText(""), hides
    // the button again.
    if (s.length() == 0) {
      fragment.clearButton.setVisibility(View.GONE);
    } else {
      fragment.clearButton.setVisibility(View.VISIBLE);
    }
  }
}
