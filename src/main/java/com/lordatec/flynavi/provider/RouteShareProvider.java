package com.lordatec.flynavi.provider;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.request.TrafficEventRequest;
import com.lordatec.flynavi.common.request.TrafficIndexRequest;
import com.lordatec.flynavi.common.http.result.RouteSummaryResponse;
import com.lordatec.flynavi.common.http.result.TrafficIndexResponse;
import com.lordatec.flynavi.common.storage.ResourcePrefs;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RTGeoPoint;

public final class RouteShareProvider {

    private Context context = null;
    private ResourcePrefs templateStore = null;
    private LocalBroadcastManager broadcastManager;

    public RouteShareProvider(Context context) {
        this.context = context;
        this.templateStore = new ResourcePrefs(this.context);
        this.broadcastManager = LocalBroadcastManager.getInstance(this.context);
    }

    /**
     * Request for route summary.
     * 
     * @param startAdcode start city code
     * @param endAdcode end city code
     * @param center center location
     * @param range request range
     * @param level request level
     * @return a RouteSummaryResponse instance
     * @throws FlynaviException
     * @throws CodedException if there is no response or its status is not 1
     */
    public final RouteSummaryResponse requestRouteSummary(
            final Integer startAdcode, final Integer endAdcode,
            final RTGeoPoint center, final int range, final int level)
            throws FlynaviException, CodedException {

        final TrafficIndexRequest request = new TrafficIndexRequest();
        request.init();
        request.fillDefaults();
        request.setStartCode(startAdcode);
        request.setEndCode(endAdcode);
        request.setCenter(center);
        request.setLevel(level);
        request.setRange(range);

        // Every failure is reported the same way: a null response or any status other than 1
        // becomes a CodedException.
        final RouteSummaryResponse response = (RouteSummaryResponse) new NetRequestProvider(
                context).requestWithRelogin(request);
        if (response != null && response.getStatus() == 1) {
            return response;
        }

        throw new CodedException();
    }

    /**
     * Request for traffic index.
     * 
     * @param eventType configuration item whose id is sent as the type
     * @param cityId city id
     * @param roadGrade road grade
     * @param routePoint point to query
     * @return a TrafficIndexResponse instance
     * @throws FlynaviException
     * @throws CodedException if there is no response or its status is not 1
     */
    public final TrafficIndexResponse requestTrafficIndex(
            final ConfigItem eventType, final Integer cityId,
            final Integer roadGrade, final RTGeoPoint routePoint)
            throws FlynaviException, CodedException {

        final TrafficEventRequest request = new TrafficEventRequest();
        // eventType and routePoint must be non-null; only the item's id is sent as the type.
        request.setType(eventType.id);
        request.setCityCode(cityId);
        request.setLevel(roadGrade);
        request.setLatitude(routePoint.getLatitude());
        request.setLongitude(routePoint.getLongitude());

        final TrafficIndexResponse response = (TrafficIndexResponse) new NetRequestProvider(
                context).requestWithRelogin(request);
        if (response != null && response.getStatus() == 1) {
            return response;
        }

        throw new CodedException();
    }

    /**
     * Fetch message template by given type.
     * 
     * @param tmpType template type
     * @return template string
     */
    public final String getTemplate(final MessageTemplate tmpType) {
        final String tmp = templateStore.getContentResString(tmpType);

        return tmp;
    }

    /**
     * Fetch configuration item by given type.
     * 
     * @param cfgType configuration type
     * @return configuration value
     */
    public final String getConfigText(final ConfigItem cfgType) {
        return templateStore.getSystemResString(cfgType);
    }
    
    /**
     * Returns the coupon URL template with the code filled in.
     */
    public final String getCouponUrl(final String couponsCode) {
    	final String url = this.getTemplate(MessageTemplate.WeiXinCouponUrl);
    	// Only a template that has the coupon placeholder gets both substitutions, with the
    	// resource value fixed to "2". Otherwise the template comes back unchanged, including any
    	// ${resource} it holds.
    	if (url.contains("${couPonsId}")) {
    		return url.replace("${couPonsId}", couponsCode).replace("${resource}", "2");
    	} else {
    		return url;
    	}
    }

    /**
     * Construct share text.
     * 
     * @param template template
     * @param start text to fill the start POI part in template
     * @param end text to fill the end POI part in template
     * @param saving saved time; the [## ... ##] part is dropped when it is 0
     * @param link text to fill the short URL part in template
     * @return share text built from arguments
     */
    public final String buildShareText(final String template,
            final String start, final String end, final int saving,
            final String link) {
        String text = template;

        // construct basic text part
        text = text.replace("{start-poi}", start).replace("{end-poi}", end);
        final String distanceUnit = context.getString(R.string.route_plan_share_distance, 0.0d);
        text = text.replace("{distance}", distanceUnit).replace("{duration}", TimeUtils.formatDurationWithDays(0L));
        text = text.replace("{shortUrl}", link);

        // The template must contain "[##" before "##]", otherwise substring throws. The block
        // spans from the first opener to the last closer. With saving 0, "a [##{saving}##] b"
        // becomes "a  b". With saving 120, the markers go and {saving} is filled with the
        // formatted 120.
        final int startIdx = text.indexOf("[##");
        final int endIdx = text.lastIndexOf("##]");
        String saveLimited = text.substring(startIdx, endIdx + 3);
        if (saving == 0) {
            text = text.replace(saveLimited, "");
        } else {
            // Strips the three-character markers on each side.
            saveLimited = saveLimited.substring(3, saveLimited.length() - 3);
            saveLimited = saveLimited.replace("{saving}", TimeUtils.formatDurationWithDays(saving));
            // String.replace swaps every copy of the bracketed block, not only the first one.
            text = text.replace(
                    text.substring(startIdx, endIdx + 3),
                    saveLimited);
        }
        return text;
    }

    /**
     * Fill the template of the given type with the given guide values.
     */
    public final String buildGuideText(final String location,
            final String destination, final String distance,
            final String arriveTime, final String traffic, 
            final String routeGuide, final MessageTemplate msgType) {
        // Placeholders are filled in this order. A value that itself contains a later placeholder,
        // such as a location holding ${distance}, gets that text replaced too. A placeholder
        // missing from the template is simply skipped.
        String text = templateStore.getContentResString(msgType);

        if (text.contains("${location}")) {
            text = text.replace("${location}", location);
        }
        if (text.contains("${destination}")) {
            text = text.replace("${destination}", destination);
        }
        if (text.contains("${distance}")) {
            text = text.replace("${distance}", distance);
        }
        if (text.contains("${arrive_time}")) {
            text = text.replace("${arrive_time}", arriveTime);
        }
        if (text.contains("${traffic}")) {
            text = text.replace("${traffic}", traffic);
        }
        if (text.contains("${route_guide}")) {
            text = text.replace("${route_guide}", routeGuide);
        }

        return text;
    }

    /**
     * @param response resource response from Web service
     */
    public final void saveRouteSummary(final RouteSummaryResponse response) {
        // Cleared first, so entries missing from the new response do not outlive it.
        templateStore.clearResources();
        templateStore.saveContentRes(response.getContentId(), response.getContentRes());
        templateStore.saveSystemRes(response.getSystemId(), response.getSystemRes());
    }
}
