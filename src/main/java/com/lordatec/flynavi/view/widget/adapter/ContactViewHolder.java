/*
 * Plain holder of a contact row's views, filled once by ContactListAdapter and kept as the row's
 * tag.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通信录列表条目的视图控件集合
 *
 */
final class ContactViewHolder {

	TextView nameView;
	TextView telView;
	ImageView toolButton;
	ViewGroup rootLayout;

}
