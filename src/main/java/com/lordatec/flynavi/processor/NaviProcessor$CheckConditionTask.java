/*
 * Waits in the background until location is usable, then hands control back to NaviProcessor to
 * start guidance. A GPS listener counts runs of GPS readings arriving within 1200 ms of each other
 * while doInBackground polls every 500 ms. Once the run is long enough and a current-location POI
 * exists, onPostExecute registers the processor's own listeners and either starts on the existing
 * route or requests a new one.
 */
package com.lordatec.flynavi.processor;

import android.location.Location;
import android.os.AsyncTask;

import com.lordatec.flynavi.provider.GpsListener;
import com.lordatec.flynavi.provider.LocationHelper;

class NaviProcessor$CheckConditionTask extends AsyncTask<Void, Void, Void> {
    final NaviProcessor processor;
    long lastGpsTime;
    int gpsCount;
    private GpsListener onLocationListener;

    NaviProcessor$CheckConditionTask(NaviProcessor processor) {
        this.processor = processor;
        lastGpsTime = 0;
        gpsCount = 0;
        this.onLocationListener = new GpsListener() {

            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    long gpsTime = location.getTime();
                    // Counts consecutive readings no more than 1200 ms apart, and a longer gap
                    // resets the run. With one reading per second, the first reading resets the
                    // count because its gap is measured from 0, and the fourth brings gpsCount to
                    // 3.
                    if (gpsTime - lastGpsTime <= 1200) {
                        gpsCount++;
                    } else {
                        gpsCount = 0;
                    }
                    lastGpsTime = gpsTime;
                }
            }

        };
    }

    @Override
    protected Void doInBackground(Void... params) {
        LocationHelper.getInstance(processor.mContext).addGpsListener(onLocationListener);
        // The loop also exits on cancellation: cancel(true) interrupts the sleep, the interrupt is
        // caught below, and the loop re-checks isCancelled.
        while (!isCancelled()
                && (gpsCount < NaviProcessor.GPS_COUNT || processor.getMyLocationPOI() == null)) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        LocationHelper.getInstance(processor.mContext).removeGpsListener(onLocationListener);
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            LocationHelper.getInstance(processor.mContext).removeGpsListener(onLocationListener);
            processor.initListener();
            if (NaviProcessor.staticRouteInfo != null) {
                processor.executeStartNaviWithProvider();
            } else {
                // In simulation the caller's start POI is kept; otherwise the route starts from
                // the current position.
                if (!processor.isSimulate) {
                    processor.mStartPOI = processor.getMyLocationPOI();
                }
                processor.requestNewRoute(processor.mStartPOI, processor.mEndPOIs);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (processor.mNaviListener != null) {
            processor.mNaviListener.onCheckCondition(NaviProcessor.staticRouteInfo != null);
        }
    }
}
