/*
 * Every page in an area must implement this, because the activity casts to it.
 */
package com.lordatec.flynavi.control;

/**
 * 接收主界面转发的动作事件的页面
 */
public interface EventHandler {

    void handleEvent(ActionEvent event);

    /**
     * 页面离开其区域(被关闭或被替换)时调用
     */
    void onUnselected();
}
