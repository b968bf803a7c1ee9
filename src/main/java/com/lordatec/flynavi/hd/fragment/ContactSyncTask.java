/*
 * Background task that reads the device's local contacts, matches them through the fragment's
 * localContactProvider and hands the matched list to ContactListFragment.updateList. syncContacts
 * runs in doInBackground and records its outcome in errorMessage and synced. onEmpty reads those
 * two fields to choose between a toast, an emptied list with the tips view shown, or hiding the
 * tips view. Password and session failures are reported through local broadcasts instead of a
 * message.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

import java.util.List;

final class ContactSyncTask extends LoadingTask {
    final ContactListFragment contactListFragment;
    private Context context = null;
    /**
     * Stays null when a failure is reported by broadcast, so onEmpty shows no toast in that case.
     */
    private String errorMessage = null;
    /**
     * True only when there were no local contacts and deleteContacts was called for the current
     * user.
     */
    private boolean synced = false;

    public ContactSyncTask(ContactListFragment contactListFragment, Activity activity) {
        super(activity);
        this.contactListFragment = contactListFragment;
        this.context = activity;
        setCacheKey(contactListFragment.getString(R.string.contact_syn_loading));
    }

    @Override
    public Object doInBackground(Object[] paramArrayOfObject) {
        return syncContacts();
    }

    @Override
    public void onSuccess(Object result) {
        this.contactListFragment.updateList((List) result);
    }

    @Override
    public void onEmpty() {
        // Checks run in order: an error toast wins over the synced case, and with neither the tips
        // view is hidden.
        if (!TextUtils.isEmpty(errorMessage)) {
            contactListFragment.showToast(errorMessage);
            return;
        }
        if (synced) {
            contactListFragment.updateList(null);
            contactListFragment.tipsTextView.setVisibility(View.VISIBLE);
            return;
        }

        contactListFragment.tipsTextView.setVisibility(View.GONE);
    }

    private List syncContacts() {
        boolean noContacts = false;
        List matchedContacts = null;
        try {
            //获取本地的联系人列表
            List localContacts = contactListFragment.localContactProvider.loadLocalContacts();
            noContacts = localContacts == null || localContacts.isEmpty();

            // With no local contacts, the stored contacts for the current user id are deleted and
            // null is returned, so onEmpty takes the synced branch.
            if (noContacts) {
                String userId = AccountHelper.getInstance(context).loadUserInfo().getUserId();
                contactListFragment.localContactProvider.deleteContacts(userId);
                synced = true;
                return matchedContacts;
            }

            // Set before matching so that a null from matchContacts still leads onEmpty to show
            // the sync error; onSuccess does not read it.
            errorMessage = contactListFragment.getString(R.string.contact_syn_error);
            matchedContacts = contactListFragment.localContactProvider.matchContacts(localContacts);
            return matchedContacts;

        } catch (ServerException localServerException) {
            // Cleared so the generic message set before matchContacts does not toast alongside the
            // password broadcast.
            errorMessage = null;
            //密码错误
            FragmentActivity activity = contactListFragment.getActivity();
            Intent intent = new Intent("com.lordatec.flynavi.hd.passwordError");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } catch (FlynaviException e) {
            errorMessage = contactListFragment.getString(R.string.net_error_net);
        } catch (CodedException e) {
            errorMessage = contactListFragment.getString(R.string.contact_syn_error);
        } catch (UnknownException e) {
            //session过期，重新登录
            errorMessage = null;
            FragmentActivity activity = contactListFragment.getActivity();
            Intent intent = new Intent("com.lordatec.flynavi.hd.sessionError");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }

        return matchedContacts;
    }
}
