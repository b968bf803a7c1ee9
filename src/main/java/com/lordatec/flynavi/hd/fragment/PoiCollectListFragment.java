/*
 * Lists saved places with upload and download controls. onCreate clears HomeActivity's POI list,
 * creates the CollectManager and registers for account-change broadcasts. onCreateView then builds
 * the list, its footer and a PoiCollectAdapter before the first refresh. refresh reloads all
 * collects and toggles the empty text and the no-account image. Item actions and button clicks go
 * to listener classes that are given this fragment, and editing or viewing on the map is handed to
 * HomeActivity as events. An action.back event, which the edit screen sends after a save or
 * delete, triggers another refresh.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.view.widget.adapter.PoiCollectActionListener;
import com.lordatec.flynavi.view.widget.adapter.PoiCollectAdapter;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

import java.util.List;

/**
 * 地点收藏列表界面<br>
 */
public class PoiCollectListFragment extends AbsHandleEventFragment {

    CollectManager poiCollectStore = null;

    View closeButton = null;
    View uploadButton = null;
    View downloadButton = null;

    private ImageView userImageView;
    private TextView emptyTextView;
    private ListView listView = null;
    private PoiCollectAdapter adapter = null;
    private PoiCollectListReceiver accountReceiver;
    private View.OnClickListener clickListener = new PoiCollectListClickListener(this);
    private PoiCollectActionListener itemListener = new PoiCollectItemActionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((HomeActivity)getActivity()).clearPoiList();

        poiCollectStore = new CollectManager(getActivity());

        accountReceiver = new PoiCollectListReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.lordatec.flynavi.hd.accountChanged");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The receiver is registered here and removed in onDestroy, so it lives as long as the
        // fragment rather than its view.
        localBroadcastManager.registerReceiver(accountReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_poi_collect_list, null);

        closeButton = contentView.findViewById(R.id.ibPoiCollectListClose);
        listView = (ListView) contentView.findViewById(R.id.lvPoiCollect);
        emptyTextView = (TextView)contentView.findViewById(R.id.tvPoiCollectListEmpty);

        View listFootView = LayoutInflater.from(getActivity()).inflate(R.layout.view_poi_collect_list_foot, null);
        // The footer is added before setAdapter, which older ListView versions require; the
        // upload, download and user views live inside it.
        listView.addFooterView(listFootView);
        uploadButton = listFootView.findViewById(R.id.ibPoiCollectUpload);
        downloadButton = listFootView.findViewById(R.id.ibPoiCollectDownload);
        userImageView = (ImageView)listFootView.findViewById(R.id.ivPoiCollectListUser);

        adapter = new PoiCollectAdapter(getActivity());
        listView.setAdapter(adapter);

        uploadButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        adapter.setListener(itemListener);

        // refresh relies on the adapter and footer views created above, so it has to come last.
        refresh();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accountReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(accountReceiver);
        }
    }

    @Override
    public final void handleEvent(ActionEvent event) {
        if ("action.back".equals(event.getAction())) {
            // Only action.back is handled here; every other event is ignored.
            refresh();
        }
    }

    @Override
    public final void onUnselected() {
        // 切换到其他列表，需要给出切换动作
        Intent intent = new Intent("com.lordatec.unSelected");
        intent.putExtra("", "PoiCollectListFragment");
        // Sent synchronously, so receivers have handled the deselection before onUnselected returns.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
    }

    final void refresh() {
        // The user image is shown only when AccountHelper reports no user account.
        if (AccountHelper.getInstance(getActivity()).hasUserAccount()) {
            userImageView.setVisibility(View.GONE);
        } else {
            userImageView.setVisibility(View.VISIBLE);
        }
        List collects = poiCollectStore.getCollects();

        // A null list counts as empty and is still passed to the adapter.
        boolean isCollectEmpty = collects == null || collects.isEmpty();
        if (isCollectEmpty) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
        adapter.setItems(collects);
    }

    void editCollect(PoiCollect collect) {
        HomeActivity activity = (HomeActivity) getActivity();
        Bundle bundle = new Bundle();
        bundle.putParcelable("poi", collect);
        // The collect travels under "poi", the key PoiCollectEditFragment reads for this action.
        activity.dispatchEvent(new ActionEvent("action.poi.collect.edit", this, bundle));
    }

    // 上传或下载收藏地点
    void startSync(String syncType) {
        PoiCollectSyncTask syncTask = new PoiCollectSyncTask(this, getActivity());
        // Only "upload" selects the uploading text; any other sync type is labelled with the
        // downloading string.
        syncTask.setCacheKey("upload".equals(syncType) ? getString(R.string.poi_collect_uploading)
                : getString(R.string.poi_collect_downloading));
        syncTask.execute(new String[]{syncType});
    }

    void seeOnMap(PoiCollect collect) {
        HomeActivity activity = (HomeActivity) getActivity();
        activity.showPoiOnMap(collect);
        // HomeActivity is pointed at the collect before the event is dispatched.
        activity.dispatchEvent(new ActionEvent("action.poi.see.map", this, null));
    }

    void confirmUpload() {
        new MessageDialog(getActivity()).setTitleText(getString(R.string.fly_navi))
                .setContentText(getString(R.string.poi_collect_upload_confirm))
                .setCancelListener(new PoiCollectListCancelListener(this))
                .setConfirmListener(new PoiCollectUploadConfirmListener(this))
                .show();
    }

    void confirmDownload() {
        new MessageDialog(getActivity()).setTitleText(getString(R.string.fly_navi))
                .setContentText(getString(R.string.poi_collect_download_confirm))
                .setCancelListener(new PoiCollectListDismissListener(this))
                .setConfirmListener(new PoiCollectDownloadConfirmListener(this))
                .show();
    }
}
