/*
 * Shows a borderless loading dialog with an animated image and an optional message, placed one
 * third of the screen height down from the top. A message set before the views exist is kept in a
 * field and applied in onCreate. show positions the window and then posts the RestartRunner made
 * in the constructor to run 100 ms later. dismiss stops the animation if it is still running.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

public final class ProgressDialog extends AlertDialog
{

    /**
     * Package-visible and null until onCreate reads it from the image view.
     */
    AnimationDrawable animation;
    private CharSequence message;
    private ImageView progressBar;
    private TextView messageView;
    private Handler handler;
    private Runnable startTask;
    private int offsetY;

    public ProgressDialog(Context context)
    {
        super(context, R.style.progress_dialog);
        animation = null;
        // new Handler() binds to the looper of the constructing thread, so a dialog must be built
        // on a thread that has one.
        handler = new Handler();
        startTask = new RestartRunner(this);
        // The vertical offset is fixed at construction; for example, a height of 1920 pixels gives
        // 640.
        offsetY = context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    /**
     * Same setup as the other constructor but with the floating style. The byte argument is not
     * read.
     */
    public ProgressDialog(Context context, byte flag)
    {
        super(context, R.style.progress_dialog_float);
        animation = null;
        handler = new Handler();
        startTask = new RestartRunner(this);
        offsetY = context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    public static ProgressDialog showProgress(Context context, CharSequence message,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        ProgressDialog dialog;
        dialog = new ProgressDialog(context);
        // Before the first show the view is still null, so this is skipped and onCreate applies
        // the stored message instead.
        if (dialog.messageView != null)
            dialog.messageView.setText(message);
        dialog.message = message;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * The animation is stopped only if onCreate created it and it is still running.
     */
    public final void dismiss()
    {
        super.dismiss();
        if (animation != null && animation.isRunning())
        {
            animation.stop();
        }
    }

    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_custom_progress_dialog);
        messageView = (TextView)findViewById(R.id.tvMessage);
        progressBar = (ImageView)findViewById(R.id.ivProgressBar);
        // Needs the layout's image drawable to be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable)progressBar.getDrawable();
        if (message != null)
        {
            CharSequence message = this.message;
            if (messageView != null)
                messageView.setText(message);
            this.message = message;
        }
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key code 84 is the search key, which is consumed so it has no effect while loading.
        if (keyCode == 84)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Safe to call before or after creation, because the text is stored and also set on the view
     * once the view exists.
     */
    public final void setMessage(CharSequence message)
    {
        if (messageView != null)
            messageView.setText(message);
        this.message = message;
    }

    public final void show()
    {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Gravity and offset are written before super.show so the window opens at that position.
        // Each show posts the runner again.
        params.gravity = 49;
        params.y = offsetY;
        onWindowAttributesChanged(params);
        super.show();
        handler.postDelayed(startTask, 100L);
    }
}
