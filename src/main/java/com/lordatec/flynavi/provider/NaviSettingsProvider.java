/*
 * Typed getters and setters over SettingStore for navigation options such as records, screen mode,
 * junction view detail, traffic display, warnings and push messages. Each getter reads the same
 * string key that its setter writes. The store is built on the application context, so the
 * provider does not keep the caller's activity.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.storage.SettingStore;

public final class NaviSettingsProvider {

    private Context context = null;
    private SettingStore settings = null;

    public NaviSettingsProvider(Context context) {
        this.context = context.getApplicationContext();
        this.settings = new SettingStore(this.context);
    }

    /**
     * 设置导航记录开关
     */
    public final void setNaviRecords(boolean enabled) {
        // This key must match the one in isNaviRecords, and renaming any key here leaves values
        // saved under the old name unread.
        settings.putBooleanSetting("setting_navi_records", enabled);
    }

    /**
     * 获取导航记录开关
     */
    public final boolean isNaviRecords() {
        return settings.getBooleanSetting("setting_navi_records");
    }

    /**
     * 设置显示屏模式
     */
    public final void setScreenSet(int s){
        settings.putIntSetting("setting_navi_screen_set", s);
    }

    /**
     * 获取显示屏模式，默认为1
     */
    public final int getScreenSet(){
        // When no screen mode has been stored yet, the fallback passed here, 1, is returned.
        return settings.getIntSetting("setting_navi_screen_set", 1);
    }

    /**
     * 设置导航引导2.0.2开关
     * @param naviGuide202
     */
    public final void setNaviGuide202(boolean naviGuide202) {
        // Stored under the same key that isNaviGuide202 reads.
        settings.putBooleanSetting("setting_navi_guide_2_0_2", naviGuide202);
    }
    /**
     * 获取导航引导2.0.2开关
     */
    public final boolean isNaviGuide202() {
        return settings.getBooleanSetting("setting_navi_guide_2_0_2");
    }
    
    /**
     * 设置摄像头点开关
     */
    public final void setCameraPoint(boolean isNetConnected) {
        // The value of isNetConnected is stored as the camera point switch that isCameraPoint
        // returns.
        settings.putBooleanSetting("setting_camera_point", isNetConnected);
    }

    /**
     * 获取摄像头点开关
     */
    public final boolean isCameraPoint() {
        return settings.getBooleanSetting("setting_camera_point");
    }
    /**
     * 设置路口放大图详情类型
     */
    public final void setDetailType(int detailType) {
        settings.putIntSetting("setting_navi_detail_type", detailType);
    }
    
    /**
     * 获取路口放大图详情类型，默认为4000
     */
    public final int getDetailType() {
        // Falls back to 4000 when no detail type has been stored.
        return settings.getIntSetting("setting_navi_detail_type", 4000);
    }

    /**
     * 获取声音开关标识
     */
    public final boolean isSoundEffect(){
        // Reads the key written by setSoundEffect below.
        return settings.getBooleanSetting("setting_sound_effect");
    }

    /**
     * 设置声音开关标识
     */
    public final void setSoundEffect(boolean s){
        settings.putBooleanSetting("setting_sound_effect", s);
    }
    
    /***
     * 设置是否显示实时路况
     */
    public final void setTmcRoadStatus(boolean s){
        settings.putBooleanSetting("setting_tmc_road_status", s);
    }

    /***
     * 获取是否显示实时路况
     */
    public final boolean isTmcRoadStatus(){
        // Reads the key written by setTmcRoadStatus.
        return settings.getBooleanSetting("setting_tmc_road_status");
    }

    /***
     * 获取是否显示事件
     */
    public final boolean isShowIncident() {
        // This class only reads this key, like the event warning and city prompt keys below; their
        // values come from whatever the store already holds.
        return settings.getBooleanSetting("setting_show_incident");
    }

    /***
     * 获取是否开启事件提醒
     */
    public final boolean isEventWarning() {
        return settings.getBooleanSetting("setting_event_warning");
    }



    public final void setSpeedingWarning(boolean speeding) {
        settings.putBooleanSetting("setting_speeding_warning", speeding);
    }

    public final boolean isSpeedingWarning() {
        // Reads the key written by setSpeedingWarning.
        return settings.getBooleanSetting("setting_speeding_warning");
    }

    /**
     * 是否接收推送消息
     */
    public final void setReceivePushMsg(boolean b) {
        // The key text "setting_recive_push_msg" must stay identical in the setter and the getter,
        // or stored choices are no longer found.
        settings.putBooleanSetting("setting_recive_push_msg", b);
    }

    /**
     * 接收推送消息
     */
    public final boolean isReceivePushMsg(){
        return settings.getBooleanSetting("setting_recive_push_msg");
    }

    /**
     * 切换城市时是否语音提示该城市有路况
     */
    public final boolean isCityPromptEnabled() {
        return settings.getBooleanSetting("setting_city_prompt");
    }
}
