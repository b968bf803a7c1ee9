/*
 * Lets a user reset a password by entering an account, requesting a verification code and
 * submitting a new password typed twice; the reset runs through ResetPasswordTask. The lifecycle
 * matches the registration screen: onCreate gets the VerificationManager and the loading dialog,
 * onCreateView binds the widgets and wires the close button, and onActivityCreated wires the code
 * and submit buttons. onResetPasswordSuccess shows a toast and dispatches action.back to
 * HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.InputValidator;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.VerificationManager;
import com.lordatec.flynavi.view.widget.EditTextWithClear;
import com.lordatec.flynavi.view.widget.VerificationCodeButton;
import com.lordatec.flynavi.view.widget.dialog.LoadingDialogHelper;

public class ResetPasswordFragment extends AbsHandleEventFragment implements View.OnClickListener {

    private EditTextWithClear accountEditText = null;
    private EditTextWithClear verificationCodeEditText = null;
    private EditTextWithClear passwordEditText = null;
    private EditTextWithClear passwordConfirmEditText = null;
    VerificationCodeButton verificationCodeButton = null;
    private View submitButton = null;
    private TextView titleView;
    private View closeButton;

    /**
     * Set in onCreate, before any click on the code button can use it.
     */
    private VerificationManager accountProvider;
    LoadingDialogHelper progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountProvider = VerificationManager.getInstance(getActivity());
        progressDialog = new LoadingDialogHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container argument is not used.
        View contentView = inflater.inflate(R.layout.fragment_rest_password, null);
        accountEditText = (EditTextWithClear) contentView.findViewById(R.id.etAccount);
        passwordEditText = (EditTextWithClear) contentView.findViewById(R.id.etPassword);
        passwordConfirmEditText = (EditTextWithClear) contentView.findViewById(R.id.etPasswordConfirm);

        // Attaches the empty-confirmation message to the confirm field as its tag, while the view
        // is created and before any click runs validation.
        passwordConfirmEditText.setTag(getString(R.string.input_confirm_password_null_error));

        verificationCodeEditText = (EditTextWithClear) contentView.findViewById(R.id.etVerificationCode);
        verificationCodeButton = (VerificationCodeButton) contentView.findViewById(R.id.verificationCodeButton);
        submitButton = contentView.findViewById(R.id.submitButton);
        titleView = (TextView) contentView.findViewById(R.id.titleTextView);
        titleView.setText(R.string.reset_password_title);
        closeButton = contentView.findViewById(R.id.closeImageView);
        closeButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        verificationCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.closeImageView:
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
                break;
            case R.id.verificationCodeButton:
                //请求发送验证码

                if (!InputValidator.validateAccount(accountEditText.getEditText())) {
                    break;
                }

                String accountString = accountEditText.getText().toString().trim();
                // The trimmed account is sent with request type 3 and a listener that holds this
                // fragment.
                accountProvider.requestVerificationCode(accountString, 3, new ResetPasswordLoadingListener(this));
                break;
            case R.id.submitButton:

                // 重置密码检查
                boolean passed = true;

                passed = passed && InputValidator.validateAccount(accountEditText.getEditText());
                passed = passed && InputValidator.validateVerificationCode(verificationCodeEditText.getEditText());
                passed = passed && InputValidator.validatePassword(passwordEditText.getEditText());
                passed = passed && InputValidator.validatePassword(passwordConfirmEditText.getEditText());
                if (passed) {
                    EditText etPasswordConfirm = passwordEditText.getEditText();
                    EditText etPassword = passwordConfirmEditText.getEditText();
                    String confirmPassword = etPasswordConfirm.getText().toString();
                    String password = etPassword.getText().toString();
                    // Both fields must be non-empty and equal as typed; otherwise the new-password
                    // mismatch toast is shown and no task starts.
                    passed = passed && !StringUtil.isEmpty(confirmPassword) && password.equals(confirmPassword);
                    if (!passed) {
                        ToastUtil.show(getActivity(), R.string.input_password_matching_new_error);
                    }
                }
                if (passed) {
                    // The new password is trimmed before it is sent, although the comparison above
                    // used the untrimmed text. For example, " abc " typed in both fields matches
                    // and is sent as "abc".
                    String password = passwordEditText.getText().toString().trim();
                    String verificationCode = verificationCodeEditText.getText().toString().trim();
                    String account = accountEditText.getText().toString().trim();
                    ResetPasswordTask resetPasswordTask = new ResetPasswordTask(this
                            , getActivity());
                    resetPasswordTask.setCacheKey("\u6b63\u5728\u91cd\u7f6e\u5bc6\u7801\u2026");
                    // The task receives its arguments by position: account, then password, then
                    // verification code.
                    resetPasswordTask.execute(new String[]{account, password, verificationCode});
                }

                break;

            default:
                break;
        }
    }

    @Override
    public final void handleEvent(ActionEvent actionEvent) {

    }

    public final void showMessage(int messageId) {
        ToastUtil.show(getActivity(), messageId);
    }

    /**
     * Shows the success toast, then leaves the screen through the same action.back event the close
     * button uses.
     */
    public final void onResetPasswordSuccess() {
        ToastUtil.show(getActivity(), getString(R.string.reset_password_req_success));
        ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
    }

}
