/*
 * Login screen that validates the account and password, runs LoginTask with them and moves to
 * other screens by dispatching ActionEvents through HomeActivity. The two login actions can
 * pre-fill both fields from their extras. The register and close buttons get their listener in
 * onCreateView, and the reset and login buttons get theirs in onActivityCreated. All four are
 * handled by onClick.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.account.UpgradeChecker;
import com.lordatec.flynavi.common.util.InputValidator;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.EditTextWithClear;

public class LoginFragment extends AbsHandleEventFragment implements View.OnClickListener{

	UpgradeChecker accountStore;

	AccountHelper accountManager;

	private EditTextWithClear usernameEdit;

	private EditTextWithClear passwordEdit;

	private View resetPasswordButton;

	private View loginButton;

	private View registerButton;

	private TextView titleView;

	private View closeButton;

	@Override
	public final void handleEvent(ActionEvent action) {
		String act = action.getAction();
		// Each of the two login actions can pre-fill the fields, and a missing Bundle leaves them
		// as they are.
		if ("action.weilu.login.mask".equals(act) || "action.weilu.login".equals(act)) {
			Bundle bundle = action.getExtras();
			if (bundle != null) {
				usernameEdit.setText(bundle.getString("username"));
				passwordEdit.setText(bundle.getString("password"));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_login, container, false);
		usernameEdit = (EditTextWithClear) rootView.findViewById(R.id.usernameEditText);
		passwordEdit = (EditTextWithClear) rootView.findViewById(R.id.passwordEditText);
		resetPasswordButton = rootView.findViewById(R.id.resetPasswordButton);
		loginButton = rootView.findViewById(R.id.loginButton);
		registerButton = rootView.findViewById(R.id.registerButton);
		// This fragment is the click listener, and onClick tells buttons apart by view id.
		registerButton.setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.titleTextView);
		titleView.setText(R.string.login_title);
		closeButton = rootView.findViewById(R.id.closeImageView);
		closeButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These two get their listener only once the activity is created, so before then they
		// ignore clicks.
		resetPasswordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountStore = new UpgradeChecker(getActivity());
		accountManager = AccountHelper.getInstance(getActivity());
	}

	@Override
	public void onClick(View clicked) {
		switch (clicked.getId()) {
		case R.id.closeImageView:
			((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
			break;
		case R.id.registerButton:
			((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.weilu.register.unclose", this, null));
			break;
		case R.id.loginButton: {
			// The task starts only when both validators pass, and the account validator runs
			// first.
			if(InputValidator.validateAccount(usernameEdit.getEditText()) && InputValidator.validatePassword(passwordEdit.getEditText())){
				// The username is trimmed but the password is sent exactly as typed, because
				// spaces may belong to it.
				String username = usernameEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString();
				LoginTask login = new LoginTask(this, getActivity());
				login.setCacheKey("登录中...");
				login.execute(new String[] { username, password });
			}
			break;
		}
		// After dispatching, this case falls through to default, which only breaks.
		case R.id.resetPasswordButton:
			HomeActivity homeActivity = (HomeActivity)getActivity();
			homeActivity.dispatchEvent(new ActionEvent("action.weilu.resetPassword", this, null));
		default:
			break;
		}
	}

	/**
	 * Sends the same back action as the close button.
	 */
	void goBack() {
		((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
	}
}
