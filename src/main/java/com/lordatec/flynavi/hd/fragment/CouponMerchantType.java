/*
 * Maps integer codes to the two coupon merchant types and back, and getKey returns a fixed string
 * key.
 */
package com.lordatec.flynavi.hd.fragment;

public enum CouponMerchantType {
    Normal(0),
    NoMarchent(1);

    private int value = 0;

    private CouponMerchantType(int value) {
        this.value = value;
    }

    public static CouponMerchantType fromCode(int couponType) {
        switch (couponType) {
            case 0:
                return Normal;
            case 1:
                return NoMarchent;
            // Any code other than 0 or 1 falls back to Normal; for example, fromCode(5) returns
            // Normal.
            default:
                return Normal;
        }
    }

    public static String getKey() {
        return "key_type_coupon_detail_activity";
    }

    public int getCode() {
        return this.value;
    }
}
