/*
 * Immutable event value. AbsControlActivity compares source by identity, both to find its area and
 * to skip it when forwarding, and passes extras as the arguments of a page it opens.
 */
package com.lordatec.flynavi.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 页面间传递的动作事件：动作名、发出事件的页面(可为空)及参数(可为空)
 */
public class ActionEvent {

    private final String action;

    private final Fragment source;

    private final Bundle extras;

    public ActionEvent(String action, Fragment source, Bundle extras) {
        this.action = action;
        this.source = source;
        this.extras = extras;
    }

    public final String getAction() {
        return action;
    }

    public final Fragment getSource() {
        return source;
    }

    public final Bundle getExtras() {
        return extras;
    }
}
