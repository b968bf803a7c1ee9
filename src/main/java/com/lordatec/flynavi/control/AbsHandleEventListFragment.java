/*
 * Both callbacks are empty, so a list page overrides only those it needs.
 */
package com.lordatec.flynavi.control;

import android.support.v4.app.ListFragment;

/**
 * 列表形式的区域页面基类，同AbsHandleEventFragment
 */
public abstract class AbsHandleEventListFragment extends ListFragment implements EventHandler {

    @Override
    public void handleEvent(ActionEvent event) {
    }

    @Override
    public void onUnselected() {
    }
}
