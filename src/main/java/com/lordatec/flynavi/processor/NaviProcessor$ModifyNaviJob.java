/*
 * Applies a one-shot change of start and destinations: execute acts only on its first call. It
 * clears the static route so that requestRouteWithNotify takes the new-route branch, and it resets
 * isStartNavi so that the eventual success restarts guidance instead of comparing routes.
 */
package com.lordatec.flynavi.processor;

import com.lordatec.flynavi.model.Poi;

public class NaviProcessor$ModifyNaviJob {
    final NaviProcessor processor;
    private Poi start;
    private Poi[] ends;
    private boolean isExecute;

    public NaviProcessor$ModifyNaviJob(NaviProcessor processor, Poi startPOI, Poi[] endPOI) {
        this.processor = processor;
        this.start = null;
        this.ends = null;
        this.isExecute = false;
        this.start = startPOI;
        this.ends = endPOI;
    }

    public boolean execute() {
        if (this.isExecute) {
            return false;
        }
        this.isExecute = true;
        processor.arrivedPOIIndex = -1;
        processor.mStartPOI = this.start;
        processor.mEndPOIs = this.ends;
        NaviProcessor.staticRouteInfo = null;
        processor.saveNavi();
        processor.isStartNavi = false;
        processor.requestRouteWithNotify(NaviProcessor$RequestType.MODIFY_NAVI);
        return true;
    }
}
