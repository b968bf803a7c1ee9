/*
 * Callbacks for one event detail load: onStart comes first, then onResult with the detail and an
 * error string id.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.model.TrafficEventDetail;

/**
 * 事件结果回调。
 */
public interface TrafficEventListener {

    void onStart();
    void onResult(TrafficEventDetail detail, int resId);
}
