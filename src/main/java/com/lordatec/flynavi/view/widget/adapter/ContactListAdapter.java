/*
 * Binds phone contacts to rows whose tool button and row click depend on each contact's priority.
 * getView reuses recycled rows through a ContactViewHolder tag, then attaches click listeners that
 * call back into the OnContactActionListener held here. The listener field is package-visible so
 * those listener classes can read it. Only TYPE_FIRST rows are enabled and clickable as a whole.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.SortedItem;
import com.lordatec.flynavi.view.widget.letter.LetterAdapter;

import java.util.List;

/**
 * 手机联系人列表的适配器
 *
 */
public final class ContactListAdapter extends LetterAdapter {

	/**
	 * Shared by all getView calls and overwritten on each one; it carries no per-row state between
	 * calls.
	 */
	private ContactViewHolder holder = null;

	/**
	 * -1 means no selection; setItems resets it, and setSelectedPosition does not refresh the
	 * list.
	 */
	private int selectedPosition = -1;
	private LayoutInflater inflater = null;

	OnContactActionListener actionListener;

	public ContactListAdapter(Context context) {
		inflater = LayoutInflater.from(context.getApplicationContext());
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setActionListener(OnContactActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void setItems(List items) {
		// A new list makes old positions meaningless, so the selection is cleared before the items
		// are replaced.
		selectedPosition = -1;
		super.setItems(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ContactViewHolder();

			convertView = inflater.inflate(R.layout.view_item_contact_list,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tvContactListName);
			holder.telView = (TextView) convertView
					.findViewById(R.id.tvContactListTel);
			holder.toolButton = (ImageView) convertView
					.findViewById(R.id.btnContactListTool);
			holder.rootLayout = (ViewGroup) convertView
					.findViewById(R.id.lytContactListRoot);

			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		SortedItem contact = (SortedItem) getEntry(position);

		holder.nameView.setText(contact.getRemark());
		holder.telView.setText(contact.getSubtitle());

		// Priority picks the button: TYPE_FIRST shows add, TYPE_SECOND shows invite, and any other
		// value shows the added icon with no click action.
		if (contact.getPriority() == SortedItem.TYPE_FIRST) {
			holder.toolButton.setImageResource(R.drawable.friend_add_icon);
			holder.toolButton.setOnClickListener(new ContactAddClickListener(
					this, position, contact));
		} else if (contact.getPriority() == SortedItem.TYPE_SECOND) {
			holder.toolButton.setImageResource(R.drawable.friend_invite_icon);
			holder.toolButton.setOnClickListener(new ContactInviteClickListener(
					this, position, contact));
		} else {
			holder.toolButton.setImageResource(R.drawable.friend_added_icon);
			// Listeners are cleared because convertView is recycled; otherwise a reused row would
			// keep an earlier contact's handler.
			holder.toolButton.setOnClickListener(null);
		}

		if (contact.getPriority() == SortedItem.TYPE_FIRST) {
			holder.rootLayout.setOnClickListener(new ContactItemClickListener(
					this, position, contact));
		} else {
			holder.rootLayout.setOnClickListener(null);
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Matches the row click rule in getView, so only TYPE_FIRST rows respond as list items.
		return ((SortedItem) getEntry(position)).getPriority() == SortedItem.TYPE_FIRST;
	}
}
