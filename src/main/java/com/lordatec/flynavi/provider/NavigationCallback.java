/*
 * Single callback invoked when a navigation session reports that guidance has finished.
 */
package com.lordatec.flynavi.provider;

public interface NavigationCallback {

    void onFinished();
}
