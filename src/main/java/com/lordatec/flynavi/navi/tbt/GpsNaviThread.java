/*
 * Runs the navigator's engine GPS navigation (startGPSNavi) on its own thread, so the thread that
 * starts navigation is not blocked by that call.
 */
package com.lordatec.flynavi.navi.tbt;

final class GpsNaviThread extends Thread
{
    final TbtNavigator owner;

    GpsNaviThread(TbtNavigator navigator)
    {
        super();
        owner = navigator;
    }

    @Override
    public final void run()
    {
        owner.tbt.startGPSNavi();
    }
}
