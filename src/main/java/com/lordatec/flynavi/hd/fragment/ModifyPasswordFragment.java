/*
 * Lets the user set a new password by typing it twice. On the modify button both fields must pass
 * InputValidator and match; then the soft keyboard is hidden and PasswordChangeTask is started
 * with the new password. onModifySuccess toasts and goes back, and onModifyFailed toasts the
 * error. Incoming events are ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.InputValidator;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.EditTextWithClear;

public class ModifyPasswordFragment extends AbsHandleEventFragment implements View.OnClickListener {

    private EditTextWithClear newPasswordField, confirmPasswordField;
    private ImageButton modifyButton;

	private TextView titleView;
	private View closeButton;

    /**
     * action.back lets HomeActivity leave this screen once the success toast is shown.
     */
    void onModifySuccess() {
        ToastUtil.show(getActivity(), getString(R.string.modify_password_req_success));
        ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
    }

    /**
     * errorResId is a string resource id shown as a toast.
     */
    void onModifyFailed(int errorResId) {
        // an invalid session is reported elsewhere
        if (errorResId != R.string.net_error_invalidate_session) {
            ToastUtil.show(getActivity(), errorResId);
        }
    }

    /**
     * No events are handled; this screen reacts only to its own buttons.
     */
    @Override
    public final void handleEvent(ActionEvent event) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_password, container, false);
        newPasswordField = (EditTextWithClear)view.findViewById(R.id.newPasswordEditText);
        confirmPasswordField = (EditTextWithClear)view.findViewById(R.id.confirmPasswordEditText);
        modifyButton = (ImageButton)view.findViewById(R.id.modifyButton);
        modifyButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.titleTextView);
		titleView.setText(R.string.modify_password_title);
		closeButton = view.findViewById(R.id.closeImageView);
		closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifyButton : {
                // Each field is checked on its own and the first failure returns, so a bad new
                // password stops things before the confirmation is looked at.
                if (!InputValidator.validatePassword(newPasswordField.getEditText())) {
                    return;
                }
                if (!InputValidator.validatePassword(confirmPasswordField.getEditText())) {
                    return;
                }
                //验证密码一致
                String newPassword = newPasswordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                // Example: "abc123" and "abc124" may each pass validation but differ, so the
                // mismatch toast is shown and nothing is sent.
                if (StringUtil.isEmpty(newPassword) || !newPassword.equals(confirmPassword)) {
                    ToastUtil.show(getActivity(), getString(R.string.input_password_matching_new_error));
                    return;
                }

                //隐藏软键盘
                Activity activity = getActivity();
                InputMethodManager methodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus is null when no view has focus; the check avoids asking a null
                // view for its window token.
                if (activity.getCurrentFocus() != null) {
                    methodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                PasswordChangeTask task = new PasswordChangeTask(this, getActivity());
                task.setCacheKey(getString(R.string.loading_modify_password));
                // Only the new password is sent, read again from the field that was just checked.
                task.execute(new String[]{newPasswordField.getText().toString()});
                break;
            }
            case R.id.closeImageView:
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent(
                        "action.back", this, null));
                break;
            default:
                break;
        }
    }
}
