package com.lordatec.flynavi.provider;

/**
 * 分享接口
 */
public interface ShareListener {
}
