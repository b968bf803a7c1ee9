/*
 * LinearLayout that, at inflate time, stretches its first child EditText and appends a clear icon
 * after it. The icon starts hidden and gets a click listener and a text watcher, both built with
 * this layout. getText and getEditText need onFinishInflate to have found an EditText first.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.hd.R;

/**
 * 带有清空按钮的EditText，需要用作EditText的ViewGroup。
 */
public class EditTextWithClear extends LinearLayout {

    /**
     * Null until onFinishInflate finds an EditText as the first child; setText checks for null,
     * getText does not.
     */
    EditText editText;

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public final Editable getText() {
        return editText.getText();
    }

    public final void setText(CharSequence text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public final EditText getEditText() {
        return editText;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only child 0 is checked; if it is not an EditText, no icon is added and editText stays
        // null.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child instanceof EditText) {
                editText = (EditText) child;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
                // Weight 1 gives the field all the width the icon does not use; the cast relies on
                // the child carrying LinearLayout params, as XML children of this layout do.
                params.weight = 1.0F;
                editText.setLayoutParams(params);
                ImageView clearText = new ImageView(getContext());
                clearText.setImageResource(R.drawable.search_text_clear_selector);
                LinearLayout.LayoutParams clearLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 15 dp right margin, converted to pixels, keeps the icon off the layout's right
                // edge.
                clearLP.rightMargin = ViewUtils.dpToPx(getContext(), 15F);
                addView(clearText, clearLP);
                // The icon starts GONE, so it takes no space until made visible.
                clearText.setVisibility(GONE);
                clearText.setOnClickListener(new ClearButtonClickListener(this));
                editText.addTextChangedListener(new ClearButtonVisibilityWatcher(this, clearText));
            }
        }
    }
}
