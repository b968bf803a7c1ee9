/*
 * Single click handler for the friend detail screen, which tells views apart by comparing the
 * clicked view with the fragment's fields. Delete goes through confirmDelete. Tapping the share
 * row toggles the switch, so FriendCheckedListener does the saving. Save checks the alias and
 * starts UpdateFriendTask on a clone. Close goes back, and the clear button empties the name
 * field.
 */
package com.lordatec.flynavi.hd.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.FriendInfo;

final class FriendDetailClickListener implements View.OnClickListener {

  final FriendDetailFragment fragment;

  FriendDetailClickListener(final FriendDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View v) {
    if (v.equals(fragment.deleteButton)) {
      /* 删除*/
      fragment.confirmDelete();
    } else if (v.equals(fragment.shareLayout)) {
      /* 位置分享 */
      fragment.shareCheck.setChecked(!fragment.shareCheck.isChecked());
    } else if (v.equals(fragment.saveButton)) {
      /* 保存备注*/
      final String alias = fragment.nameEdit != null ? fragment.nameEdit
          .getText().toString().trim() : "";
      // The alias is trimmed first, so input made only of spaces counts as empty, and a missing
      // nameEdit gives "".
      if (TextUtils.isEmpty(alias)) {
        ToastUtil.show(fragment.getActivity(), "请输入备注名！");
        return;
      }

      // Only the length is checked. For example, "abc" (3) or a 17-character name is rejected,
      // while the character types named in the message are not tested.
      if (alias.length() < 4 || alias.length() > 16) {
        ToastUtil.show(fragment.getActivity(),
            "备注名为4-16位字母、数字或汉字");
        return;
      }

      // The edit goes on a clone, so currentFriend keeps the saved alias if the update fails.
      fragment.friend = (FriendInfo) fragment.currentFriend.clone();
      fragment.friend.setAlias(fragment.nameEdit != null ? fragment.nameEdit
          .getText().toString().trim() : "");

      final UpdateFriendTask task = new UpdateFriendTask(fragment, fragment.getActivity());
      task.execute(new FriendInfo[]{fragment.friend});
    } else if (v.equals(fragment.closeButton)) {
      /* 关闭，后退*/
      ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent(
          "action.back", fragment, null));
    } else if (v.equals(fragment.clearButton)) {
      /* 清除输入框*/
      fragment.nameEdit.setText("");
    }
  }
}
