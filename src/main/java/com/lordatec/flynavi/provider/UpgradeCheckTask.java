/*
 * Asks the update server whether a newer app version exists and shows the matching dialog or
 * message. fetchUpgradeInfo runs in doInBackground and returns either the response, or null after
 * storing an error message id in errorResId. onSuccess interprets a response, and onEmpty shows
 * errorResId. Each of onSuccess, onEmpty and cleanup calls UpgradeDialogs.resetUpgradeShowing, so
 * the flag is cleared whichever of them runs.
 */
package com.lordatec.flynavi.provider;

import android.support.v4.app.FragmentActivity;

import com.lordatec.flynavi.common.request.AppUpdateRequest;
import com.lordatec.flynavi.common.http.result.AppUpdateResponse;
import com.lordatec.flynavi.common.util.DeviceInfo;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

/**
 * 检测更新异步任务
 */
final class UpgradeCheckTask extends LoadingTask {

    /**
     * 更新器
     */
    final UpgradeDialogs upgrader;

    /**
     * 所属Activity
     */
    private FragmentActivity activity = null;

    /**
     * 提示ID
     */
    private int errorResId = R.string.check_upgrade_error;

    public UpgradeCheckTask(UpgradeDialogs upgradeDialogs, FragmentActivity activity) {
        super(activity);
        this.upgrader = upgradeDialogs;
        this.activity = activity;
    }

    private AppUpdateResponse fetchUpgradeInfo() {
        try {
            // 0.发起请求
            NetRequestProvider provider = new NetRequestProvider(activity);
            AppUpdateRequest request = new AppUpdateRequest();
            // Client, product model and platform are fixed identifier strings sent unchanged. The
            // version comes from DeviceInfo and the channel from SettingsStore.
            request.setClientId("100");
            request.setProductModel("1007");
            request.setPlatformType("1000");
            request.setVersion(DeviceInfo.getVersionCode(activity));
            int channelId = new SettingsStore(activity).getChannelId();
            request.setChannelId(channelId);
            return (AppUpdateResponse) provider.requestWithRelogin(request);
        } catch (FlynaviException ex) {
            errorResId = R.string.net_error_net;
            ex.printStackTrace();
        } catch (CodedException ex) {
            errorResId = R.string.check_upgrade_error;
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public final Object doInBackground(Object... params) {
        return fetchUpgradeInfo();
    }

    @Override
    public final void onSuccess(Object result) {
        AppUpdateResponse appUpdate = (AppUpdateResponse) result;
        // Both values must be 1, status for the call and code for the check. If either is not 1,
        // the generic check error is shown.
        if (1 == appUpdate.getStatus()) {
            // 1.获取结果
            if (1 == appUpdate.getCode()) {
                // 2.获取更新信息
                final UpgradeInfo upgradeInfo = appUpdate.getUpgradeInfo();
                if (upgradeInfo != null) {
                    // 3.解析升级信息
                    switch (upgradeInfo.getType()) {
                        case 1:
                            UpgradeDialogs.createOptionalUpgradeDialog(upgradeInfo, activity).show();
                            break;
                        case 2:
                            UpgradeDialogs.createForcedUpgradeDialog(upgradeInfo, activity).show();
                            break;
                        case 3:
                            UpgradeDialogs.showNoUpgrade(activity);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A successful check without upgrade info is handled the same as type 3.
                    UpgradeDialogs.showNoUpgrade(activity);
                }
            } else {
                ToastUtil.show(activity, R.string.check_upgrade_error);
            }
        } else {
            // 4.错误提示
            ToastUtil.show(activity, R.string.check_upgrade_error);
        }
        // 5.设置状态
        UpgradeDialogs.resetUpgradeShowing();
    }

    @Override
    public final void onEmpty() {
        // 6.错误则提示错误值信息
        ToastUtil.show(activity, errorResId);
        // 7.设置状态
        UpgradeDialogs.resetUpgradeShowing();
    }

    @Override
    public final void cleanup() {
        // 8.设置状态
        UpgradeDialogs.resetUpgradeShowing();
    }
}
