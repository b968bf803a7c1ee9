/*
 * Callback interface that receives each new real-time location.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.model.RTLocation;

public interface LocationListener2 {
    void onLocationChanged(final RTLocation latestLoc);
}
