/*
 * Single-method callback that reports an operation has finished, with no success or failure split.
 */
package com.lordatec.flynavi.common.util;

/**
 * 通用的回调接口
 *
 */
public interface Callback {
    
    public void onComplete();

}
