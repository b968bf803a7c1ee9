/*
 * Builds a modal message dialog with a title, text or a custom content view, optional cancel and
 * confirm buttons, and an optional tip checkbox. The factory methods and the chained setters only
 * store values in fields. onCreate, which runs when the dialog is first shown, applies them to the
 * inflated layout. A button is shown only if its listener is non-null. Button clicks go through
 * PositiveButtonListener for cancel and NegativeButtonListener for confirm, which dismiss first
 * when autoDismiss is true. start and isBusy map the DialogTask calls onto show and isShowing.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.hd.R;

public final class MessageDialog extends AlertDialog
        implements DialogTask
{

    private CompoundButton.OnCheckedChangeListener checkedListener = null;
    private String cancelText = null;
    private String confirmText = null;
    /**
     * Package-visible so the button listener classes can call it. It decides at creation whether
     * the cancel button is shown.
     */
    DialogInterface.OnClickListener cancelListener = null;
    private Button cancelButton = null;
    private RelativeLayout contentLayout = null;
    private TextView contentView = null;
    /**
     * When true, both button listeners dismiss the dialog before calling the callback.
     */
    boolean autoDismiss = true;
    /**
     * Mirrors the value last passed to setCancelable, so that onCreate can apply it again.
     */
    private boolean cancelable = false;
    private Button confirmButton = null;
    DialogInterface.OnClickListener confirmListener = null;
    private View customView = null;
    private int dialogHeight = 0;
    private int dialogWidth = 0;
    private int screenHeight = 0;
    private int screenWidth = 0;
    private CheckBox tipCheckBox = null;
    private String tipText = null;
    private TextView titleView = null;
    private String title = null;
    private String content = null;

    public MessageDialog(Activity activity)
    {
        super(activity, R.style.message_dialog);
    }

    /**
     * The custom view replaces the text content in onCreate. Whether back can close the dialog
     * follows the cancle argument.
     */
    public static MessageDialog createDialog(Activity activity, View view, boolean cancle,
                                             android.content.DialogInterface.OnClickListener cancelListener, android.content.DialogInterface.OnClickListener confirmListener)
    {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.customView = view;
        dialog.cancelListener = cancelListener;
        dialog.confirmListener = confirmListener;
        dialog.checkedListener = null;
        dialog.cancelable = cancle;
        dialog.setCancelable(cancle);
        return dialog;
    }

    /**
     * Text dialogs are always created non-cancelable. An empty title, content or button label
     * leaves the layout's own text in place.
     */
    public static MessageDialog createTextDialog(Activity activity, String title, String content,
            android.content.DialogInterface.OnClickListener cancelListener, android.content.DialogInterface.OnClickListener confirmListener, String cancelText,
            String confirmText)
    {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.content = content;
        dialog.cancelListener = cancelListener;
        dialog.confirmListener = confirmListener;
        dialog.checkedListener = null;
        dialog.cancelable = false;
        dialog.setCancelable(false);
        dialog.title = title;
        dialog.cancelText = cancelText;
        dialog.confirmText = confirmText;
        return dialog;
    }

    /**
     * Same as createTextDialog, with the same arguments and result.
     */
    public static MessageDialog create(Activity activity, String title, String content,
            android.content.DialogInterface.OnClickListener cancelListener, android.content.DialogInterface.OnClickListener confirmListener, String cancelText,
            String confirmText)
    {
        return createTextDialog(activity, title, content, cancelListener, confirmListener, cancelText, confirmText);
    }

    public static MessageDialog createDialog(Activity activity, String title, String content,
            android.content.DialogInterface.OnClickListener cancelListener, android.content.DialogInterface.OnClickListener confirmListener, String cancelText,
            String confirmText)
    {
        return createTextDialog(activity, title, content, cancelListener, confirmListener, cancelText, confirmText);
    }

    public final MessageDialog setCancelListener(android.content.DialogInterface.OnClickListener cancelListener)
    {
        this.cancelListener = cancelListener;
        return this;
    }

    public final MessageDialog setCustomView(View customView)
    {
        this.customView = customView;
        return this;
    }

    public final MessageDialog setCheckedListener(android.widget.CompoundButton.OnCheckedChangeListener checkedListener)
    {
        this.checkedListener = checkedListener;
        return this;
    }

    public final MessageDialog setTitleText(String title)
    {
        this.title = title;
        return this;
    }

    /**
     * Sizes the window to 85% of the screen, taking width and height by orientation (2 landscape,
     * 1 portrait). Portrait 1080×1920 gives a height of (int)(1920*0.85)=1632 and a width of
     * (int)(1080*0.85)=918. In landscape with metrics 1920×1080, screenWidth becomes 1080, so both
     * sides come out as 918. With any other orientation value the screen fields keep their earlier
     * values, which are 0 before the first call, giving a 0×0 window.
     */
    public final void applyWindowSize()
    {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if (getContext().getResources().getConfiguration().orientation == 2)
        {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
            dialogHeight = (int)(screenWidth * 0.85);
        } else
        if (getContext().getResources().getConfiguration().orientation == 1)
        {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            dialogHeight = (int)(screenHeight * 0.85);
        }
        dialogWidth = (int)(screenWidth * 0.85);
        getWindow().getAttributes().height = dialogHeight;
        getWindow().getAttributes().width = dialogWidth;
        getWindow().clearFlags(0x20000);
    }

    /**
     * Recomputes the window size from the current configuration and display metrics.
     */
    public final void refreshLayout()
    {
        applyWindowSize();
    }

    public final MessageDialog setConfirmListener(android.content.DialogInterface.OnClickListener confirmListener)
    {
        this.confirmListener = confirmListener;
        return this;
    }

    public final MessageDialog setContentText(String content)
    {
        this.content = content;
        return this;
    }

    public final void start()
    {
        show();
    }

    public final MessageDialog setCancelText(String cancelText)
    {
        this.cancelText = cancelText;
        return this;
    }

    public final boolean isBusy()
    {
        return isShowing();
    }

    public final MessageDialog setConfirmText(String confirmText)
    {
        this.confirmText = confirmText;
        return this;
    }

    public final MessageDialog setTipText(String tipText)
    {
        this.tipText = tipText;
        return this;
    }

    /**
     * setContentView must come before the findViewById calls, or they would find nothing.
     * applyWindowSize runs once the content is set.
     */
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_dialog_message);
        titleView = (TextView)findViewById(R.id.tvMDTitle);
        contentView = (TextView)findViewById(R.id.tvMDContent);
        tipCheckBox = (CheckBox)findViewById(R.id.cbMDTips);
        contentLayout = (RelativeLayout)findViewById(R.id.lytMDContent);
        cancelButton = (Button)findViewById(R.id.btnMDCancel);
        confirmButton = (Button)findViewById(R.id.btnMDConfirm);
        applyWindowSize();
        if (!StringUtil.isEmpty(title))
            titleView.setText(title);
        if (!StringUtil.isEmpty(content))
            contentView.setText(content);
        if (!StringUtil.isEmpty(cancelText))
            cancelButton.setText(cancelText);
        if (!StringUtil.isEmpty(confirmText))
            confirmButton.setText(confirmText);
        if (!StringUtil.isEmpty(tipText))
            tipCheckBox.setText(tipText);
        // Removes the content area's existing children, then adds the custom view filling the
        // width with its height fitted to its content.
        if (customView != null)
        {
            contentLayout.removeAllViews();
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-1, -2);
            params.addRule(14);
            contentLayout.addView(customView, params);
        }
        // Visibility 8 removes the button from the layout. PositiveButtonListener sits on the
        // cancel button and reports which=0.
        if (cancelListener == null)
        {
            cancelButton.setVisibility(8);
        } else
        {
            cancelButton.setOnClickListener(new PositiveButtonListener(this));
        }
        // The confirm button gets NegativeButtonListener, which reports which=1.
        if (confirmListener == null)
        {
            confirmButton.setVisibility(8);
        } else
        {
            confirmButton.setOnClickListener(new NegativeButtonListener(this));
        }
        // The checkbox appears only when a checked listener exists. Tip text alone does not show
        // it.
        if (checkedListener != null)
        {
            tipCheckBox.setOnCheckedChangeListener(checkedListener);
            tipCheckBox.setVisibility(0);
        } else
        {
            tipCheckBox.setVisibility(8);
        }
        // Applied again last, so that the value from the factory or a later setCancelable call
        // stays in force after creation.
        setCancelable(cancelable);
    }

    /**
     * Only the back key (code 4) reaches the default handling, and whether it closes the dialog
     * still depends on setCancelable. Every other key-down is consumed.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == 4)
            return super.onKeyDown(keyCode, event);
        else
            return true;
    }

    /**
     * Keeps the field in step with the dialog's own flag, so that onCreate can apply it again.
     */
    public final void setCancelable(boolean flag)
    {
        cancelable = flag;
        super.setCancelable(flag);
    }
}
