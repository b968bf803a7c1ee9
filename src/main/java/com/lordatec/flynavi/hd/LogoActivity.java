/*
 * Splash screen. StartPicProvider settings decide whether the default animation, a dynamic ad
 * image or both are shown. The screen also clears sticky upgrade and login broadcasts and starts a
 * resource extraction task. LogoHandler gets a message with what 2 after splashDuration once
 * showLogoAnimation runs. launchNextActivity then opens the tutorial, the license or the home
 * screen exactly once and finishes the splash. The back key is ignored throughout.
 */
package com.lordatec.flynavi.hd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lordatec.flynavi.provider.SettingsStore;
import com.lordatec.flynavi.provider.StartPicProvider;
import com.lordatec.flynavi.push.PushService;

/**
 * 启动动画页面
 */
public class LogoActivity extends AbsActivity {

    /** 广告展示时长(毫秒) */
    long splashDuration = 3000;

    /** 启动logo对象 */
    private ImageView dynamicLogo = null;

    /** 用于显示启动动画和广告的ViewFlipper */
    private ViewFlipper logoFlipper = null;

    /** 启动页面停留的Handler对象 */
    Handler timeoutHandler = null;

    /** 是否已经启动或正在启动其它Activity */
    boolean launched = false;

    /** 是否显示默认启动动画 */
    boolean showFlipper = true;

    /** 是否有动态广告Logo需要显示 */
    boolean hasDynamicLogo = false;

    /** 配置信息Provider */
    SettingsStore settingsProvider = null;

    /** 动态启动图片配置加载Provider */
    private StartPicProvider logoConfig = null;

    /**
     * 启动启动页
     * 
     * @param activity 调用Activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LogoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 启动下一个页面(引导页、用户协议或主页)并关闭启动页，只执行一次
     */
    void launchNextActivity() {
        // The launched flag means repeated calls start only one activity and call finish only
        // once.
        if (!launched) {
            launched = true;
            // Priority order: a first run goes to the tutorial, then a pending license goes to the
            // agreement, and otherwise to the home screen.
            if (settingsProvider.isFirstRun()) {
                TutorialActivity.launch(this);
            } else if (settingsProvider.isLicenseNeeded()) {
                LicenseActivity.start(this);
            } else {
                HomeActivity.start(this);
            }
            finish();
        }
    }

    /**
     * 显示启动页动画
     */
    protected final void showLogoAnimation() {
        logoFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        logoFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        // Slides to child 1, the ad page, and posts message 2 after splashDuration: 3000 ms unless
        // the ad config set a positive duration.
        logoFlipper.setDisplayedChild(1);

        Message msg = Message.obtain();
        msg.what = 2;
        timeoutHandler.sendMessageDelayed(msg, splashDuration);
    }

    @Override
    protected final int getActivityFlags() {
        // Overrides the AbsActivity default, so the splash binds NaviService with different flags.
        return 4097;
    }

    /*
     * (non-Javadoc)
     * @see com.lordatec.flynavi.hd.AbsActivity#shouldReceiveUpgrade()
     */
    @Override
    protected final boolean shouldReceiveUpgrade() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.lordatec.flynavi.hd.AbsActivity#shouldReceiveShare()
     */
    @Override
    protected final boolean shouldReceiveShare() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);

        // 启动App 消息推送
        PushService.start(this);

        logoConfig = new StartPicProvider(this);
        settingsProvider = new SettingsStore(this);

        logoFlipper = (ViewFlipper) findViewById(R.id.vfLogo);
        dynamicLogo = (ImageView) findViewById(R.id.ivDynamicLogo);

        // 移除更新标志
        removeStickyBroadcast(new Intent("com.lordatec.upgrade.force"));
        removeStickyBroadcast(new Intent("com.lordatec.upgrade.unavailable"));
        // 移除是否登录过的标志
        removeStickyBroadcast(new Intent("com.lordatec.has.login.msg"));

        timeoutHandler = new LogoHandler(this);

        // 默认的启动动画
        showFlipper = !logoConfig.isInShowPeriod()
                || (logoConfig.isInShowPeriod() && logoConfig.isEnabled());
        // 是否有三方 Logo广告需要展示
        hasDynamicLogo = logoConfig.isInShowPeriod();
        if (hasDynamicLogo) {
            // 启动广告配置中的展示时长
            long showTime = logoConfig.getDuration();
            // Example: a configured 5000 replaces the 3000 ms default, while 0 or a negative value
            // keeps 3000.
            splashDuration = showTime <= 0 ? splashDuration : showTime;
            dynamicLogo.setBackgroundDrawable(new BitmapDrawable(logoConfig.loadBitmap()));
            // 显示默认动画时，广告图片可点击
            if (showFlipper) {
                // The ad image is clickable only when the default animation is also shown.
                dynamicLogo.setOnClickListener(new LogoClickListener(this));
            }
        }

        // 只显示三方广告时直接显示广告，否则先显示默认动画
        if (!(!showFlipper && hasDynamicLogo)) {
            if (!showFlipper) {
                showFlipper = true;
            }
            logoFlipper.setDisplayedChild(0);
        } else {
            // 显示自定义广告
            logoFlipper.setDisplayedChild(1);
        }
        // Runs on every create, whichever page is shown.
        new ResourceExtractTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 忽略返回按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back keeps the splash from being left before launchNextActivity runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
