package com.lordatec.flynavi.provider;

/**
 * 获取验证码回调接口
 */
public interface VerificationCallback {

    /**
     * 开始
     */
    void onStart();

    /**
     * 结果
     * 
     * @param sentOk 是否发送成功
     * @param messageResId 消息ID
     */
    void onResult(boolean sentOk, int messageResId);
}
