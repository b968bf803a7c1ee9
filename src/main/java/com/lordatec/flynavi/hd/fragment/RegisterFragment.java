/*
 * Collects a nickname, mobile number, verification code and a password typed twice, requests a
 * verification code through VerificationManager, and submits the registration through
 * RegisterTask. onCreate obtains the VerificationManager and the loading dialog, onCreateView
 * binds the widgets and wires the close button, and onActivityCreated attaches the code and
 * register button listeners once the views exist. All three buttons go through onClick.
 * onRegisterSuccess stores the new account through AccountHelper, shows a toast and dispatches a
 * back action to HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.request.RegisterInfo;
import com.lordatec.flynavi.common.http.result.RegisterResponse;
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

public class RegisterFragment extends AbsHandleEventFragment implements View.OnClickListener {

    private EditTextWithClear nickNameEditText;
    private EditTextWithClear mobileEditText;
    private EditTextWithClear verificationCodeEditText;
    private EditTextWithClear passwordEditText;
    private EditTextWithClear passwordConfirmEditText;
    VerificationCodeButton verificationCodeButton;

    private View registButton;

    private TextView titleView;
    private View closeButton;

    /**
     * Obtained in onCreate, so it is set before any click on the verification-code button can
     * reach onClick.
     */
    private VerificationManager accountProvider;

    /**
     * Package-private, so other classes in the same package can reach it; it is created in
     * onCreate.
     */
    LoadingDialogHelper progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountProvider = VerificationManager.getInstance(getActivity());
        progressDialog = new LoadingDialogHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container passed in is not used.
        View contentView = inflater.inflate(R.layout.fragment_register, null);
        nickNameEditText = (EditTextWithClear) contentView.findViewById(R.id.nickNameEditText);
        mobileEditText = (EditTextWithClear) contentView.findViewById(R.id.mobileEditText);
        verificationCodeButton = (VerificationCodeButton) contentView.findViewById(R.id.verificationCodeButton);
        verificationCodeEditText = (EditTextWithClear) contentView.findViewById(R.id.verificationCodeEditText);
        passwordEditText = (EditTextWithClear) contentView.findViewById(R.id.passwordEditText);
        passwordConfirmEditText = (EditTextWithClear) contentView.findViewById(R.id.passwordConfirmEditText);
        registButton = contentView.findViewById(R.id.registBottom);
        titleView = (TextView) contentView.findViewById(R.id.titleTextView);
        titleView.setText(R.string.regist_title);
        closeButton = contentView.findViewById(R.id.closeImageView);
        // Only the close button is wired here; the code and register buttons are wired in
        // onActivityCreated, and all three are handled by this fragment's onClick.
        closeButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        verificationCodeButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.closeImageView://返回键
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
                break;

            case R.id.verificationCodeButton:
                //请求发送验证码
                if (InputValidator.validateMobile(mobileEditText.getEditText())) {
                    String mobileString = mobileEditText.getText().toString().trim();
                    accountProvider.requestVerificationCode(mobileString, 1, new RegisterVerificationCallback(this));
                }
                break;
            case R.id.registBottom:
                // register check

                boolean passed = true;
                passed = passed && InputValidator.validateNickname(nickNameEditText.getEditText());
                passed = passed && InputValidator.validateMobile(mobileEditText.getEditText());
                passed = passed && InputValidator.validateVerificationCode(verificationCodeEditText.getEditText());
                passed = passed && InputValidator.validatePassword(passwordEditText.getEditText());
                passed = passed && InputValidator.validatePassword(passwordConfirmEditText.getEditText());
                if (passed) {
                    EditText etPasswordConfirm = passwordEditText.getEditText();
                    EditText etPassword = passwordConfirmEditText.getEditText();
                    String confirmPassword = etPasswordConfirm.getText().toString();
                    String password = etPassword.getText().toString();
                    // Both fields have already passed validation; here they must also be non-empty
                    // and identical. For example, abc123 and abc124 fail and show the mismatch
                    // toast, and no task is started.
                    passed = passed && !StringUtil.isEmpty(confirmPassword) && password.equals(confirmPassword);
                    if (!passed) {
                        ToastUtil.show(getActivity(), getString(R.string.input_password_matching_error));
                    }
                }
                if (passed) {
                    // Nickname and code are trimmed, while the phone number and password are sent
                    // exactly as typed.
                    RegisterInfo info = new RegisterInfo();
                    info.setNickName(nickNameEditText.getText().toString().trim());
                    info.setPhoneNum(mobileEditText.getText().toString());
                    info.setPassword(passwordEditText.getText().toString());
                    info.setPhoneCode(verificationCodeEditText.getText().toString().trim());
                    RegisterTask registerTask = new RegisterTask(this
                            , getActivity());
                    // The task is given a fixed escaped string as its cache key before it
                    // executes.
                    registerTask.setCacheKey("\u6ce8\u518c\u4e2d\u2026");
                    registerTask.execute(new RegisterInfo[]{info});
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
     * Reads the password from the field again rather than from the request, so the field must
     * still hold the submitted value. The password is saved with the user info and token from the
     * response before the success toast and the back event.
     */
    public final void onRegisterSuccess(RegisterResponse response) {

        String phoneNum = mobileEditText.getText().toString();
        String psw = passwordEditText.getText().toString();
        AccountHelper.getInstance(getActivity()).addUserAccount(psw,
                response.getUserInfo(), response.getToken());
        ToastUtil.show(getActivity(), R.string.regist_req_success);
        ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
    }
}
