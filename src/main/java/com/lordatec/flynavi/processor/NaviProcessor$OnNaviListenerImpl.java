/*
 * Receives NaviProvider callbacks and turns them into processor state changes and UI calls.
 * Display callbacks are forwarded to mNaviListener, and statistics updates drive the road type,
 * camera, speed and congestion checks. Route results are held back until at least three seconds
 * after the request, and failures are retried silently several times before being reported.
 */
package com.lordatec.flynavi.processor;

import android.graphics.Bitmap;

import com.lordatec.flynavi.common.util.AppBootstrap;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.provider.NaviCallback;

class NaviProcessor$OnNaviListenerImpl implements NaviCallback {
    final NaviProcessor processor;

    NaviProcessor$OnNaviListenerImpl(NaviProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void arriveWay(int index) {
        // Index 0 maps to the last slot of mEndPOIs, and any other index n maps to n-1. With two
        // ends, 1 marks the waypoint (slot 0) and 0 the end (slot 1), which makes isArriveEnd
        // true.
        if (index == 0) {
            processor.onArrivePOI(processor.mEndPOIs.length - 1);
        } else {
            processor.onArrivePOI(index - 1);
        }
    }

    @Override
    public void showCross(Bitmap image) {
        if (processor.mNaviListener != null) {
            processor.mNaviListener.onTrafficBoardUpdate(image);
        }
    }

    @Override
    public void hideCross() {
        if (processor.mNaviListener != null) {
            processor.mNaviListener.onTrafficBoardUpdate(null);
        }
    }

    @Override
    public void showLaneInfo(byte[][] laneInfo) {
        if (processor.mNaviListener != null) {
            processor.mNaviListener.onLaneInfoUpdate(laneInfo);
        }
    }

    @Override
    public void hideLaneInfo() {
        if (processor.mNaviListener != null) {
            processor.mNaviListener.onLaneInfoUpdate(null);
        }
    }

    @Override
    public void tmcUpdate() {
        // TMC updates that arrive during a route request are dropped.
        if (!processor.isRequstRoute) {
            processor.notifyTmcUpdate(false);
        }
    }

    @Override
    public void updateNaviInfor(RouteStatistics info) {
        if (processor.mNaviListener != null) {
            processor.mNaviListener.onNaviInfoUpdate(info);
        }
        // dealRouteTypeChange needs the previous update in lastNaviInfo, so it runs before the
        // assignment below. The camera and congestion checks wait until a previous update exists.
        processor.dealRouteTypeChange(info);
        if (processor.lastNaviInfo != null) {
            processor.checkCameraAndSpeed(info);
            processor.notifyWhenInCongestion();
        }
        processor.lastNaviInfo = info;
        processor.notifyTmcBarViewUpdate();
    }

    @Override
    public void requestRouteSuccess(final NaviRoute routeTm, final NaviRoute routePm) {
        // a route result is delivered no earlier than 3 seconds after the request
        long waitTime = System.currentTimeMillis() - (processor.requestTime + 3000L);
        // Example: a request at 10000 ms and a result at 11500 ms give waitTime -1500, so delivery
        // is posted 1500 ms later on the UI handler.
        if (waitTime < 0) {
            processor.mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processor.onRequestRouteSuccess(routeTm, routePm);
                }

            }, -waitTime);
            return;
        }
        processor.onRequestRouteSuccess(routeTm, routePm);
    }

    @Override
    public void requestRouteFailed(int errorcode) {
        // Retries silently while errorCount is at most 3, so the first four failures retry and the
        // fifth is reported, which also resets the count.
        if (processor.errorCount <= 3) {
            processor.requestRouteSilent();
            processor.errorCount++;
            return;
        }
        processor.errorCount = 0;
        AppBootstrap.notifyRouteFailed(processor.mContext.getApplicationContext());
        processor.isRequstRoute = false;
        processor.mNaviListener.onRequestRouteFinish(false, processor.isRequestRouteForQuicken, errorcode);
    }

    @Override
    public void playNaviSound(String str) {
        // While mInsertStr is set, only a prompt that starts with the start tag is spoken. Its
        // four tag characters are replaced by mInsertStr, which is then cleared.
        if (processor.mInsertStr == null) {
            processor.playSoundStr(str);
        } else if (str.indexOf("开始导航") == 0) {
            processor.playSoundStr(processor.mInsertStr + str.substring(4));
            processor.mInsertStr = null;
        }
    }

    @Override
    public void reRoute(int strategy) {
        // Strategy 1 means congestion and 2 means deviation; any other value is ignored.
        if (strategy == 1) {
            processor.onRouteCongestionFromTbt();
        } else if (strategy == 2) {
            processor.onRouteDeviate();
        }
    }

    @Override
    public void showTrafficPanel(Bitmap image) {
        processor.mNaviListener.onTrafficBoardUpdate(image);
    }

    @Override
    public void hideTrafficPanel() {
        processor.mNaviListener.onTrafficBoardUpdate(null);
    }

    @Override
    public void carLocationChanged(RTLocation info) {
        processor.onMyLocChanged(info);
    }

    @Override
    public void endEmulatorNavi() {
    }

    @Override
    public void routeDestroy() {
        if (processor.lastNaviInfo != null) {
            // Keeps the remaining seconds as the baseline for calculateSaveTime, and resets both
            // camera keys so that the next route warns afresh.
            processor.lastRouteRemainTime = processor.lastNaviInfo.getCameraCount();
            processor.lastNaviInfo = null;
            processor.nextCameraIndex = -1;
            processor.nextCameraEffectIndex = -1;
        }
    }
}
