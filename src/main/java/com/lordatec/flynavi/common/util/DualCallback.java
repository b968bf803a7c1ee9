/*
 * Callback with two outcomes, letting an operation report success or failure; neither carries
 * data.
 */
package com.lordatec.flynavi.common.util;

/**
 * 
 * 通用的成功/失败的回调接口
 *
 */
public interface DualCallback {
    
    public void onSuccess();
    
    public void onFailure();

}
