/*
 * Lets a user request a coupon again. handleEvent receives the coupon for
 * action.welfare.coupon.reget, fills a masked phone number from the stored account, and enables
 * the button only while copies remain. The click listener and the countdown runnable are separate
 * classes that are given this fragment. showResult turns a CouponDetail2 reply into either a
 * success dialog or an error toast. The account-change receiver is registered in onCreate and
 * unregistered in onUnselected, and onDestroy removes any pending countdown.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Coupon;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

/**
 * 重新获取优惠券
 */
public class ReGetCouponFragment extends AbsHandleEventFragment{
    private HeaderView headerView;

    Button reGetButton = null;
    private View contentView;
    private EditText phoneEditText = null;
    Context context = null;
    Coupon coupon = null;
    Handler handler = null;

    private ReGetCouponReceiver accountReceiver;

    private LocalBroadcastManager broadcastManager;

    /**
     * Stores the coupon under "key_value", the key handleEvent reads from the event bundle.
     */
    public static Bundle createArguments(Coupon coupon) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_value", coupon);
        return bundle;
    }

    /**
     * A null result does nothing. On success, an empty server message is replaced by the text
     * CouponDetailFragment builds for the current coupon.
     */
    public final void showResult(com.lordatec.flynavi.common.http.result.CouponDetail2 detailResult) {
        if (detailResult != null) {
            if (detailResult.isSuccess()) {
                String resultMsg = detailResult.getMessage();
                if (StringUtil.isEmpty(resultMsg)) {
                    resultMsg = CouponDetailFragment.getNotifyMessage(getActivity(), coupon);
                }
                View contentView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.dialog_get_coupon_result, null);
                TextView resultTextView = (TextView) contentView.findViewById(R.id.resultTextView);
                resultTextView.setText(resultMsg);
                MessageDialog dialog = MessageDialog.createDialog(getActivity(),
                        contentView, false, null, new ReGetCouponDialogListener(this));
                dialog.setTitleText(getString(R.string.coupon_get_success));
                dialog.show();
            } else {
                ToastUtil.show(context, detailResult.getErrorMessage());
            }
        }
    }

    private CouponCountdownRunnable retryRunnable = null;

    /**
     * The runnable is kept so onDestroy can remove it; handler is created in onCreateView, so this
     * must not run before the view exists.
     */
    protected final void postRetry() {
        retryRunnable = new CouponCountdownRunnable(this);
        handler.post(retryRunnable);

    }

    @Override
    public final void onUnselected() {
        super.onUnselected();
        // onCreate registers the receiver only when the field is null, and the field is not
        // cleared here.
        if (accountReceiver != null) {
            broadcastManager.unregisterReceiver(accountReceiver);
        }
    }

    @Override
    public final void handleEvent(ActionEvent event) {
        if ("action.welfare.coupon.reget".equals(event.getAction())) {
            Bundle bundle = event.getExtras();
            fillUserInfo();
            coupon = bundle.getParcelable("key_value");
            // handleEvent uses reGetButton from onCreateView. For example, a remaining count of 0
            // disables the button and any positive count enables it.
            reGetButton.setEnabled(coupon.getRemainCount() > 0);
        }
    }

    protected void fillUserInfo() {
        UserInfo userInfo = AccountHelper.getInstance(context).loadUserInfo();
        // When there is no user or the mobile number is empty, the field is left unchanged.
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getMobile())) {
            String mobile = userInfo.getMobile();
            // 11位手机号隐藏中间四位
            this.phoneEditText.setText(mobile != null && mobile.length() == 11
                    ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (accountReceiver == null) {
            accountReceiver = new ReGetCouponReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.lordatec.flynavi.hd.accountChanged");
            broadcastManager.registerReceiver(accountReceiver,intentFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        contentView = inflater.inflate(R.layout.fragment_re_get_coupon, null);
        // The Handler binds to the main thread's looper, so the countdown runnable posted later
        // runs on the UI thread.
        handler = new Handler();

        headerView = (HeaderView) contentView.findViewById(R.id.headerView);
        reGetButton = (Button) contentView.findViewById(R.id.reGetCouponButton);
        phoneEditText = (EditText) contentView.findViewById(R.id.cellPhoneNumEditText);

        headerView.setTitle(R.string.coupon_default_re_get_header);
        headerView.setRightButtonVisibility(4);
        headerView.setClickHandler(new HeaderClickHandler((HomeActivity)getActivity(), this));
        reGetButton.setOnClickListener(new ReGetCouponClickListener(this));
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (retryRunnable != null) {
            // Removing the callback keeps a queued countdown from running after the fragment is
            // destroyed.
            handler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        super.onDestroy();
    }
}
