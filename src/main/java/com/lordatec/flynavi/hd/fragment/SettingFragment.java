/*
 * Shows the settings screen: six on/off options loaded from NaviSettingsProvider, plus four rows
 * that wipe stored data. Checkbox changes go to one shared SettingCheckChangeListener and row taps
 * go to one shared SettingClickListener; both are built with this fragment, which leaves its
 * checkboxes, settingsProvider and clear methods visible to them. confirmClear wraps a clearing
 * action in a prompt dialog. Each clear method builds its own provider, performs the wipe and
 * reports the outcome with a toast. Leaving the tab sends a synchronous local broadcast that names
 * this fragment.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.provider.NaviSettingsProvider;
import com.lordatec.flynavi.provider.PoiProvider;
import com.lordatec.flynavi.provider.DataStore;
import com.lordatec.flynavi.provider.TripRecordProvider;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

public class SettingFragment extends AbsHandleEventFragment {
    private View contentView = null;

    private HeaderView headerView = null;

    private View orientationLayout = null;
    /**
     * Each option is a row plus its checkbox, and onCreateView gives both the row and the box a
     * listener.
     */
    CheckBox orientationCheckBox = null;

    private View cameraPointLayout = null;
    CheckBox cameraPointCheckBox = null;

    private View speedWarningLayout = null;
    CheckBox speedWarningCheckBox = null;

    private View naviRecordsLayout = null;
    CheckBox naviRecordsCheckBox = null;

    private View soundEffectLayout = null;
    CheckBox soundEffectCheckBox = null;

    private View recivePushMsgLayout = null;
    CheckBox recivePushMsgCheckBox = null;

    private View cleanSearchKeyHistoryLayout = null; // 清除搜索词历史
    private View cleanNaviRecordsLayout = null; // 清除导航记录
    private View cleanSearchHistoryLayout = null;// 清除搜索历史
    private View cleanFavoritePoiLayout = null; // 清除收藏夹

    /**
     * Created in onCreateView; the checkboxes take their starting states from it.
     */
    NaviSettingsProvider settingsProvider = null;

    private View.OnClickListener clickListener = new SettingClickListener(this);

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new SettingCheckChangeListener(this);

    /**
     * Uses a fresh DataStore; the toast reports whether clearSearchKeys returned true.
     */
    static void clearSearchKeyHistory(SettingFragment fragment) {
        DataStore searchKeyProvider = new DataStore(fragment.getActivity());
        if (searchKeyProvider.clearSearchKeys()) {
            ToastUtil.show(fragment.getActivity(), R.string.more_clean_search_key_history_success);
        } else {
            ToastUtil.show(fragment.getActivity(), R.string.more_clean_failed);
        }
    }

    /**
     * sendBroadcastSync runs every matching local receiver before it returns, so they have all
     * handled the intent by the time this method ends. The extra carries the name SettingFragment.
     */
    @Override
    public final void onUnselected() {
      /* 更改选择图片颜色 */
        Intent intent = new Intent("com.lordatec.unSelected");
        intent.putExtra("", "SettingFragment");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
    }

    /**
     * Only shows the prompt: the runnable is handed to SettingConfirmListener, and nothing is
     * cleared in this method itself. The two trailing nulls are passed as they are to
     * createTextDialog.
     */
    public final void confirmClear(Runnable runnable) {
        String title = getString(R.string.global_prompt);
        String text = "清空了就不能恢复了哦，还要吗？";
        MessageDialog.createTextDialog(getActivity(),
                title,
                text,
                new SettingDialogCancelListener(this),
                new SettingConfirmListener(this, runnable),
                null,
                null).show();
    }

    /**
     * Uses a fresh TripRecordProvider per call; the success or failure toast follows the result of
     * clearTrips.
     */
    public final void clearNaviRecords() {
        TripRecordProvider tripRecord = new TripRecordProvider(getActivity());
        if (tripRecord.clearTrips()) {
            ToastUtil.show(getActivity(), R.string.more_clean_navi_record_success);
        } else {
            ToastUtil.show(getActivity(), R.string.more_clean_failed);
        }
    }

    /**
     * This screen handles no events.
     */
    @Override
    @SuppressWarnings("unused")
    public final void handleEvent(ActionEvent e) {

    }
    /**
     * Sends the same "com.lordatec.carefare.changed" action that SetCareFreeFragment uses after a
     * save, so both changes reach the same receivers. The success toast is shown without any
     * result from clearCollects being checked.
     */
    public final void clearFavoritePois() {
        CollectManager colletProvider = new CollectManager(getActivity());
        colletProvider.clearCollects();
        // 收藏夹改变
        Intent favoChangedIntent = new Intent("com.lordatec.carefare.changed");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(favoChangedIntent);
        ToastUtil.show(getActivity(), R.string.more_clean_favorite_poi_success);
    }

    /**
     * Uses a fresh PoiProvider per call; the toast follows the result of clearPois.
     */
    public final void clearSearchHistory() {
        PoiProvider poiProvider = new PoiProvider(getActivity());
        if (poiProvider.clearPois()) {
            ToastUtil.show(getActivity(), R.string.more_clean_search_history_success);
        } else {
            ToastUtil.show(getActivity(), R.string.more_clean_failed);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_setting, null);

        headerView = (HeaderView) contentView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.setting);
        // 隐藏设置按钮
        headerView.setRightButtonVisibility(View.INVISIBLE);

        // 显示设置
        orientationLayout = contentView.findViewById(R.id.orientationLayout);
        cameraPointLayout = contentView.findViewById(R.id.cameraPointLayout);
        speedWarningLayout = contentView.findViewById(R.id.speedWarningLayout);
        naviRecordsLayout = contentView.findViewById(R.id.naviRecordsLayout);
        soundEffectLayout = contentView.findViewById(R.id.soundEffectLayout);
        recivePushMsgLayout = contentView.findViewById(R.id.recivePushMsgLayout);

        naviRecordsCheckBox = (CheckBox) contentView.findViewById(R.id.naviRecordsCheckBox);
        cameraPointCheckBox = (CheckBox) contentView.findViewById(R.id.cameraPointCheckBox);
        speedWarningCheckBox = (CheckBox) contentView.findViewById(R.id.speedWarningCheckBox);
        soundEffectCheckBox = (CheckBox) contentView.findViewById(R.id.soundEffectCheckBox);
        orientationCheckBox = (CheckBox) contentView.findViewById(R.id.orientationCheckBox);
        recivePushMsgCheckBox = (CheckBox) contentView.findViewById(R.id.recivePushMsgCheckBox);

        // 清除设置
        cleanSearchKeyHistoryLayout = contentView.findViewById(R.id.cleanSearchKeyHistoryLayout);
        cleanNaviRecordsLayout = contentView.findViewById(R.id.cleanNaviRecordsLayout);
        cleanSearchHistoryLayout = contentView.findViewById(R.id.cleanSearchHistoryLayout);
        cleanFavoritePoiLayout = contentView.findViewById(R.id.cleanFavoritePoiLayout);

        settingsProvider = new NaviSettingsProvider(getActivity());
        naviRecordsCheckBox.setChecked(settingsProvider.isNaviRecords());
        cameraPointCheckBox.setChecked(settingsProvider.isCameraPoint());
        speedWarningCheckBox.setChecked(settingsProvider.isSpeedingWarning());
        soundEffectCheckBox.setChecked(settingsProvider.isSoundEffect());
        // Orientation is ticked only when the stored screen setting equals 1; any other value
        // shows it unticked.
        orientationCheckBox.setChecked(settingsProvider.getScreenSet() == 1);
        recivePushMsgCheckBox.setChecked(settingsProvider.isReceivePushMsg());

        // Listeners are attached only after every box has its stored state, because setChecked on
        // a box that already has a listener would fire it and report the loading itself as a
        // change.
        naviRecordsCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        cameraPointCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        soundEffectCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        speedWarningCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        orientationCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        recivePushMsgCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        // Header clicks go to a handler that is given both the activity and this fragment.
        headerView.setClickHandler(new HeaderClickHandler((HomeActivity) getActivity(), this));
        // Each whole row is clickable as well as its checkbox, and the four clear rows share the
        // same listener.
        orientationLayout.setOnClickListener(clickListener);
        cameraPointLayout.setOnClickListener(clickListener);
        speedWarningLayout.setOnClickListener(clickListener);
        naviRecordsLayout.setOnClickListener(clickListener);
        soundEffectLayout.setOnClickListener(clickListener);
        recivePushMsgLayout.setOnClickListener(clickListener);
        cleanSearchKeyHistoryLayout.setOnClickListener(clickListener);
        cleanNaviRecordsLayout.setOnClickListener(clickListener);
        cleanSearchHistoryLayout.setOnClickListener(clickListener);
        cleanFavoritePoiLayout.setOnClickListener(clickListener);

        return contentView;
    }

}
