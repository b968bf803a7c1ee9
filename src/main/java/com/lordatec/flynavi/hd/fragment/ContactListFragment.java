/*
 * Lists the device contacts and offers actions on them. onCreate creates the data providers and
 * registers a FriendAddReceiver for three local broadcasts: friend added, session error and
 * password error. onDestroy unregisters it. On the first run, onCreateView shows a sync dialog
 * whose confirm and cancel listeners take over. Otherwise it shows the cached collection, or
 * starts a ContactSyncTask when the cache is empty. updateList, resetSelectedContact, sendSms and
 * showToast are package-private, so the listener, receiver and task classes in this package can
 * call them.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.SortedItem;
import com.lordatec.flynavi.provider.CollectionManager;
import com.lordatec.flynavi.provider.FirstRunContactFlag;
import com.lordatec.flynavi.provider.FriendManager;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.view.widget.adapter.ContactListAdapter;
import com.lordatec.flynavi.view.widget.adapter.OnContactActionListener;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

import java.util.Collection;
import java.util.List;

/**
 * @Description 联系人列表
 */
public class ContactListFragment extends AbsHandleEventFragment {

    View backButton;
    ImageButton syncButton;
    TextView tipsTextView;
    private ListView contactListView;

    CollectionManager localContactProvider;
    FriendManager contactProvider;
    RouteShareProvider preferenceProvider;
    FirstRunContactFlag contactSyncHelper;

    ContactListAdapter contactAdapter;
    private FriendAddReceiver contactReceiver;

    /**
     * Built as field initialisers, before onCreate, and each is given this fragment.
     */
    private View.OnClickListener clickListener = new ContactListClickListener(this);
    private OnContactActionListener adapterListener = new ContactItemClickListener(this);

    void showToast(String message) {
        ToastUtil.show(getActivity(), message);
    }

    // 打开短信编辑界面，预填号码和内容
    void sendSms(String phone, String body) {
        // A "smsto:" URI with ACTION_SENDTO opens a messaging app addressed to phone, and
        // "sms_body" pre-fills the text.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("sms_body", body);
        startActivity(intent);
    }

    // 把当前选中的联系人标为好友
    void resetSelectedContact() {
        // A negative position means nothing is selected, and nothing changes.
        int position = contactAdapter.getSelectedPosition();
        if (position >= 0) {
            ((SortedItem) contactAdapter.getItems().get(position)).setPriority(SortedItem.TYPE_THIRD);
            // Needed so the list redraws the row with its new priority.
            contactAdapter.notifyDataSetChanged();
        }
    }

    void updateList(List items) {
        // The list is made INVISIBLE, not GONE, when items is null or empty, so it keeps its
        // space; the adapter still receives items either way.
        boolean try1 = items == null || items.isEmpty();
        boolean try2 = try1;
        if (!try2) {
            contactListView.setVisibility(View.VISIBLE);
        } else {
            contactListView.setVisibility(View.INVISIBLE);
        }
        contactAdapter.setItems(items);
    }

    @Override
    public final void handleEvent(ActionEvent event) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localContactProvider = new CollectionManager(getActivity());
        contactProvider = new FriendManager(getActivity());
        preferenceProvider = new RouteShareProvider(getActivity());
        contactSyncHelper = new FirstRunContactFlag(getActivity());
        contactReceiver = new FriendAddReceiver(this);
        // Registered in onCreate, not onStart, so it keeps receiving until onDestroy, even while
        // the view is off screen.
        IntentFilter intentFilter = new IntentFilter("com.lordatec.friend.add");
        intentFilter.addAction("com.lordatec.flynavi.hd.sessionError");
        intentFilter.addAction("com.lordatec.flynavi.hd.passwordError");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(contactReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_contact_list, null);
        syncButton = (ImageButton) rootView.findViewById(R.id.ibContactListSyn);
        tipsTextView = (TextView) rootView.findViewById(R.id.tvContactListTips);
        backButton = rootView.findViewById(R.id.ibContactListBack);

        tipsTextView.setVisibility(View.GONE);
        contactListView = (ListView) rootView.findViewById(R.id.lvContactList);
        // Hidden until updateList receives a non-empty list.
        contactListView.setVisibility(View.INVISIBLE);
        contactAdapter = new ContactListAdapter(getActivity());
        contactListView.setAdapter(contactAdapter);

        syncButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        contactAdapter.setActionListener(adapterListener);

        // On the first run, no list is loaded here; what happens next depends on the dialog's
        // listeners.
        if (contactSyncHelper.isFirstRunSync()) {
            final Activity activity = getActivity();
            View messageView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_syn_contact, null);
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setTitleText(activity.getString(R.string.important_note)).setCustomView(messageView);
            dialog.setCancelListener(new ContactBackDialogListener(this));
            dialog.setConfirmListener(new ContactSyncConfirmListener(this, activity));
            dialog.show();
        } else {
            Collection cachedList = localContactProvider.getCollectionList();
            // An empty or missing cache triggers a sync task instead of showing an empty list.
            if (cachedList == null || cachedList.isEmpty()) {
                new ContactSyncTask(this, getActivity()).execute(new Void[0]);
            } else {
                // The collection is fetched from the provider a second time rather than reusing
                // cachedList.
                updateList(localContactProvider.getCollectionList());
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactReceiver != null) {
            // The activity is still attached during onDestroy, so getActivity returns the same
            // context used for registering.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            localBroadcastManager.unregisterReceiver(contactReceiver);
        }
        // Starts a separate thread, given this fragment, after the fragment has been destroyed.
        new ContactLoadThread(this).start();
    }

}
