/*
 * Reacts to row actions from the contact list adapter. Depending on the row's state or priority,
 * it adds the contact as a friend, sends an invite SMS, or opens the user's detail page through
 * HomeActivity. Both paths that act on a TYPE_FIRST row first mark that row as selected in the
 * adapter.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.SortedItem;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.view.widget.adapter.OnContactActionListener;

final class ContactItemClickListener implements OnContactActionListener {
    final ContactListFragment contactListFragment;

    ContactItemClickListener(ContactListFragment fragment) {
        contactListFragment = fragment;
    }

    @Override
    public final void onStateChanged(int position, int state) {
        // A TYPE_FIRST row carries a user id in getDetail(), the same value onContactAction sends
        // as user_id. That id becomes the single parameter of FriendAddTask.
        if (state == SortedItem.TYPE_FIRST) {
            //设置当前所选联系人位置
            contactListFragment.contactAdapter.setSelectedPosition(position);
            //添加该选中的联系人
            new FriendAddTask(contactListFragment, contactListFragment.getActivity())
                    .execute(new String[]{((SortedItem) contactListFragment.contactAdapter.getItem(position)).getDetail()});
            return;
        }
        //邀请该联系人
        else if (state == SortedItem.TYPE_SECOND) {
            // For TYPE_SECOND rows the subtitle is used as the phone number, and the invite text
            // comes from the stored template.
            SortedItem clickedItem = (SortedItem) contactListFragment.contactAdapter.getItem(position);
            String phoneNumber = clickedItem.getSubtitle();
            String messageText = contactListFragment.preferenceProvider.getTemplate(MessageTemplate.InviteFriendText);
            contactListFragment.sendSms(phoneNumber, messageText);
        }
    }

    @Override
    public final void onContactAction(int position, SortedItem item) {
        // Only TYPE_FIRST items open a detail page; items with any other priority are ignored.
        if (item.getPriority() == SortedItem.TYPE_FIRST) {
            contactListFragment.contactAdapter.setSelectedPosition(position);

            HomeActivity activity = (HomeActivity) contactListFragment.getActivity();
            String userId = item.getDetail();
            Bundle data = new Bundle();
            data.putString("user_id", userId);
            activity.dispatchEvent(new ActionEvent("action.user.detail", contactListFragment, data));
        }
    }
}
