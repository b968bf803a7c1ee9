/*
 * Binds users found by a friend search, showing avatar, name and grade name, plus an add button
 * for users who are not yet friends. The add button's FriendAddClickListener writes the
 * package-visible selectedPosition and calls the OnFriendAddListener; setItems clears that
 * position. Rows of existing friends are disabled and show the added icon with no click action.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;

import com.lordatec.flynavi.RTApplication;
import com.android.volley.toolbox.ImageLoader;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;

import java.util.List;

/**
 * 搜索好友列表的适配器
 *
 */
public final class SearchFriendAdapter extends BaseViewHolderAdapter {

	/**
	 * -1 means no row; neither the setter nor the click listener refreshes the list.
	 */
	int selectedPosition = -1;
	private ImageLoader imageLoader;
	OnFriendAddListener addListener;

	public SearchFriendAdapter(Context context) {
		super(context);
		imageLoader = ((RTApplication) context.getApplicationContext())
				.getImageLoader();
	}

	@Override
	public ViewHolder createViewHolder() {
		return new SearchFriendViewHolder();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setAddListener(OnFriendAddListener addListener) {
		this.addListener = addListener;
	}

	@Override
	public void bindViewHolder(ViewHolder viewHolder, int position) {
		SearchFriendViewHolder holder = (SearchFriendViewHolder) viewHolder;
		UserInfo info = (UserInfo) getItem(position);

		holder.nameView.setText(info.getName());
		holder.headView.setImageUrl(info.getHeadUrl(), imageLoader);

		// 等级从1开始，对应等级名称数组的下标0
		int grade = info.getGrade();
		String[] gradeNames = context.getApplicationContext().getResources()
				.getStringArray(R.array.user_grade_level);
		String gradeName;
		// Out-of-range grades show nothing: with five names, grade 6 or grade 0 gives an empty
		// string.
		if (grade > 0 && grade <= gradeNames.length) {
			gradeName = gradeNames[grade - 1];
		} else {
			gradeName = "";
		}
		holder.gradeView.setText(gradeName);

		if (info.isFriend()) {
			holder.toolButton.setImageResource(R.drawable.friend_added_icon);
			// The listener is cleared because rows are recycled and could keep the handler of an
			// earlier non-friend row.
			holder.toolButton.setOnClickListener(null);
		} else {
			holder.toolButton.setImageResource(R.drawable.friend_add_icon);
			holder.toolButton.setOnClickListener(new FriendAddClickListener(
					this, position, info));
		}

	}

	@Override
	public void setItems(List items) {
		selectedPosition = -1;
		super.setItems(items);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/** The row whose add request is running; FriendAddClickListener sets it. */
	public int getPendingPosition() {
		return selectedPosition;
	}

	@Override
	public boolean isEnabled(int position) {
		return !((UserInfo) items.get(position)).isFriend();
	}
}
