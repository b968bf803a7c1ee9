/*
 * Process-wide gate for requesting verification codes by email or phone, with a per-day limit.
 * requestVerificationCode reads today's remaining count from VerificationCodeStore and, if any
 * remain, runs a CodeSendTask. That task calls back into fetchVerificationCode on a worker thread,
 * and into resetDailyCount only after a confirmed send.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.request.CheckEmailRequest;
import com.lordatec.flynavi.common.http.result.EmailCheckResponse;
import com.lordatec.flynavi.common.storage.VerificationCodeStore;
import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;

import java.util.Date;

/**
 * 验证码管理器
 */
public final class VerificationManager {

    /**
     * 单例
     */
    private static VerificationManager instance;

    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 每日计数
     */
    private VerificationCodeStore dailyCounter = null;

    private VerificationManager(Context context) {
        // 1.上下文
        this.context = context.getApplicationContext();

        // 2.配置管理器
        dailyCounter = new VerificationCodeStore(this.context);
    }

    /**
     * 获取单例
     * 
     * @param context 上下文
     * @return 验证码管理
     */
    public static synchronized VerificationManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides the instance; later contexts are ignored.
            instance = new VerificationManager(context);
        }
        return instance;
    }

    /**
     * 获取验证码
     * 
     * @param emailOrPhone 邮件地址或手机号码
     * @throws CodedException
     * @throws FlynaviException
     * @return 获取验证码
     */
    public final EmailCheckResponse fetchVerificationCode(String emailOrPhone, int type) throws FlynaviException,
            CodedException {
        // 1.请求获取验证码
        CheckEmailRequest request = new CheckEmailRequest();
        request.setEmailOrPhone(emailOrPhone);
        request.setType(type);

        // 2.转换
        EmailCheckResponse codeResult = (EmailCheckResponse) new NetRequestProvider(context)
                .requestWithRelogin(request);
        return codeResult;
    }

    /**
     * 更新当日请求计数
     */
    public final void resetDailyCount() {
        // Consumes one send from the allowance stored under today's yyyyMMdd key, the same key
        // requestVerificationCode checks.
        dailyCounter.decrementRemainTimes(TimeUtils.formatDate(new Date(), "yyyyMMdd"));
    }

    /**
     * 申请验证码
     * 
     * @param callback 回调
     */
    public final void requestVerificationCode(String emailOrPhone, int type, VerificationCallback callback) {
        final String dateStr = TimeUtils.formatDate(new Date(), "yyyyMMdd");
        // Example: with 1 remaining, the task runs, and a successful send brings the count to 0,
        // so the next call is refused without a network request; a failed send leaves it at 1. A
        // refusal calls onResult synchronously and never calls onStart.
        final int remian = dailyCounter.getRemainTimes(dateStr);
        // 1.检查请求次数
        if (remian > 0) {
            // 2.请求
            new CodeSendTask(this, callback).executeOnExecutor(BaseAsyncTask.EXECUTOR, emailOrPhone, type);
        } else {

            // 3.请求次数不足
            callback.onResult(false, R.string.get_verification_code_remain_times_error);
        }
    }
}
