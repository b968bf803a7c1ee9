/*
 * Binds a mobile number to the user's account through a verification code. onCreateView wires the
 * code button, the bind button and the close view to this fragment's onClick. onStart pre-fills
 * the number from the stored user info. The code button asks VerificationManager to send a code,
 * with a BindingVerificationCallback given this fragment. The bind button starts a
 * BindingAccountTask with the number and code, and closing dispatches "action.back" through
 * HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.util.InputValidator;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.VerificationManager;
import com.lordatec.flynavi.view.widget.EditTextWithClear;
import com.lordatec.flynavi.view.widget.dialog.LoadingDialogHelper;

/**
 * @Description 绑定账号
 */
public class BindingAccountFragment extends AbsHandleEventFragment implements View.OnClickListener {

    private EditTextWithClear accountEditText;
    Button verificationButton;
    private EditTextWithClear codeEditText;
    private ImageButton bindingButton;
    private TextView titleTextView;
    private View closeView;
    /**
     * Created in onCreate and package-private, so other classes in this package can reach it.
     */
    LoadingDialogHelper progressDialog;

    private VerificationManager bindingProvider;

    /**
     * Sends the same back event as the close view in onClick.
     */
    void goBack() {
        ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
    }

    @Override
    public final void handleEvent(ActionEvent event) {
    }

    @Override
    public void onClick(View v) {
        Activity activity = null;
        InputMethodManager imm = null;
        switch (v.getId()) {
            case R.id.verificationCodeButton:
                // 获取验证码
                activity = getActivity();
                imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can return null, so the keyboard is hidden only when some view
                // holds focus.
                if (null != activity.getCurrentFocus()) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // No request is sent unless the number passes validation; the trimmed text is what
                // is sent.
                if (InputValidator.validateMobile(accountEditText.getEditText())) {
                    String mobile = accountEditText.getText().toString().trim();
                    // The 3 is passed to the manager unchanged alongside the number.
                    bindingProvider.requestVerificationCode(mobile, 3, new BindingVerificationCallback(this));
                }
                break;

            case R.id.bindingButton:
                // 绑定
                activity = getActivity();
                imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != activity.getCurrentFocus()) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // && short-circuits, so the code is validated only after the number passes.
                if (InputValidator.validateMobile(accountEditText.getEditText()) && InputValidator.validateVerificationCode(codeEditText.getEditText())) {
                    String verificationCode = codeEditText.getText().toString().trim();
                    String mobile = accountEditText.getText().toString().trim();
                    BindingAccountTask task = new BindingAccountTask(this, getActivity());
                    // The task receives the loading_bind text through setCacheKey before it
                    // starts.
                    task.setCacheKey(getString(R.string.loading_bind));
                    // The argument order is number first, then code.
                    task.execute(new String[]{mobile, verificationCode});
                }
                break;

            case R.id.closeImageView:
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindingProvider = VerificationManager.getInstance(getActivity());
        progressDialog = new LoadingDialogHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the view.
        View rootView = inflater.inflate(R.layout.fragment_binding_account, container,false);
        accountEditText = (EditTextWithClear) rootView.findViewById(R.id.bindingAccountEditText);
        verificationButton = (Button) rootView.findViewById(R.id.verificationCodeButton);
        verificationButton.setOnClickListener(this);
        codeEditText = (EditTextWithClear) rootView.findViewById(R.id.verificationCodeEditText);
        bindingButton = (ImageButton) rootView.findViewById(R.id.bindingButton);
        bindingButton.setOnClickListener(this);
        titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
        titleTextView.setText(R.string.binding_mobile_title);
        closeView = (View) rootView.findViewById(R.id.closeImageView);
        closeView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        UserInfo userInfo = AccountHelper.getInstance(getActivity()).loadUserInfo();
        // onStart runs each time the fragment becomes visible, so this replaces any number typed
        // before leaving and returning.
        accountEditText.setText(userInfo.getMobile());
    }


}
