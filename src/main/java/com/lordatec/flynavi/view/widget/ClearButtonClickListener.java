/*
 * Clears the owning EditTextWithClear's inner edit text when its clear button is tapped, by
 * setting the text to null.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

final class ClearButtonClickListener
  implements View.OnClickListener
{
  final EditTextWithClear owner;

  ClearButtonClickListener(EditTextWithClear paramEditTextWithClear)
  {
    this.owner = paramEditTextWithClear;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.editText.setText(null);
  }
}
