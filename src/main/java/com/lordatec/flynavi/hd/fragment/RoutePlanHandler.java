/*
 * Message loop that coordinates route planning results, holding the fragment only weakly so queued
 * messages do nothing once it is collected. The route result (2) and the ready signal (5) may
 * arrive in either order. Message 2 polls every 500 ms until ready is set or the retries run out,
 * then posts 3 to show the result. Message 5 sets ready on its first arrival and triggers a
 * refresh on later ones.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class RoutePlanHandler extends Handler {

    /**
     * Decremented by polling and never restored here, not even by reset(). After it reaches 0,
     * later results are shown at once.
     */
    private int retryCount = 6;

    /**
     * reset clears only this flag, so the next 5 counts as the first ready signal again.
     */
    private boolean ready = false;

    private WeakReference fragmentRef;

    public RoutePlanHandler(RoutePlanFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    public final void reset() {
        ready = false;
    }

    @Override
    public final void handleMessage(Message message) {
        // get Fragment object
        RoutePlanFragment fragment = (RoutePlanFragment) fragmentRef.get();
        super.handleMessage(message);
        if (fragment != null) {
            switch (message.what) {
                case 1:
                    // obj must be an Integer string resource id.
                    fragment.showError(((Integer) message.obj).intValue());
                    break;
                case 2:
                    // wait for the ready signal a limited number of times before showing the result
                    if (retryCount > 0 && !ready) {
                        fragment.planHandler.sendEmptyMessageDelayed(2, 500L);
                        // Example: a result arrives with ready false and retryCount 6. It reposts
                        // 2 at 500 ms intervals until a 5 sets ready or six reposts pass (about
                        // three seconds), then sends 3.
                        retryCount--;
                    } else {
                        fragment.planHandler.sendEmptyMessage(3);
                    }
                    break;
                case 3:
                    fragment.showRouteResult();
                    break;
                case 5:
                    // The first 5 only marks ready. A 5 that arrives while ready is set replans
                    // through refreshRoutePlan(true).
                    if (!ready) {
                        ready = true;
                    } else {
                        fragment.refreshRoutePlan(true);
                    }
                    break;
                case 1001:
                    // obj must be a Boolean, as sent by RoutePlanAnimationListener.
                    fragment.saveTimeText.setText(fragment.toggleSaveTimeText(((Boolean) message.obj).booleanValue()));
                    break;
                default:
                    break;
            }
        }
    }
}
