package com.lordatec.flynavi.view.widget.dialog;

/**
 * 对话框回调
 * 
 */
public interface DialogQueueCallback {
}
