/*
 * Callback through which TrackerHandler delivers each polled friend location.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.model.FriendLocationInfo;

public abstract interface LocationListener3 {

    void onLocation(FriendLocationInfo friendLocation);

}
