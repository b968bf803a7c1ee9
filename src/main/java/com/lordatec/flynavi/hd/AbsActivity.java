/*
 * Base for the app's activities. On create it registers a receiver for the "com.lordatec.exit"
 * action and binds a NaviService with the flags from getActivityFlags; on destroy it undoes both.
 * While resumed it registers an AppBroadcastReceiver for upgrade and share actions and unregisters
 * it on pause; subclasses choose which action groups it gets through the shouldReceiveUpgrade and
 * shouldReceiveShare hooks. It also turns the volume keys into music stream volume changes and
 * drops held menu key repeats. It builds the share and coupon dialogs, whose buttons call back
 * into this activity through listener objects.
 */
package com.lordatec.flynavi.hd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordatec.flynavi.service.NaviService;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

/**
 * 应用程序中所有Activity的基类，处理通用操作
 * <ul>
 *     <li>接受各类广播消息(包括升级及其它App间通讯)</li>
 *     <li>统一窗口的处理，如隐藏软键盘、添加按钮响应等</li>
 *     <li>统一的Dialog处理</li>
 * </ul>
 */
public abstract class AbsActivity extends FragmentActivity {

    /**
     * 音量管理
     */
    private AudioManager audioManager = null;
    /**
     * A new instance is made in every onResume and unregistered in onPause, so it is registered
     * only between those two callbacks.
     */
    private AppBroadcastReceiver shareReceiver = null;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the exit broadcast reaches the
     * activity for its whole life, even while paused.
     */
    private FinishBroadcastReceiver exitReceiver = null;

    private SessionErrorReceiver receiverHolder = null;

    /** 显示领券对话框前需要关闭的Dialog */
    Dialog pendingDialog;

    Dialog confirmDialog = null;
    Dialog alertDialog = null;

    /**
     * Made and bound in onCreate and unbound in onDestroy, so subclasses may use it only between
     * those two calls.
     */
    protected NaviService serviceBinder = null;

    // --------------------------------------------- AbsActivity Function ---------------------------------------------

    /**
     * 显示收到飞享分享的对话框
     * 
     * @param uri 分享信息URI
     */
    void showFlyShareDialog(Uri uri) {
        MessageDialog.createTextDialog(this, getString(R.string.fly_share_title),
                getString(R.string.fly_share_dialog_msg), new DismissDialogListener(this),
                new ShareConfirmListener(this, uri),
                getString(R.string.fly_share_cancel), getString(R.string.fly_share_ok)).show();
    }

    /**
     * 显示收到优惠券的对话框
     * 
     * @param uri 券信息URI
     */
    void showCouponDialog(Uri uri) {
        // Any dialog held in pendingDialog is dismissed first, so the coupon dialog is not stacked
        // on top of it.
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        MessageDialog.createTextDialog(this, getString(R.string.receive_coupon_title),
                getString(R.string.receive_coupon_msg), new DismissDialogListener(this),
                new CouponConfirmListener(this, uri),
                getString(R.string.fly_share_cancel), getString(R.string.fly_share_ok)).show();
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (null != getCurrentFocus()) {
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }

    /**
     * @return 绑定服务时使用的标志
     */
    protected int getActivityFlags() {
        // Passed to NaviService.bind in onCreate; subclasses override it to bind with other flags.
        return 4369;
    }

    /**
     * 处理 按键事件 类型。
     * 
     * @param event 按键事件
     * @return 是否处理所有KeyEvent对象
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A repeat count above zero means the key is being held. Returning true eats those
        // repeats, so a long press on menu does nothing, while the first press still reaches
        // super.
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU)// 大于0，说明为长按状态，屏蔽长按菜单键
            return true;
        return super.dispatchKeyEvent(event);
    }

    /**
     * @return 当前Activity是否允许接收应用分享的广播通知
     */
    protected boolean shouldReceiveShare() {
        return true;
    }

    /**
     * Works like shouldReceiveShare but for the two upgrade actions added in onResume.
     */
    protected boolean shouldReceiveUpgrade() {
        return true;
    }

    // -----------------------------------------Override Function----------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置监听对手机的音量调节
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        exitReceiver = new FinishBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordatec.exit");
        registerReceiver(exitReceiver, filter);
        serviceBinder = new NaviService();
        serviceBinder.bind(this, getActivityFlags());
    }

    @Override
    protected void onDestroy() {
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
        // The service bound in onCreate is released here, before super.onDestroy runs.
        serviceBinder.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        // 调整时播放提示音
                        AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        // 调整时播放提示音
                        AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                break;
        }
        // The volume is changed here and the event still goes to super, so the default key
        // handling also runs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareReceiver = new AppBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        // A fresh filter is built on each resume from the two hooks. If both return false the
        // filter has no actions and the receiver gets no broadcasts.
        if (shouldReceiveUpgrade()) {
            filter.addAction("com.lordatec.upgrade.force");
            filter.addAction("com.lordatec.upgrade.unavailable");
        }
        if (shouldReceiveShare()) {
            filter.addAction("com.lordatec.flynavi.hd.receiveFlyShare");
            filter.addAction("com.lordatec.flynavi.hd.receiveCoupon");
            filter.addAction("com.lordatec.flynavi.hd.messageDetail");
        }

        registerReceiver(shareReceiver, filter);
    }

    /**
     * 响应返回按钮
     * 
     * @param view 按钮
     */
    public void onReturnClick(View view) {
        // When this activity is hosted inside a parent activity, finishing the parent closes both.
        // Otherwise only this activity is finished.
        Activity parent = getParent();
        if (null != parent) {
            parent.finish();
            return;
        }
        finish();
    }

}
