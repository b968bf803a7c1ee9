/*
 * Its values are held in the type field of NaviProcessor$CongestionNotify.
 */
package com.lordatec.flynavi.processor;

/**
 * Where the car stands against a congested stretch.
 */
public enum NaviProcessor$CongestionNotify$Type {
    MayIn, WillIn, AlreadyIn
}
