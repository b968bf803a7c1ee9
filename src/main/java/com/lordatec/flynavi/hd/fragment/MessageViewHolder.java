/*
 * Holds a message row's three text views, so getView can reuse them without new lookups.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.TextView;

final class MessageViewHolder {
    TextView typeView;

    TextView contentView;

    TextView timeView;
}
