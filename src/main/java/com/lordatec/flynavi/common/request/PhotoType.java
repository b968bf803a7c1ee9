package com.lordatec.flynavi.common.request;

/**
 * Photo type
 * 
 */
public enum PhotoType {
    /**
     * 实景照
     */
    RealPhoto,
    /**
     * 头像
     */
    HeadImage
}
