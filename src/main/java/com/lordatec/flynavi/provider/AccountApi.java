package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.request.UpdateProfileRequest;
import com.lordatec.flynavi.common.http.result.PasswordResult;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.model.UserInfo;

/**
 * 账户中心
 */
public final class AccountApi {

    /**
     * 上下文
     */
    private Context context;

    public AccountApi(Context context) {
        this.context = context;
    }

    /**
     * 提交密钥
     * 
     * @param secretKey 密钥
     * @return 请求结果
     * @throws FlynaviException 网络异常
     * @throws CodedException 无返回链接
     * @throws UnknownException 未知异常
     */
    public final PasswordResult requestByKey(String secretKey) throws FlynaviException, CodedException,
            UnknownException {
        // 1.构建请求
        UpdateProfileRequest request = new UpdateProfileRequest();
        request.setPassword(secretKey);
        // Returned unchecked, so the caller must inspect the result. Uses request, not
        // requestWithRelogin.
        PasswordResult passwordResult = (PasswordResult) new NetRequestProvider(context).request(request);
        return passwordResult;
    }

    /**
     * 提交密钥及类型
     * 
     * @param secretKey 密钥
     * @param type 类型
     * @return 请求结果
     * @throws FlynaviException 网络异常
     * @throws CodedException 无返回链接
     * @throws UnknownException 未知异常
     */
    public final PasswordResult requestByKeyAndType(String secretKey, int type) throws FlynaviException,
            CodedException, UnknownException {
        // 1.构建请求
        UpdateProfileRequest request = new UpdateProfileRequest();
        // The key argument is sent as the phone number, and type as the phone code.
        request.setPhoneNum(secretKey);
        request.setPhoneCode(type);
        PasswordResult passwordResult = (PasswordResult) new NetRequestProvider(context).request(request);
        return passwordResult;
    }

    /**
     * 登录
     * 
     * @param userInfo 用户信息
     * @return 是否成功
     * @throws FlynaviException 网络异常
     * @throws CodedException 无返回链接
     * @throws UnknownException 未知异常
     */
    public final boolean login(UserInfo userInfo) throws FlynaviException, CodedException, UnknownException {
        // 1.请求登录
        UpdateProfileRequest request = new UpdateProfileRequest();
        // 2.设置登录信息
        request.setUser(userInfo);
        PasswordResult passwordResult = (PasswordResult) new NetRequestProvider(context).request(request);
        // 3.处理返回信息
        if (!passwordResult.isSuccess()) {
            // Failure throws with the server message, so the local user info below is updated only
            // after success.
            throw new CodedException(passwordResult.getErrorMessageId(100));
        }
        // 4.缓存
        AccountHelper.getInstance(context).updateUserInfo(userInfo);
        // Always true when it returns; failures surface as exceptions, never as false.
        return true;
    }

    /**
     * 提交个人资料
     * 
     * @param userInfo 个人资料对象
     * @return 调用返回结果
     * @throws FlynaviException 网络异常
     * @throws CodedException 无返回链接
     * @throws UnknownException 未知异常
     */
    public final PasswordResult submitProfile(UserInfo userInfo) throws FlynaviException, CodedException,
            UnknownException {
        // 1.构建请求
        UpdateProfileRequest request = new UpdateProfileRequest();
        // 2.设置用户信息
        request.setUser(userInfo);
        // Unlike login, the result is not checked and nothing is cached locally, so the caller
        // must handle failure.
        PasswordResult passwordResult = (PasswordResult) new NetRequestProvider(context).request(request);
        return passwordResult;
    }
}
