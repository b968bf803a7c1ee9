/*
 * Dismisses the owner's dialog on click, reading the dialog field from the owner each time a click
 * fires.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

// 关闭对话框
final class DismissClickListener implements View.OnClickListener {
	final CitySuggestDialog owner;
	DismissClickListener(CitySuggestDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.dialog.dismiss();
	}
}
