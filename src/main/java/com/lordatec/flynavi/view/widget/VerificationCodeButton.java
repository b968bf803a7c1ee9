/*
 * Button for requesting a verification code that shows a countdown while disabled.
 * setEnabled(false) sets countdown to 59, shows the remaining seconds and posts
 * VerificationCodeCountdown a second later. setEnabled(true) resets the count and restores the
 * request text.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * 验证码获取按钮
 */
public class VerificationCodeButton extends Button {

    int countdown = 59;

    VerificationCodeCountdown countdownTask = new VerificationCodeCountdown(this);

    public VerificationCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 初始设定为可用
        setEnabled(true);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始设定为可用
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            countdown = 0;
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            setText("获取验证码");
        } else {
            countdown = 59;
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            setText(countdown + "秒后重新获取");
            // getHandler returns null until the view is attached, and in that case no countdown is
            // posted.
            Handler handler = getHandler();
            if (handler != null) {
                handler.postDelayed(countdownTask, 1000);
            }
        }

        invalidate();
    }
}
