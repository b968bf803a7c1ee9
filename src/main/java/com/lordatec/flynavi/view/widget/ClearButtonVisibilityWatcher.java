/*
 * Keeps the clear button's visibility in step with the edit text's content; only the after-change
 * callback does anything.
 */
package com.lordatec.flynavi.view.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

final class ClearButtonVisibilityWatcher
  implements TextWatcher
{
  final EditTextWithClear owner;
  final ImageView clearButton;

  ClearButtonVisibilityWatcher(EditTextWithClear paramEditTextWithClear, ImageView paramImageView)
  {
    this.owner = paramEditTextWithClear;
    this.clearButton = paramImageView;
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // Shows the button (0) while any text is present and sets it to 8 once the text is empty, so
    // the clear control appears only when there is something to clear.
    if (paramEditable.length() > 0)
      this.clearButton.setVisibility(0);
    else
      this.clearButton.setVisibility(8);
  }
}
