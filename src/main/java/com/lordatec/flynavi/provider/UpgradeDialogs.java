/*
 * Builds and shows the upgrade-related dialogs. checkUpgrade starts an UpgradeCheckTask guarded by
 * a static flag. buildUpgradeView fills the upgrade layout with a title, a bottom note chosen by
 * upgrade type and one row per description entry. The create methods wrap that view, or plain
 * text, in a MessageDialog with the matching button listeners, and the exit paths end in
 * sendExitBroadcast.
 */
package com.lordatec.flynavi.provider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

/**
 * 管理升级检查功能。
 * 
 */
public final class UpgradeDialogs {


    private static UpgradeDialogs instance = null;
    /**
     * Set to true by checkUpgrade and back to false only by resetUpgradeShowing; while it is true,
     * further checks are skipped.
     */
    static boolean upgradeShowing = false;

    public synchronized static UpgradeDialogs getInstance(){
        if(instance == null){
            instance = new UpgradeDialogs();
        }
        return instance;
    }

    public void checkUpgrade(final FragmentActivity activity) {
    	if(!upgradeShowing){
        upgradeShowing = true;
    	UpgradeCheckTask task = new UpgradeCheckTask(this, activity);
        task.setCacheKey(activity.getString(R.string.check_upgrade));
    	task.execute(new Object[0]);
    	}
    }


    public static View buildUpgradeView(UpgradeInfo upgradeInfo, Activity context){
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.view_dialog_upgrade, null);
        //标题
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.global_upgrade_message);
        //底部文字描述
        TextView tvMessage = (TextView) view.findViewById(R.id.tvBottom);
        // Type 1 gets the optional-upgrade note and type 2 the forced note; any other type keeps
        // the layout's own text.
        switch(upgradeInfo.getType()){
            case 1: tvMessage.setText(context.getString(R.string.global_upgrade_message_selectable)); break;
            case 2: tvMessage.setText(context.getString(R.string.global_upgrade_message_force)); break;
        }
        String message = upgradeInfo.getDescribe();
        if(!StringUtil.isEmpty(message)){

            //对升级说明进行解析，每个说明用“|”隔开
            String[] messages = message.split("\\|");
            int length = messages.length;
            if(messages != null && length > 0){
                LinearLayout describesView = (LinearLayout) view.findViewById(R.id.describesView);
                TextView item;
                for(int i=0; i<length; i++){
                    item = (TextView) inflater.inflate(R.layout.view_dialog_upgrade_item, null);
                    item.setText(messages[i]);
                    describesView.addView(item);
                }
            }
        }
        return view;
    }

    public static Dialog createOptionalUpgradeDialog(UpgradeInfo upgradeInfo, Activity context){
        // Cancel only dismisses the dialog, so the app keeps running.
        MessageDialog dialog = MessageDialog.createDialog(context, buildUpgradeView(upgradeInfo, context), false, new DismissClickListener(), new UpgradeClickListener2(context, upgradeInfo));
        dialog.setCancelText("以后再说");
        dialog.setConfirmText("立即升级");
        return dialog;
    }

    /**
     * 用户需要退出软件重新登录的提示框。
     */
    public static Dialog createLoginInvalidDialog(UpgradeInfo upgradeInfo,
            Activity context) {
        final String message;
        // The upgrade description replaces the default login-invalid text whenever it is not null,
        // even when it is an empty string.
        if (upgradeInfo.getDescribe() != null) {
            message = upgradeInfo.getDescribe();
        } else {
            message = context.getString(R.string.login_invalidate_describe);
        }
        MessageDialog dialog = MessageDialog.createTextDialog(context,
                context.getString(R.string.important_note), message, null, new DismissClickListener2(context), null,
                context.getString(R.string.global_exit_app));
        dialog.setCancelText("退出软件");
        dialog.setConfirmText("立即升级");
        return dialog;
    }

    public static Dialog createForcedUpgradeDialog(UpgradeInfo upgradeInfo, final Activity context){
        // Cancel dismisses the dialog and sends the exit broadcast, and confirm starts the upgrade
        // and sends it too, so both buttons end with the exit broadcast.
        MessageDialog dialog = MessageDialog.createDialog(context, buildUpgradeView(upgradeInfo, context), false, new ExitClickListener(context), new UpgradeClickListener(context, upgradeInfo));
        dialog.setCancelText("退出软件");
        dialog.setConfirmText("立即升级");
        return dialog;
    }

    public static void sendExitBroadcast(Context context) {
        // Receivers must register for exactly the "com.lordatec.exit" action.
        final Intent intent = new Intent("com.lordatec.exit");
        context.sendBroadcast(intent);
    }

    static void showNoUpgrade(Activity activity) {
        ToastUtil.show(activity, R.string.no_upgrade_var);
    }

    /**
     * Clears the guard so that the next checkUpgrade runs a new check; it always returns false.
     */
    static boolean resetUpgradeShowing() {
        upgradeShowing = false;
        return false;
    }
}
