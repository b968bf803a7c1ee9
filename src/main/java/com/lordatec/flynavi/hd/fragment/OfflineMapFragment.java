/*
 * Shows the user's downloaded offline map data in two lists, city maps and lane data, both loaded
 * from an OfflineMapPorcessor, and lets the user act on a chosen item through a popup menu. Pause
 * and delete requests go straight to OfflineMapService. Resume and download first pass a
 * storage-and-connectivity check, then a mobile-network confirmation, and only then run a task
 * object. onResume attaches the processor data listener and a local no-space receiver and reloads
 * the lists; onPause removes both again. Package-private fields such as selectedItem, mapProcessor
 * and menuPopup are shared with the listener and task classes, which are built with this fragment.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.common.util.NetworkUtil;
import com.lordatec.flynavi.common.util.DialogHelper;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviOption;
import com.lordatec.flynavi.processor.OfflineMapPorcessor;
import com.lordatec.flynavi.service.OfflineMapService;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.adapter.OfflineMapAdapter;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Offline Map.<br>
 * 
 */
public class OfflineMapFragment extends AbsHandleEventFragment {
    /**
     * Runs the action, asking for confirmation first if the network is not a WIFI network; otherwise runs it right
     * away.
     * 
     * @param onOkListener
     *            invoked when user press Ok button in the dialog, or directly when no dialog is shown.
     */
    private void confirmNetworkAndRun(final Runnable onOkListener) {
        // On a mobile network, the action is handed to the confirm listener and runs only if the
        // user accepts the dialog. Otherwise a toast is shown and the action runs at once, so both
        // paths end by running onOkListener.
        if (NetworkUtil.isMobileNetwork(appContext)) {
            MessageDialog.create(getActivity(), getString(R.string.global_prompt),
                    getString(R.string.offine_map_confirm_net_type), new OfflineMapDialogNoOpListener(this),
                    new OfflineMapDialogConfirmListener(this, onOkListener), null, null).show();
        } else {
            ToastUtil.show(appContext, R.string.offline_map_use_wifi);
            onOkListener.run();
        }
    }

    /**
     * Static helper for the listener classes. It does nothing if no popup has been built yet or if
     * the popup is already hidden.
     */
    static void dismissMenu(OfflineMapFragment fragment) {
        if (fragment.menuPopup != null && fragment.menuPopup.isShowing()) {
            fragment.menuPopup.dismiss();
        }
    }

    /**
     * The confirm listener gets the fragment and not the item, so the item to delete is whatever
     * selectedItem holds when the user confirms.
     */
    static void showDeleteConfirmDialog(OfflineMapFragment fragment) {
        MessageDialog.create(fragment.getActivity(), fragment.getString(R.string.global_prompt),
                fragment.getString(R.string.offline_delete_confirm), new OfflineMapNoOpDialogListener(fragment),
                new DeleteConfirmListener2(fragment), null, null).show();
    }

    private ListView citySelectList = null;
    private OfflineMapAdapter cityAdapter = null;
    private ListView laneList = null;
    private OfflineMapAdapter laneAdapter = null;
    /**
     * Item the menu acts on. Its strategy decides which entries showMenu hides, and pauseItem and
     * deleteItem send it to the service.
     */
    NaviOption selectedItem = null;
    private List mapItems = null;
    private List laneItems = null;
    /**
     * Built in onCreateView from the application context. It supplies both lists and the item set
     * that the pause-all and continue-all checks scan.
     */
    OfflineMapPorcessor mapProcessor = null;
    Context appContext = null;
    private BroadcastReceiver sdReceiver = null;
    private LocalBroadcastManager localBroadcast = null;
    /**
     * Created on the first failed network check and reused after that, so repeated checks never
     * stack more than one dialog.
     */
    private Dialog networkDialog;
    private View selectCitysText = null;
    /**
     * Replaced by a new PopupWindow on every showMenu call, while menuView and menuFrame below are
     * built once and reused.
     */
    PopupWindow menuPopup = null;
    private View menuView = null;
    private FrameLayout menuFrame = null;
    private View emptyTipView = null;
    private View.OnClickListener menuClickListener = new OfflineMapClickListener(this);
    private OfflineMapStateListener dataListener = new OfflineMapStateListener(this);
    private View rootView;
    private HeaderView headerView;

    /**
     * Package-private so the listener classes can reload both lists after the service changes
     * data. The empty tip is then re-evaluated from the city adapter only.
     */
    final void refreshItems() {
        mapItems = mapProcessor.getDownloadedMapItems();
        cityAdapter.setItems(mapItems);
        laneItems = mapProcessor.getDownloadedLaneItems();
        laneAdapter.setItems(laneItems);
        updateEmptyTip();
    }

    /**
     * Returns true only when external storage is mounted and an active network is connected.
     * Without storage it shows a toast and skips the network check entirely.
     */
    private boolean checkStorageAndNetwork() {
        boolean ok = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!ok) {
            ToastUtil.show(appContext, R.string.global_insert_sd);
        } else {
            ConnectivityManager connMgr = (ConnectivityManager)appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            boolean hasNetwork = networkInfo != null && networkInfo.isConnected();
            if (!hasNetwork) {
                // The dialog is shown if it is new or currently hidden. If it is already visible
                // it is left alone.
                if (networkDialog == null) {
                    networkDialog = DialogHelper.createNetUnusedDialog(this, new DialogDismissListener(this),
                            new WirelessSettingsListener(this), 0);
                    networkDialog.show();
                } else if (!networkDialog.isShowing()) {
                    networkDialog.show();
                }
            }
            // Storage is known to be mounted here, so the result depends only on connectivity.
            ok = hasNetwork;
        }
        return ok;
    }

    /**
     * Counts only the city adapter, so lane items alone do not hide the tip. emptyTipView must
     * already be bound, which onCreateView does before the first call.
     */
    private void updateEmptyTip() {
        if (cityAdapter == null || cityAdapter.getCount() <= 0) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Scans every downloaded item, not just one list, for strategy 0, 2 or 4. pauseAll uses the
     * same test, so the pause-all entry shows exactly when pauseAll would find something to pause.
     */
    private boolean hasPausableItems() {
        List items = mapProcessor.getDownloadedItems();
        if (items == null || items.isEmpty()) {
            return false;
        }
        Iterator itr = items.iterator();
        while (itr.hasNext()) {
            NaviOption option = (NaviOption)itr.next();
            if (option.getStrategy() == 0
                    || option.getStrategy() == 2
                    || option.getStrategy() == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one downloaded item has strategy 3. This gates the continue-all menu entry.
     */
    private boolean hasResumableItems() {
        List items = mapProcessor.getDownloadedItems();
        if (items == null || items.isEmpty()) {
            return false;
        }
        Iterator itr = items.iterator();
        while (itr.hasNext()) {
            NaviOption option = (NaviOption)itr.next();
            if (option.getStrategy() == 3) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onUnselected() {
        super.onUnselected();
        Intent intent = new Intent("com.lordatec.unSelected");
        intent.putExtra("", "OfflineMapFragment");
        // Sent synchronously, so local receivers run before onUnselected returns.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
    }

    /**
     * Builds the menu view and its frame on the first call only. The frame places the menu at the
     * bottom-left, under the horizontal position and width of crossDataTextView as measured at
     * that first call.
     */
    public final void showMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        if (menuView == null) {
            menuView = LayoutInflater.from(getActivity()).inflate(R.layout.view_offline_map_menu, null);
            menuView.findViewById(R.id.offlineMapCancelImageView).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.offlineMapPauseImageView).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.offlineMapContinueImageView).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.offlineMapDeleteImageView).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.offlineMapContinueAllImageView).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.offlineMapPauseAllImageView).setOnClickListener(menuClickListener);
            menuFrame = new FrameLayout(getActivity());
            View v = rootView.findViewById(R.id.crossDataTextView);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(v.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
            lp.leftMargin = location[0];
            menuFrame.addView(menuView, lp);
            menuFrame.setOnClickListener(menuClickListener);
        }

        // Reset all menu item visibility.
        menuView.findViewById(R.id.offlineMapPauseImageView).setVisibility(View.VISIBLE);
        menuView.findViewById(R.id.offlineMapContinueImageView).setVisibility(View.VISIBLE);
        menuView.findViewById(R.id.offlineMapDeleteImageView).setVisibility(View.VISIBLE);
        if (selectedItem != null) {
            int strategy = selectedItem.getStrategy();
            View pauseView = menuView.findViewById(R.id.offlineMapPauseAllImageView);
            pauseView.setVisibility(hasPausableItems() ? View.VISIBLE : View.GONE);
            View resumeView = menuView.findViewById(R.id.offlineMapContinueAllImageView);
            resumeView.setVisibility(hasResumableItems() ? View.VISIBLE : View.GONE);
            // Hide the actions that do not apply to the selected item's state.
            switch (strategy) {
                case -1:
                    menuView.findViewById(R.id.offlineMapPauseImageView).setVisibility(View.GONE);
                    menuView.findViewById(R.id.offlineMapDeleteImageView).setVisibility(View.GONE);
                    menuView.findViewById(R.id.offlineMapContinueImageView).setVisibility(View.GONE);
                    break;
                case 0:
                    menuView.findViewById(R.id.offlineMapContinueImageView).setVisibility(View.GONE);
                    break;
                case 1:
                    menuView.findViewById(R.id.offlineMapPauseImageView).setVisibility(View.GONE);
                    menuView.findViewById(R.id.offlineMapContinueImageView).setVisibility(View.GONE);
                    break;
                case 3:
                    menuView.findViewById(R.id.offlineMapPauseImageView).setVisibility(View.GONE);
                    break;
                case 2:
                    menuView.findViewById(R.id.offlineMapContinueImageView).setVisibility(View.GONE);
                    break;
                case 4:
                    menuView.findViewById(R.id.offlineMapPauseImageView).setVisibility(View.GONE);
                    menuView.findViewById(R.id.offlineMapContinueImageView).setVisibility(View.GONE);
                    break;
                case 5:
                    menuView.findViewById(R.id.offlineMapDeleteImageView).setVisibility(View.GONE);
                    menuView.findViewById(R.id.offlineMapPauseImageView).setVisibility(View.GONE);
                    menuView.findViewById(R.id.offlineMapContinueImageView).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // The popup fills the window and wraps the frame, whose own click listener is
        // menuClickListener. Focusable, outside-touchable and with a background drawable, it can
        // be dismissed by touch or back.
        menuPopup = new PopupWindow(menuFrame, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new ColorDrawable(appContext.getResources().getColor(R.color.translucent)));
        menuPopup.setAnimationStyle(R.style.FlyShareAnimation);
        // selectCitysText serves only as the window anchor; the frame's layout params do the
        // positioning.
        menuPopup.showAtLocation(selectCitysText, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public final void handleEvent(ActionEvent event) {
        // Nothing to handle.
    }

    /**
     * Sends one pause action with every item whose strategy is 0, 2 or 4. If the processor returns
     * null or no items, nothing is sent.
     */
    public final void pauseAll() {
        List items = mapProcessor.getDownloadedItems();
        if (items != null && !items.isEmpty()) {
            List<NaviOption> optionList = new ArrayList<NaviOption>();
            Iterator itr = items.iterator();
            while (itr.hasNext()) {
                NaviOption option = (NaviOption)itr.next();
                if (option.getStrategy() == 0
                        || option.getStrategy() == 2
                        || option.getStrategy() == 4) {
                    optionList.add(option);
                }
            }
            OfflineMapService.sendAction(appContext, optionList, "com.lordatec.offlinemap.pause");
        }
    }

    /**
     * Order matters: the storage and network check comes first, then the mobile-network
     * confirmation, then ResumeDownloadsTask.
     */
    public final void continueAll() {
        if (checkStorageAndNetwork()) {
            confirmNetworkAndRun(new ResumeDownloadsTask(this));
        }
    }

    /**
     * No storage or network check is done here, since pausing needs neither.
     */
    public final void pauseItem() {
        OfflineMapService.sendItemAction(appContext, selectedItem, "com.lordatec.offlinemap.pause");
    }

    /**
     * Same gating as continueAll, but it runs RestartNotifyTask for the selected item.
     */
    public final void continueItem() {
        if (checkStorageAndNetwork()) {
            confirmNetworkAndRun(new RestartNotifyTask(this));
        }
    }

    /**
     * Same gating again, running RestartDownloadTask.
     */
    public final void downloadItem() {
        if (checkStorageAndNetwork()) {
            confirmNetworkAndRun(new RestartDownloadTask(this));
        }
    }

    /**
     * Sends the delete directly. User confirmation is handled by showDeleteConfirmDialog, whose
     * listener leads here.
     */
    public final void deleteItem() {
        OfflineMapService.sendItemAction(appContext, selectedItem, "com.lordatec.offlinemap.delete");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offlinemap, null);

        // The application context outlives the activity, and it is what the processor, adapters
        // and service calls use.
        appContext = getActivity().getApplicationContext();
        mapProcessor = new OfflineMapPorcessor(appContext);

        emptyTipView = rootView.findViewById(R.id.offlineMapTipView);
        headerView = (HeaderView)rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.offline_map);
        // 4 is the value of View.INVISIBLE, so the button keeps its space but is not shown.
        headerView.setRightButtonVisibility(4);
        laneList = (ListView)rootView.findViewById(R.id.lvLaneDatas);
        citySelectList = (ListView)rootView.findViewById(R.id.lvSelectedCitys);
        selectCitysText = rootView.findViewById(R.id.selectCitysTextView);
        selectCitysText.setOnClickListener(new OfflineMapDownloadClickListener(this));

        mapItems = mapProcessor.getDownloadedMapItems();
        laneItems = mapProcessor.getDownloadedLaneItems();
        cityAdapter = new OfflineMapAdapter(appContext);
        cityAdapter.setItems(mapItems);
        // Runs after cityAdapter is filled, because updateEmptyTip reads that adapter's count.
        updateEmptyTip();
        citySelectList.setAdapter(cityAdapter);
        laneAdapter = new OfflineMapAdapter(appContext);
        laneAdapter.setItems(laneItems);
        laneList.setAdapter(laneAdapter);
        // Both lists get their own listener instance of the same type, so a tap in either list
        // reaches the fragment the same way.
        citySelectList.setOnItemClickListener(new OfflineMapItemClickListener(this));
        laneList.setOnItemClickListener(new OfflineMapItemClickListener(this));
        localBroadcast = LocalBroadcastManager.getInstance(appContext);
        // The cast requires the host activity to be a HomeActivity.
        headerView.setClickHandler(new HeaderClickHandler((HomeActivity)getActivity(), this));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        // Listener and receiver exist only between onResume and onPause, so no callbacks reach a
        // paused fragment.
        mapProcessor.removeDataListener(dataListener);

        if (sdReceiver != null) {
            localBroadcast.unregisterReceiver(sdReceiver);
            // Cleared so the next onResume registers a new receiver.
            sdReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapProcessor.addDataListener(dataListener);
        if (sdReceiver == null) {
            sdReceiver = new SdNoSpaceReceiver(this);
            IntentFilter sdFilter = new IntentFilter("com.lordatec.offlinemap.sdNoSpace");
            localBroadcast.registerReceiver(sdReceiver, sdFilter);
        }
        // Reloads because downloads may have changed while no listener was attached.
        refreshItems();
    }
}
