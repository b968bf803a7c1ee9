/*
 * Timer task that calls the tracker's reportLocation on the Timer's thread each time it fires.
 */
package com.lordatec.flynavi.provider;

import java.util.TimerTask;

/**
 * 上报任务
 */
final class ReportTask extends TimerTask {

    /**
     * 跟踪器
     */
    final NaviLocationTracker tracker;

    ReportTask(NaviLocationTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        tracker.reportLocation();
    }
}
