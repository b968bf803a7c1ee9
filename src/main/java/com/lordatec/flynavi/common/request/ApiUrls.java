/*
 * Picks the API and mobile hosts from AppEnvironment.environment once, when the class loads, and
 * derives every endpoint constant from API_HOST. Because the values are static final, changing the
 * environment later has no effect on them. The static block must run before the URL constants
 * below it are built, and Java's textual order of static initialization guarantees that.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.AppEnvironment;
import com.lordatec.flynavi.common.config.ServerEnvironment;

public final class ApiUrls {
    /**
     * Set only in the static block: the http scheme plus one of four API hosts chosen by
     * environment.
     */
    public static final String API_HOST;
    /**
     * Built the same way as API_HOST, from a separate choice among three mobile hosts.
     */
    public static final String MOB_API_HOST;

    static {
        // Reused for both choices. It holds the API host first, then is overwritten with the
        // mobile host.
        String host;
        String apiScheme = "http://";
        ServerEnvironment environment = AppEnvironment.environment;
        // DEVELOP, RELEASE and VERIFY each map to their own API host. Any other value, including
        // null, falls to the last branch.
        if (ServerEnvironment.DEVELOP == environment) {
            host = "dev.api-host.example";
        } else if (ServerEnvironment.RELEASE == environment) {
            host = "test.api-host.example";
        } else if (ServerEnvironment.VERIFY == environment) {
            host = "verify.api-host.example";
        } else {
            host = "api-host.example";
        }
        // The builder captures the API host now, before host is reassigned below. Moving this line
        // after the mobile branch would give API_HOST the mobile host.
        StringBuilder apiHostBuilder = new StringBuilder(apiScheme).append(host);
        String mobScheme = "http://";
        ServerEnvironment mobEnvironment = AppEnvironment.environment;
        // DEVELOP has no mobile branch of its own, so it gets the same mobile host as every
        // environment other than RELEASE and VERIFY.
        if (ServerEnvironment.RELEASE == mobEnvironment) {
            host = "test.mobile-host.example";
        } else if (ServerEnvironment.VERIFY == mobEnvironment) {
            host = "verify.mobile-host.example";
        } else {
            host = "mobile-host.example";
        }
        // Assigned here rather than at the declaration so that both finals are set exactly once,
        // after both choices are made.
        API_HOST = apiHostBuilder.toString();
        MOB_API_HOST = new StringBuilder(mobScheme).append(host).toString();
    }

    /**
     * Each constant is API_HOST plus a fixed path. Under VERIFY, for example, LOGIN_URL is the
     * http scheme, the verify API host, then /user/login.do. If these lines moved above the static
     * block, they would read API_HOST while it is still null and start with "null".
     */
    public static final String LOGIN_URL = API_HOST + "/user/login.do";
    public static final String REGISTER_URL = API_HOST + "/user/regist.do";
    public static final String GET_VERIFY_CODE_URL = API_HOST + "/user/getver.do";
    public static final String LOGOUT_URL = API_HOST + "/user/logout.do";
    public static final String SEND_CODE_URL = API_HOST + "/user/sendcode.do";
    public static final String UPDATE_USER_URL = API_HOST + "/user/updateuser.do";
    public static final String FIND_PASSWORD_URL = API_HOST + "/user/findpass.do";
    /**
     * Ends in .htm where the others end in .do. Paths are matched literally, so keep the suffix as
     * written.
     */
    public static final String UPLOAD_IMAGE_URL = API_HOST + "/system/uploadImage.htm";
    public static final String GET_SHORT_URL_URL = API_HOST + "/user/getshorturl.do";
    public static final String GET_USER_DETAIL_URL = API_HOST + "/user/getuserdet.do";
    public static final String FEEDBACK_URL = API_HOST + "/user/feedback.do";
    /**
     * Returned by NaviStatsRequest.getUrl.
     */
    public static final String ADD_PSN_URL = API_HOST + "/dyn/addpsn.do";
    public static final String GET_RES_BY_ID_URL = API_HOST + "/system/getResById.do";
    public static final String GET_POI_DETAIL_URL = API_HOST + "/opoi/getPoiDetail.do";
    public static final String GET_RES_URL = API_HOST + "/opoi/getRes.do";
    public static final String GET_POI_TYPE_URL = API_HOST + "/opoi/getPoiType.do";
    public static final String GET_EVENT_URL = API_HOST + "/event/getEvent.do";
    public static final String GET_EVENT_DETAIL_URL = API_HOST + "/event/getEventDetail.do";
    public static final String UPLOAD_POINT_OR_ROUTE_URL = API_HOST + "/user/uploadPointOrRoute.do";
    public static final String SHARE_DESTINATION_URL = API_HOST + "/user/shareDestination.do";
    public static final String GET_POINT_OR_LOCUS_URL = API_HOST + "/user/getPointOrLocus.do";
    public static final String GET_DYN_NEW_URL = API_HOST + "/dyn/getdynnew.do";
    public static final String GET_DYN_LIST_URL = API_HOST + "/dyn/getdynlist.do";
    public static final String GET_DYN_BY_ID_URL = API_HOST + "/dyn/getdynbyid.do";
    public static final String SHARE_REAL_PHOTO_URL = API_HOST + "/pic/shareRealPhoto.do";
    public static final String QUERY_REAL_PHOTO_URL = API_HOST + "/pic/queryRealPhoto.do";
    public static final String DELETE_REAL_PHOTO_URL = API_HOST + "/pic/delRealPhoto.do";
    public static final String QUERY_MY_FRIENDS_URL = API_HOST + "/user/queryMyFriends.do";
    /**
     * Returned by AddFriendRequest.getUrl.
     */
    public static final String ADD_FRIENDS_URL = API_HOST + "/user/addFriends.do";
    public static final String UPLOAD_PHONE_CONTACTS_URL = API_HOST + "/system/uploadPhoneContacts.do";
    public static final String DELETE_MY_FRIENDS_URL = API_HOST + "/user/delMyFriends.do";
    public static final String UPDATE_MY_FRIENDS_URL = API_HOST + "/user/updateMyFriends.do";
    public static final String SEARCH_USER_URL = API_HOST + "/user/searchUser.do";
    public static final String NOTIFY_UNCHECK_USER_URL = API_HOST + "/system/notifyUnCheckUser.do";
    public static final String QUERY_REAL_PHOTO_BY_ID_URL = API_HOST + "/pic/queryRealPhotoById.do";
    public static final String BATCH_ADD_POI_URL = API_HOST + "/poi/batchAdd.do";
    public static final String GET_ALL_POI_URL = API_HOST + "/poi/getAllPoi.do";
    public static final String CHANGE_CITY_URL = API_HOST + "/push/changecity.do";
    public static final String GET_FORECAST_TIMES_URL = API_HOST + "/road/forecast/getForecastTimes.do";
    public static final String GET_FORECAST_TREND_URL = API_HOST + "/road/forecast/getForecastTrend.do";
    public static final String GET_DYN_BY_IDS_URL = API_HOST + "/dyn/getdynbyids.do";
    public static final String OPT_SERVER_URL = API_HOST + "/server/optServer.do";
    public static final String RECEIVE_COUPONS_URL = API_HOST + "/coupons/receive.do";
    public static final String O2O_GET_POI_DETAIL_URL = API_HOST + "/o2o/poi/getPoiDetail.do";
    public static final String GET_COUPONS_DETAIL_URL = API_HOST + "/coupons/getCouponsDetail.do";
    public static final String GET_POSITIONS_URL = API_HOST + "/o2o/getPositions.do";
    public static final String GET_POIS_BY_SUB_TYPE_URL = API_HOST + "/o2o/getPoisBySubTypeId.do";
    public static final String GET_POIS_BY_POSITION_NUM_URL = API_HOST + "/o2o/getPoisByPositionNum.do";
    public static final String GET_POIS_BY_COUPONS_ID_URL = API_HOST + "/o2o/getPoisByCouponsId.do";
    public static final String GET_COUPONS_BY_SUB_TYPE_URL = API_HOST + "/o2o/getCouponsBySubTypeId.do";
    public static final String GET_COUPONS_BY_POSITION_NUM_URL = API_HOST + "/o2o/getCouponsByPositionNum.do";
    public static final String GET_COUPONS_BY_POI_ID_URL = API_HOST + "/o2o/getCouponsBypoiId.do";
    /**
     * Returned by VersionCheckRequest.getUrl.
     */
    public static final String GET_LARGE_IMAGE_URL = API_HOST + "/system/getLarImage.do";
    public static final String GET_OFFLINE_MAP_URL = API_HOST + "/system/getOffLineMap.do";
}
