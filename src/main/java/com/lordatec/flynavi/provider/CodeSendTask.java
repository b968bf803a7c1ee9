/*
 * Sends one verification-code request off the main thread for VerificationManager and reports the
 * outcome to a VerificationCallback. onPreExecute calls onStart, and doInBackground runs sendCode
 * with the address and type given to execute. onPostExecute then passes the boolean result and the
 * chosen message resource to onResult. messageResId is written on the worker thread and read
 * afterwards in onPostExecute, so it carries the reason from one step to the next.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.common.http.result.EmailCheckResponse;
import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;

/**
 * 验证码发送异步任务
 */
final class CodeSendTask extends BaseAsyncTask {

    /**
     * 所属管理器
     */
    final VerificationManager manager;

    /**
     * 回调
     */
    private VerificationCallback callback;

    /**
     * 提示信息
     */
    private int messageResId = R.string.get_verification_code_failed;

    public CodeSendTask(VerificationManager verificationManager, VerificationCallback callback) {
        this.manager = verificationManager;
        this.callback = callback;
    }

    /**
     * Expects params[0] as the String address or number and params[1] as a boxed Integer type, in
     * the order requestVerificationCode passes them; any other shape fails the cast.
     */
    private Boolean sendCode(Object... params) {
        // 1.获取邮箱和类型
        final String emailOrPhone = (String) params[0];
        final int type = (Integer) params[1];
        try {
            // 2.发送验证码
            EmailCheckResponse result = manager.fetchVerificationCode(emailOrPhone, type);
            // Only status 1 counts as sent; any other status falls through to FALSE with
            // messageResId still at its failed default.
            if (1 == result.getStatus()) {
                // 发送成功
                // 3.更新计数
                manager.resetDailyCount();
                // 4.提示消息成功
                messageResId = R.string.get_verification_code_success;
                return Boolean.TRUE;
            }
        } catch (CodedException ex) {
            messageResId = R.string.get_verification_code_failed;
            ex.printStackTrace();
        } catch (FlynaviException ex) {
            messageResId = R.string.get_verification_net_error;
            ex.printStackTrace();
        }
        return Boolean.FALSE;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sendCode(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean boolResult = (Boolean) result;
        // A null result is treated as failure instead of being unboxed.
        if (boolResult != null && boolResult.booleanValue()) {
            callback.onResult(true, messageResId);
        } else {
            callback.onResult(false, messageResId);
        }
    }

    @Override
    protected final void onPreExecute() {
        callback.onStart();
    }
}
