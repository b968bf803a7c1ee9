package com.lordatec.flynavi.common.util;

import android.content.Context;
import android.widget.EditText;

import com.lordatec.flynavi.hd.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to validate user input.
 */
public final class InputValidator {
	/**
	 * Validate account input from user. Show error message if any error occurs,
	 * using R.string. Both email address and mobile phone number are allowed.
	 * 
	 * @param editText the corresponding text field element.
	 * @return <tt>true</tt> if no error occurs
	 */
	public static boolean validateAccount(EditText editText) {
		Context mContext = editText.getContext();
		String account = editText.getText().toString();
		String errorMsg = null;
		if (StringUtil.isEmpty(account)) { // null
			errorMsg = mContext.getString(R.string.input_account_null_error);
		} else {
			// 判断是数字
			Pattern p = Pattern.compile("[0-9]*");
			Matcher m = p.matcher(account);
			if (m.matches()) {
				p = Pattern.compile("1[0-9]{10}");
				m = p.matcher(account);
				if (!m.matches()) {
					errorMsg = mContext.getString(R.string.input_mobile_error);
				}
			} else {
				// 输入的帐号不是数子,检查长度是否超过限制
				final int MAX_LENGTH = 50;
				// Length is checked before format, so an overlong address reports the limit rather
				// than bad format.
				if (account.length() > MAX_LENGTH) {
					// 帐号不能大于50个字符
					errorMsg = mContext.getString(R.string.input_max_length_error, mContext.getString(R.string.email), MAX_LENGTH);
				} else {
					// Word-character local part with single '-' or '.' joins. Alphanumeric domain
					// labels joined by '.' or '-'. At least one dot before the last label.
					p = Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
					m = p.matcher(account);
					if (!m.matches()) {
						errorMsg = mContext.getString(R.string.input_email_error);
					}
				}
			}
		}
		
		if (errorMsg != null) {
			// A toast is shown only on failure.
			ToastUtil.show(mContext, errorMsg);
		}
		return errorMsg == null ? true : false;
	}

	/**
	 * Validate the length of user input and show error message if any, using
	 * R.string.
	 * 
	 * @param editText the corresponding text field element.
	 * @param maxLength the maximum characters count
	 * @param message the message name displayed in the error message.
	 * @return <tt>true</tt> if no error occurs
	 */
	public static boolean validateLength(EditText editText, int maxLength, String message) {
		Context mContext = editText.getContext();
		String text = editText.getText().toString();
		String errorMsg = null;
		boolean passed = false;
		if (StringUtil.isEmpty(text)) { // null
			errorMsg = mContext.getString(R.string.input_null_error, message);
		} else {
			// The bounds are 1 and maxLength inclusive, as counted by StringUtil.getLength, and
			// both are passed into the message.
			if (StringUtil.getLength(text) > maxLength)
				errorMsg = mContext.getString(R.string.input_length_error, message, 1, maxLength);
			else if (StringUtil.getLength(text) <= 0)
				errorMsg = mContext.getString(R.string.input_length_error, message, 1, maxLength);
			else
				passed = true;
		}
		
		if (!passed) {
			ToastUtil.show(mContext, errorMsg);
		}
		return passed;
	}

	/**
	 * Validate mobile phone number input from user. Show error message if any
	 * error occurs, using R.string.
	 * 
	 * @param editText the corresponding text field element.
	 * @return <tt>true</tt> if no error occurs
	 */
	public static boolean validateMobile(EditText editText) {
		Context mContext = editText.getContext();
		boolean passed = false;
		// Only this validator trims, so surrounding spaces pass here but fail in validateAccount.
		String mobile = editText.getText().toString().trim();
		String errorMsg = null;
		if (StringUtil.isEmpty(mobile)) {
			errorMsg = mContext.getString(R.string.input_mobile_null_error);
		} else {
			Pattern p = Pattern.compile("1[0-9]{10}");
			Matcher m = p.matcher(mobile);
			if (!m.matches()) {
				errorMsg = mContext.getString(R.string.input_mobile_error);
			} else {
				passed = true;
			}
		}
		
		if (!passed) {
			ToastUtil.show(mContext, errorMsg);
		}
		return passed;
	}

	/**
	 * Validate password input from user. Show error message if any error occurs,
	 * using both text tag and R.string.
	 * 
	 * @param editText the corresponding text field element.
	 * @return <tt>true</tt> if no error occurs
	 */
	public static boolean validatePassword(EditText editText) {
		Context mContext = editText.getContext();
		boolean passed = true;
		String password = editText.getText().toString();
		String errorMsg = null;
		if (StringUtil.isEmpty(password)) { // null
			// A String tag on the field, when present, replaces the empty-password message. Any
			// other tag type fails the cast.
			errorMsg = (String)editText.getTag();
			if (errorMsg == null) {
				errorMsg = mContext.getString(R.string.input_password_null_error);
			}
			passed = false;
		} else {
			int length = password.length();
			// 6 to 16 characters inclusive, counted with String.length.
			if (length > 16 || length < 6) {
				errorMsg = mContext.getString(R.string.input_password_format_error, 6, 16);
				passed = false;
			}
		}
		
		if (!passed) {
			ToastUtil.show(mContext, errorMsg);
		}
		return passed;
	}

	/**
	 * Validate nickname input from user. Show error message if any error occurs,
	 * using R.string.
	 * 
	 * @param editText the corresponding text field element.
	 * @return <tt>true</tt> if no error occurs
	 */
	public static boolean validateNickname(EditText editText) {
		Context mContext = editText.getContext();
		boolean passed = false;
		String nickname = editText.getText().toString();
		String errorMsg = null;
		if (StringUtil.isEmpty(nickname)) {
			errorMsg = mContext.getString(R.string.input_nickname_null_error);
		} else if (StringUtil.getLength(nickname) < 4 || StringUtil.getLength(nickname) > 32) {
			errorMsg = "昵称为4-16位字母、数字或汉字";
		} else {
			passed = true;
		}
		
		if (!passed) {
			ToastUtil.show(mContext, errorMsg);
		}
		return passed;
	}

	/**
	 * Validate code input from user. Show error message if any error occurs,
	 * using R.string.
	 * 
	 * @param editText the corresponding text field element.
	 * @return <tt>true</tt> if no error occurs
	 */
	public static boolean validateVerificationCode(EditText editText) {
		Context mContext = editText.getContext();
		boolean passed = false;
		String code = editText.getText().toString();
		String errorMsg = null;
		if (StringUtil.isEmpty(code)) { // null
			errorMsg = mContext.getString(R.string.input_verification_code_null_error);
		} else {
			int length = code.length();
			// The code must be exactly 4 characters; which characters is not checked.
			if (length > 4 || length < 4) {
				errorMsg = mContext.getString(R.string.input_verification_code_format_error, 4);
			} else {
				passed = true;
			}
		}
		
		if (!passed) {
			ToastUtil.show(mContext, errorMsg);
		}
		return passed;
	}
}
