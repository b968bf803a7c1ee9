/*
 * Fetches, as command "61", a friend's live data: the current position, navigation statistics or
 * the current route, chosen by the type code. The caller sets the friend id, the info type and,
 * where needed, a route id; buildEntity posts them. parseResponse fills a FriendLocationResponse
 * with whichever of the three sections the reply holds. Relation errors from the server become a
 * RelationException, any other failure a CodedException, and the stream is closed in every case;
 * the call also reports that login is required.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.FriendLocationResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FriendRelation;
import com.lordatec.flynavi.exception.RelationException;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 请求好友当前位置或轨迹。<br/>
 * 请求类型不同，则返回的数据不同；具体规则为：<br/>
 * - 请求位点类型，则返回用户的当前位置；<br/>
 * - 请求导航类型，则返回用户的导航统计数据；<br/>
 * - 请求路线类型，则返回用户当前导航的路线；
 * 
 */
public final class FriendLocationRequest extends PostRequest {

    /**
     * Sent as route_id even when never set, so the server receives -1 in that case.
     */
    private long routeId = -1;
    /**
     * Type code sent to the server: 1 location, 2 navi info, 3 route; stays 0 until setInfoType is
     * called.
     */
    private int type;
    /**
     * When null, JSONObject.put removes the key, so the body then carries no friend_id at all.
     */
    private String friendId = null;

    public FriendLocationRequest() {
        setCommand("61");
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setInfoType(LocationInfoType infoType) {
        switch (infoType) {
            case location:
                type = 1;
                break;
            case naviInfo:
                type = 2;
                break;
            case routeInfo:
                type = 3;
                break;
        }
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    @Override
    public ApiResponse parseResponse(InputStream in, String charset)
            throws CodedException {
        FriendLocationResponse response = null;

        try {
            response = new FriendLocationResponse();
            response.setCharset(charset);
            JSONObject rawObject = ResponseParser.parse(in, response);
            // Two status levels are checked: the outer one from ResponseParser, and the inner
            // "status" inside "rm", which replaces the outer value on the response.
            int resultCode = response.getStatus();
            if (resultCode == 1) {
                if (!rawObject.isNull("rm")) {
                    JSONObject json = rawObject.getJSONObject("rm");
                    int errorCode = json.getInt("status");
                    response.setStatus(errorCode);
                    // Inner status 1 means data follows, 2 maps to not_share_location and 16 to
                    // not_friend; any other inner value returns the response with that status and
                    // no data.
                    if (errorCode == 1) {
                        if (!json.isNull("detail")) {
                            json = json.getJSONObject("detail");
                            // Each of location, naviinfo and route is optional and parsed on its
                            // own, so a reply can fill one, two or all three sections.
                            if (!json.isNull("location")) {
                                /******* 当前位置信息 *******/
                                JSONObject loJr = json.getJSONObject("location");
                                // RTLocation takes longitude first, then latitude; the position
                                // counts as valid only when its status is 1.
                                RTLocation location = new RTLocation(loJr.getDouble("lng"), loJr.getDouble("lat"));
                                location.setSpeed(loJr.getInt("speed"));
                                location.setDirection(loJr.getInt("direction"));
                                location.setValid(loJr.getInt("status") == 1);
                                location.setAccuracy(loJr.getInt("accuracy"));
                                location.setProvider(loJr.getString("provider"));
                                location.setStamp(loJr.getLong("stamp"));

                                response.setLocation(location);
                            }

                            if (!json.isNull("naviinfo")) {
                                /******* 导航相关统计 *******/
                                JSONObject naJr = json.getJSONObject("naviinfo");
                                // Five values from naviinfo are copied one by one into
                                // RouteStatistics through the setters below; a missing key throws
                                // and fails the whole parse.
                                long stamp = naJr.getLong("route_id");
                                int remainDistance = naJr.getInt("remain_distance");
                                int remainTime = naJr.getInt("remain_time");
                                int routeIndex = naJr.getInt("seg_index");
                                int flags = naJr.getInt("seg_point_index");

                                RouteStatistics statistics = new RouteStatistics();
                                statistics.setTimestamp(stamp);
                                statistics.setTollCount(remainDistance);
                                statistics.setCameraCount(remainTime);
                                statistics.setRouteIndex(routeIndex);
                                statistics.setFlags(flags);

                                response.setNaviInfo(statistics);
                            }

                            if (!json.isNull("route")) {
                                /******* 当前路线 *******/
                                JSONObject json_route = json.getJSONObject("route");
                                NaviRoute naviRoute = NaviRoute.fromJson(json_route);

                                response.setRoute(naviRoute);
                            }
                        }
                    } else if (errorCode == 2) {
                        throw new RelationException(FriendRelation.not_share_location);
                    } else if (errorCode == 16) {
                        throw new RelationException(FriendRelation.not_friend);
                    }
                }
            } else if (resultCode == 16) {
                throw new RelationException(FriendRelation.not_friend);
            }
        } catch (RelationException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GET_POINT_OR_LOCUS_URL;
    }

    @Override
    public HttpEntity buildEntity() throws CodedException {
        try {
            JSONObject req = new JSONObject();
            req.put("type", type);
            req.put("friend_id", friendId);
            req.put("route_id", routeId);

            return new StringEntity(req.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        }
    }

}
