/*
 * Fetches traffic events from the server. fetchEventList and fetchEventDetail build request
 * objects and send them through NetRequestProvider with re-login. loadEventDetail runs the detail
 * fetch on a background TrafficEventTask and reports through a TrafficEventListener. One lazily
 * created instance holds the application context and the current task.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.request.EventDetailRequest;
import com.lordatec.flynavi.common.request.TrafficEventRequest2;
import com.lordatec.flynavi.common.http.result.EventDetailResponse;
import com.lordatec.flynavi.common.http.result.EventListResponse;
import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.common.util.TaskStatus;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.model.TrafficEventDetail;
import com.lordatec.flynavi.model.TrafficEventPOI;

public final class TrafficEventProvider {

    private static TrafficEventProvider instance = null;

    private Context context = null;

    private TrafficEventTask task;

    private TrafficEventProvider(Context context) {
        super();
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static TrafficEventProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficEventProvider(context);
        }
        return instance;
    }

    /**
     * 联网获取某个时间以后的某个区域的路况事件。
     */
    public final EventListResponse fetchEventList(Integer provinceId, Integer cityId, Long sinceTime) throws FlynaviException,
            CodedException {

        TrafficEventRequest2 request = new TrafficEventRequest2();

        request.setCity(cityId);
        request.setProvince(provinceId);
        request.setSinceTime(sinceTime);

        NetRequestProvider client = new NetRequestProvider(context);
        // The result is cast to EventListResponse, so a request that returned another response
        // type would throw ClassCastException here.
        return (EventListResponse) client.requestWithRelogin(request);
    }

    public final TrafficEventDetail fetchEventDetail(Integer id) throws FlynaviException, CodedException {

        EventDetailRequest request = new EventDetailRequest();

        request.setEventId(id);

        NetRequestProvider client = new NetRequestProvider(context);

        EventDetailResponse response = (EventDetailResponse) client.requestWithRelogin(request);

        // A response without a detail becomes a CodedException, so this method never returns null.
        if (response.getDetail() == null) {
            throw new CodedException();
        }

        return response.getDetail();
    }

    public void loadEventDetail(TrafficEventPOI event, TrafficEventListener listener) {
        // A new task starts only when none exists or the last one has finished; a call made while
        // a load is running is dropped, and its listener is never called.
        if(task == null || task.getStatus() == TaskStatus.FINISHED){
            task = new TrafficEventTask(this, listener);
            task.executeOnExecutor(BaseAsyncTask.EXECUTOR, new TrafficEventPOI[]{event});
        }
    }
}
