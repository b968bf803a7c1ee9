/*
 * Base for area pages: it gives an empty onUnselected and toast helpers, and leaves handleEvent
 * for each page to implement.
 */
package com.lordatec.flynavi.control;

import android.support.v4.app.Fragment;

import com.lordatec.flynavi.common.util.ToastUtil;

/**
 * 主界面各区域页面的基类，接收AbsControlActivity转发的事件
 */
public abstract class AbsHandleEventFragment extends Fragment implements EventHandler {

    @Override
    public void onUnselected() {
    }

    public void showErrorMessage(String message) {
        ToastUtil.show(getActivity(), message);
    }

    public void showErrorMessage(int resId) {
        ToastUtil.show(getActivity(), resId);
    }
}
