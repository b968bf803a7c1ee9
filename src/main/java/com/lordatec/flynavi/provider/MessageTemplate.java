/*
 * Lists the message templates the app can fill, each tied to the Android string resource holding
 * its default text. fromCode maps a numeric code to its template and records that code on the
 * constant, so a constant's code stays 0 until fromCode has returned it. getStringResId exposes
 * the resource id for loading the default text.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.hd.R;

/**
 * Available message templates.
 * 
 */
public enum MessageTemplate {
    WeiboTemplate(R.string.default_rout_share_weibo),
    SmsTemplate(R.string.default_rout_share_sms),

    /**
     * Codes 3 to 6 map to these four constants in order.
     */
    ActiveHelp(R.string.default_content_active_help),
    PaymentNotify(R.string.default_content_payment_notify),
    ServicePhone(R.string.default_content_service_phone),
    FlyNaviProduct(R.string.default_content_fly_navi_product),

    WeixinTemplate(R.string.default_rout_share_weixin),

    /**
     * Codes 8 to 10 map to these three constants in order.
     */
    LoginMsg(R.string.default_login_msg),
    RegistMsg(R.string.default_regist_msg),
    PaymentMsg(R.string.default_payment_msg),
    /**
     * These three share one default string resource, so they differ only by their codes 13, 14 and
     * 15.
     */
    SmsShareRouteGuide(R.string.default_content_route_guide),
    WeixinShareRouteGuide(R.string.default_content_route_guide),
    WeiBoShareRouteGuide(R.string.default_content_route_guide),
    FlyShareMessge(R.string.default_fly_share_messge),

    RealPhotoMessage(R.string.default_real_photo_messge),
    InviteFriendText(R.string.default_invite_friend_text),

    /**
     * Codes 19 through 29 map to TrafficIndices0 through TrafficIndices10 in order.
     */
    TrafficIndices0(R.string.default_traffic_indices_0),
    TrafficIndices1(R.string.default_traffic_indices_1),
    TrafficIndices2(R.string.default_traffic_indices_2),
    TrafficIndices3(R.string.default_traffic_indices_3),
    TrafficIndices4(R.string.default_traffic_indices_4),
    TrafficIndices5(R.string.default_traffic_indices_5),
    TrafficIndices6(R.string.default_traffic_indices_6),
    TrafficIndices7(R.string.default_traffic_indices_7),
    TrafficIndices8(R.string.default_traffic_indices_8),
    TrafficIndices9(R.string.default_traffic_indices_9),
    TrafficIndices10(R.string.default_traffic_indices_10),

    /**
     * Codes 30 through 36 map to these seven constants in declaration order.
     */
    TravelAdviceSpeed_0_10(R.string.default_travel_advice_speed_0_10),
    TravelAdviceSpeed_10_20(R.string.default_travel_advice_speed_10_20),
    TravelAdviceSpeed_20_30(R.string.default_travel_advice_speed_20_30),
    TravelAdviceSpeed_30_40(R.string.default_travel_advice_speed_30_40),
    TravelAdviceSpeed_40_50(R.string.default_travel_advice_speed_40_50),
    TravelAdviceSpeed_50_60(R.string.default_travel_advice_speed_50_60),
    TravelAdviceSpeed_60(R.string.default_travel_advice_speed_60),

    /**
     * Codes 60, 71 and 73 map to these three constants, and the codes between them have no
     * template.
     */
    WeiXinCouponUrl(R.string.default_weixin_url),
	WeixinFriendTemplate(R.string.default_weixin_friend_template),
	WeixinFriendLocationTemplate(R.string.default_weixin_friend_location_template);

    /**
     * Resource id of the default text, fixed at construction.
     */
    private int stringResId;
    /**
     * Zero until fromCode returns this constant; it then holds the code that was looked up.
     */
    private int code;

    private MessageTemplate(final int stringId) {
        this.stringResId = stringId;
    }

    /**
     * Switches from a numeric code to its template. Codes without a case, such as 11, 12, 37 or
     * 72, leave type null and return null.
     */
    public static MessageTemplate fromCode(final int code) {
        MessageTemplate type = null;
        switch (code) {
        case 1:
            type = WeiboTemplate;
            break;

        case 2:
            type = SmsTemplate;
            break;

        case 3:
            type = ActiveHelp;
            break;

        case 4:
            type = PaymentNotify;
            break;

        case 5:
            type = ServicePhone;
            break;

        case 6:
            type = FlyNaviProduct;
            break;

        case 7:
            type = WeixinTemplate;
            break;

        case 8:
            type = LoginMsg;
            break;

        case 9:
            type = RegistMsg;
            break;

        case 10:
            type = PaymentMsg;
            break;

        case 13:
            type = SmsShareRouteGuide;
            break;

        case 14:
            type = WeixinShareRouteGuide;
            break;

        case 15:
            type = WeiBoShareRouteGuide;
            break;

        case 16:
            type = FlyShareMessge;
            break;

        case 17:
            type = RealPhotoMessage;
            break;

        case 18:
            type = InviteFriendText;
            break;

        case 19:
            type = TrafficIndices0;
            break;

        case 20:
            type = TrafficIndices1;
            break;

        case 21:
            type = TrafficIndices2;
            break;

        case 22:
            type = TrafficIndices3;
            break;

        case 23:
            type = TrafficIndices4;
            break;

        case 24:
            type = TrafficIndices5;
            break;

        case 25:
            type = TrafficIndices6;
            break;

        case 26:
            type = TrafficIndices7;
            break;

        case 27:
            type = TrafficIndices8;
            break;

        case 28:
            type = TrafficIndices9;
            break;

        case 29:
            type = TrafficIndices10;
            break;

        case 30:
            type = TravelAdviceSpeed_0_10;
            break;

        case 31:
            type = TravelAdviceSpeed_10_20;
            break;

        case 32:
            type = TravelAdviceSpeed_20_30;
            break;

        case 33:
            type = TravelAdviceSpeed_30_40;
            break;

        case 34:
            type = TravelAdviceSpeed_40_50;
            break;

        case 35:
            type = TravelAdviceSpeed_50_60;
            break;

        case 36:
            type = TravelAdviceSpeed_60;
            break;

        case 60:
            type = WeiXinCouponUrl;
            break;
            
        case 71:
        	type = WeixinFriendTemplate;
        	break;
        	
        // This is the last case, so control leaves the switch without a break.
        case 73:
        	type = WeixinFriendLocationTemplate;
        	
        }

        // Store the code on the shared constant. Each code maps to exactly one constant, so
        // repeated lookups write the same value.
        if (type != null)
            type.code = code;

        return type;
    }

    /**
     * @return the stringResId
     */
    public final int getStringResId() {
        return stringResId;
    }
}
