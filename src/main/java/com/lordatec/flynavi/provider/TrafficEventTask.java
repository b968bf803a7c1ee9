/*
 * Loads one traffic event's detail off the calling thread for TrafficEventProvider. onPreExecute
 * calls the listener's onStart, doInBackground fetches the detail, and onPostExecute hands the
 * detail and an error string id to onResult.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.TrafficEventDetail;
import com.lordatec.flynavi.model.TrafficEventPOI;

/**
 * 事件详情的异步加载。
 */
final class TrafficEventTask extends BaseAsyncTask {

    final TrafficEventProvider outer;
    private TrafficEventListener listener;
    private int errorResId;

    public TrafficEventTask(TrafficEventProvider provider, TrafficEventListener listener) {
        super();
        this.outer = provider;
        this.listener = listener;
    }

    private TrafficEventDetail fetchDetail(TrafficEventPOI... params) {
        TrafficEventDetail detail = null;
        try {
            // A detail already attached to the POI is reused; otherwise it is fetched and stored
            // back on the POI, so loading the same event again makes no request.
            detail = params[0].getDetail();
            if (detail == null) {
                detail = outer.fetchEventDetail(params[0].getEventId());
                params[0].setDetail(detail);
            }
        } catch (CodedException e) {
            e.printStackTrace();
            // Service errors and network errors map to different message ids, and the detail stays
            // null in both cases.
            errorResId = R.string.net_error_service;
        } catch (FlynaviException e) {
            errorResId = R.string.net_error_net;
            e.printStackTrace();
        }

        return detail;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lordatec.flynavi.common.util.BaseAsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Object doInBackground(Object[] paramArrayOfParams) {
        // Only the first POI in the array is used.
        return fetchDetail((TrafficEventPOI[]) paramArrayOfParams);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lordatec.flynavi.common.util.BaseAsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object paramObject) {
        TrafficEventDetail detail = (TrafficEventDetail) paramObject;
        if (listener != null) {
            // errorResId is 0 when no error was caught, so the listener tells success from failure
            // by this id together with the detail.
            listener.onResult(detail, errorResId);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.lordatec.flynavi.common.util.BaseAsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

}
