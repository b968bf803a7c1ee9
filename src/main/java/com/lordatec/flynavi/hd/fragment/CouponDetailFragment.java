/*
 * Shows one coupon's details and lets the user share it or claim it. Arguments made by
 * newUriArguments or newCouponArguments arrive as the extras of an action event; handleEvent
 * resets the screen if it has been used before, works out the coupon or URI and the city, builds
 * its providers and calls loadCoupon. That starts a CouponDetailTask whose result is drawn by
 * showCoupon or showError. refreshButtons sets the action button from the business count, login
 * state and remaining count. getCoupon and onCouponGetResult handle claiming, and a
 * CountdownRunnable posted on handler keeps refreshButtons from running while it is pending. The
 * root view is reused across view recreation, and an account-change receiver is registered only
 * while a view exists.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.http.result.CouponDetail2;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.common.util.TaskStatus;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.Coupon;
import com.lordatec.flynavi.model.CouponDetail;
import com.lordatec.flynavi.model.PictureInfo;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.CouponApi;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.provider.WeChatShare;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.ImageViewPagerLayout;
import com.lordatec.flynavi.view.widget.ShareMenuPopup;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailFragment extends AbsHandleEventFragment {

    private View rootView = null;
    private HeaderView headerView = null;
    private View detailContentView = null;
    private ImageViewPagerLayout pictureLayout = null;
    private LinearLayout servicePhoneLayout = null;
    private TextView nameText = null;
    private TextView descText = null;
    private TextView nowPriceText = null;
    private TextView priceText = null;
    private TextView viewCountText = null;
    /**
     * Package-visible, like shareText, coupon, handler, cityId, dataProvider and sharePanel, so
     * helper classes built with this fragment can reach it.
     */
    Button actionButton = null;
    private WebView detailWebView = null;
    TextView shareText = null;
    private TextView businessCountText = null;
    private View businessCountSplitView = null;
    private TextView reGetText = null;
    private TextView servicePhoneText = null;
    private TextView typeNameText = null;
    private LocalBroadcastManager localBroadcastManager;

    private View reloadLayout = null;
    private TextView reloadMessageText = null;
    private View reloadButton = null;
    private ScrollView detailScrollView;
    /**
     * Compared with 0 in showCoupon: 0 shows the business-count link, any other value hides it.
     */
    private int detailType = 0;
    Coupon coupon = null;
    /**
     * Set only for launch type 2, when the coupon is named by a URI rather than by an id.
     */
    Uri uri = null;
    Context appContext = null;
    private TextView validTimeText = null;

    Handler handler = null;

    private String title = null;

    /**
     * Integer.MIN_VALUE means no city is known yet; showCoupon uses it to choose which toast to
     * show when no business exists.
     */
    int cityId = Integer.MIN_VALUE;

    private WeChatShare shareProvider = null;
    private RouteShareProvider configProvider = null;

    CouponApi dataProvider = null;

    private com.android.volley.toolbox.ImageLoader.ImageCache imageLoader = null;

    ShareMenuPopup sharePanel = null;

    /**
     * Kept so loadCoupon can see whether a load is still running.
     */
    private CouponDetailTask loadTask = null;

    private CouponRefreshReceiver accountReceiver;

    /**
     * Launch type 2 makes handleEvent read key_value as a Uri and load through CouponIdSource2.
     */
    public static Bundle newUriArguments(Uri couponUri) {
        Bundle args = new Bundle();
        args.putParcelable("key_value", couponUri);
        args.putInt("key_launch_type", 2);
        args.putInt(CouponMerchantType.getKey(), CouponMerchantType.Normal.getCode());
        return args;
    }

    /**
     * Launch type 1 makes handleEvent read key_value as a Coupon that holds only the id; city and
     * title travel next to it.
     */
    public static Bundle newCouponArguments(String couponId, int cityId, final CouponMerchantType couponMerchantType, String title) {
        Coupon coupon1 = new Coupon();
        coupon1.setId(couponId);
        Bundle args = new Bundle();
        args.putParcelable("key_value", coupon1);
        args.putInt("key_city_id", cityId);
        args.putInt("key_launch_type", 1);
        args.putString("key_title", title);
        args.putInt(CouponMerchantType.getKey(), couponMerchantType.getCode());
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once and reused on later onCreateView calls; onDestroyView
        // detaches it from its old parent so it can be attached again.
        if(null == rootView){
            rootView = inflater.inflate(R.layout.fragment_coupon_detail, null);
            handler = new Handler();
            headerView = (HeaderView) rootView.findViewById(R.id.headerView);
            headerView.setRightButtonVisibility(4);

            detailScrollView = (ScrollView) rootView.findViewById(R.id.couponDetailLayout);
            pictureLayout = (ImageViewPagerLayout) rootView.findViewById(R.id.viewPagerLayout);

            reloadLayout = rootView.findViewById(R.id.reLoadLayout);
            reloadMessageText = (TextView) rootView.findViewById(R.id.reLoadMessageTextView);
            reloadButton = rootView.findViewById(R.id.reLoadButton);

            servicePhoneLayout = (LinearLayout) rootView.findViewById(R.id.servicePhoneLayout);
            validTimeText = (TextView) rootView.findViewById(R.id.couponValidTimeTextView);
            nameText = (TextView) rootView.findViewById(R.id.couponNameTextView);
            descText = (TextView) rootView.findViewById(R.id.couponDescTextView);
            nowPriceText = (TextView) rootView.findViewById(R.id.couponNowPriceTextView);
            priceText = (TextView) rootView.findViewById(R.id.couponPriceTextView);
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.getPaint().setAntiAlias(true);
            viewCountText = (TextView) rootView.findViewById(R.id.couponViewCountTextView);

            actionButton = (Button) rootView.findViewById(R.id.actionButton);

            detailWebView = (WebView) rootView.findViewById(R.id.couponDetailWebView);
            detailWebView.setBackgroundColor(0);

            detailContentView = rootView.findViewById(R.id.detailContentView);
            shareText = (TextView)rootView.findViewById(R.id.shareToFriendsTextView);
            businessCountText = (TextView) rootView.findViewById(R.id.businessCountDetailTextView);
            businessCountSplitView = rootView.findViewById(R.id.businessCountSplitView);
            reGetText = (TextView) rootView.findViewById(R.id.reGetCouponTextView);
            reGetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            reGetText.getPaint().setAntiAlias(true);
            servicePhoneText = (TextView) rootView.findViewById(R.id.servicePhoneTextView);
            typeNameText = (TextView) rootView.findViewById(R.id.couponTypeName);

            sharePanel = new ShareMenuPopup(getActivity());

            CouponDetailClickListener couponDetailClickListener = new CouponDetailClickListener(this);
            actionButton.setOnClickListener(couponDetailClickListener);
            reloadButton.setOnClickListener(couponDetailClickListener);
            shareText.setOnClickListener(couponDetailClickListener);
            businessCountText.setOnClickListener(couponDetailClickListener);
            reGetText.setOnClickListener(couponDetailClickListener);
            servicePhoneText.setOnClickListener(couponDetailClickListener);

            headerView.setClickHandler(new HeaderClickHandler((HomeActivity) this.getActivity(), this));

            sharePanel.setOnShareListener(new CouponActionListener(this));
        }
        // Fetched on every view creation, but the receiver is registered only when none is held,
        // so it is never registered twice.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if(null == accountReceiver) {
            accountReceiver = new CouponRefreshReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.lordatec.flynavi.hd.accountChanged");
            localBroadcastManager.registerReceiver(accountReceiver, intentFilter);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // appContext is set here, and handleEvent builds its providers from it, so detail events
        // must arrive after this point.
        appContext = this.getActivity().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have just one parent, so without this removal the cached rootView would throw
        // IllegalStateException when the next container adds it.
        ViewParent viewParent = rootView.getParent();
        if(null != viewParent && viewParent instanceof ViewGroup) {
            ((ViewGroup)viewParent).removeView(rootView);
        }
        if(null != accountReceiver) {
            localBroadcastManager.unregisterReceiver(accountReceiver);
            // Cleared so the next onCreateView registers a fresh receiver.
            accountReceiver = null;
        }
    }

    /**
     * False until the first detail event, so only later events reset state left over from the
     * previous coupon.
     */
    private boolean hasLaunched = false;

    @Override
    public final void handleEvent(ActionEvent actionEvent) {
        String action = actionEvent.getAction();

        if ("action.welfare.coupon.detail".equals(action)
                || "action.welfare.coupon.detail.mark2".equals(action)
                || "action.welfare.coupon.detail.close3".equals(action)) {
            // A repeat launch stops any pending countdown, restores the button label, scrolls to
            // the top, hides the old content and clears its pictures, so none of the last coupon
            // shows while the new one loads.
            if (hasLaunched) {
                if (null != pendingTask) {
                    handler.removeCallbacks(pendingTask);
                    pendingTask = null;
                    actionButton.setText(R.string.coupon_num_get);
                }
                detailScrollView.scrollTo(0, 0);
                detailContentView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                pictureLayout.setPictures(null);
            }
            hasLaunched = true;

            Bundle bundle = actionEvent.getExtras();

            title = bundle.getString("key_title");
            if(StringUtil.isEmpty((CharSequence) title)) {
                title = getString(R.string.coupon_detail_header);
            }

            // Requires the application object to be RTApplication; the cache is read in
            // shareCoupon to reuse list thumbnails.
            imageLoader = ((RTApplication) this.getActivity().getApplicationContext()).getImageCache();

            shareProvider = new WeChatShare(appContext);
            configProvider = new RouteShareProvider(appContext);
            dataProvider = new CouponApi(appContext);

            Parcelable parcelable = bundle.getParcelable("key_value");
            // A missing launch type counts as 1, the coupon-object path.
            int keyLaunchType = bundle.getInt("key_launch_type", 1);
            if(keyLaunchType == 1) {
                coupon = (Coupon) parcelable;
            } else if(keyLaunchType == 2) {
                coupon = null;
                uri = (Uri) parcelable;
            }
            headerView.setTitle(title);
            detailType = bundle.getInt("key_type_coupon_detail_activity", CouponMerchantType.Normal.getCode());
            // The current cityId is the default here, so a city from an earlier event stays when
            // the new extras omit key_city_id.
            cityId = bundle.getInt("key_city_id", cityId);
            if (cityId == Integer.MIN_VALUE) {
                // When no city is known, the located area's city code is parsed, with cityId
                // passed as the fallback value.
                Area area = AreaLocator.getInstance(appContext).getArea();
                if (null != area) {
                    cityId = StringUtil.parseInt(area.getCityCode(), cityId);
                }
            }
            // The details stay invisible, not gone, until showCoupon makes them visible after
            // loading.
            detailScrollView.setVisibility(View.INVISIBLE);
            reloadLayout.setVisibility(View.GONE);
            reloadMessageText.setText(null);
            loadCoupon();
        } else if ("action.welfare.coupon.detail.need.close".equals(actionEvent.getAction())) {
            ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", CouponDetailFragment.this, null));
        }
    }

    @Override
    public final void onUnselected() {
        super.onUnselected();
        ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.welfare.coupon.detail.close", null, null));
    }

    public static String getNotifyMessage(Context context, Coupon item) {
        return context.getString(R.string.coupon_def_notify, item.getPrice(), item.getName());
    }

    final void sendSms(String content) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("sms_body", content);
        // Added so the messaging activity can start in its own task.
        intent.setFlags(268435456);
        intent.setType("vnd.android-dir/mms-sms");
        startActivity(intent);
    }

    public final void showError(String errorText) {
        reloadLayout.setVisibility(View.VISIBLE);
        reloadMessageText.setText(errorText);
    }

    final void loadCoupon() {
        // A reload click while a load is still RUNNING is ignored, so two loads never run at once.
        if (null == loadTask || loadTask.getStatus() != TaskStatus.RUNNING) {
            loadTask = new CouponDetailTask(this, this.getActivity(), this.getString(R.string.coupon_list_loading));

            if (null != coupon) { // newCouponArguments
                loadTask.execute(new CouponIdSource[]{new CouponTitleSource(this)});
            } else { // newUriArguments
                loadTask.execute(new CouponIdSource[]{new CouponIdSource2(this)});
            }
        }
    }

    public final void showCoupon(Coupon item) {
        coupon = item;
        reloadLayout.setVisibility(View.GONE);
        reloadMessageText.setText(null);
        detailScrollView.setVisibility(View.VISIBLE);
        CouponDetail detail = item.getDetail();

        // The remaining count is copied from the detail onto the coupon because refreshButtons and
        // onCouponGetResult read it from the coupon.
        item.setRemainCount(detail.getRemainCount());
        typeNameText.setText(item.getTypeName());
        nameText.setText(item.getName());
        descText.setText(item.getDescription());
        // A zero or negative current price shows the free label; for example, nowPrice 0 gives the
        // free text, while the original price is still shown struck through.
        if (item.getNowPrice() > 0) {
            nowPriceText.setText(getString(R.string.coupon_price, item.getNowPrice()));
        } else {
            nowPriceText.setText(R.string.coupon_price_free);
        }
        priceText.setText(getString(R.string.coupon_price, item.getPrice()));
        viewCountText.setText(getString(R.string.coupon_view_count, item.getViewCount()));
        String format = this.getString(R.string.global_date_format);
        validTimeText.setText(getString(R.string.coupon_valid_time, TimeUtils.formatTimestamp(detail.getStartTime(), format), TimeUtils.formatTimestamp(detail.getEndTime(), format)));

        if (!StringUtil.isEmpty((CharSequence) detail.getContent())) {
            // HTML content is loaded with a null base URL; an empty content string hides the web
            // view.
            detailWebView.loadDataWithBaseURL(null, detail.getContent(), "text/html", "utf-8", null);
            detailWebView.setVisibility(View.VISIBLE);
        } else {
            detailWebView.setVisibility(View.GONE);
        }

        List<PictureInfo> list = detail.getPictures();
        // Pictures are replaced only when the list is non-empty. On a relaunch they were already
        // cleared in handleEvent.
        if (null != list && !list.isEmpty())
        {
            List<String> pictures = new ArrayList<>();
            for (PictureInfo info : list) {
                pictures.add(info.getMiddleUrl());
            }
            pictureLayout.setPictures(pictures);
        }

        // With no business, the toast separates an unknown city (MIN_VALUE) from a known city that
        // has no coupons.
        if (item.getBusinessCount() <= 0) {
            if (cityId == Integer.MIN_VALUE) {
                ToastUtil.show(appContext, R.string.coupon_get_city_coupon_error);
            } else {
                ToastUtil.show(appContext, R.string.city_no_coupon);
            }
        }
        if (detailType == 0) {
            businessCountText.setText(getString(R.string.coupon_business_count_detail, item.getBusinessCount()));
            businessCountText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the link's space in the layout.
            businessCountText.setVisibility(View.INVISIBLE);
        }
        refreshButtons();
        detailContentView.setVisibility(View.VISIBLE);
    }

    final void refreshButtons() {
        // Does nothing until a coupon has been loaded.
        final Coupon item = coupon;
        if (null != item) {
            CouponDetail couponDetail = item.getDetail();
            // No business always disables the button, whatever the login state.
            if (item.getBusinessCount() <= 0) {
                actionButton.setEnabled(false);
                actionButton.setText(R.string.coupon_num_get);
            }
            else if(AccountHelper.getInstance(getActivity()).hasUserAccount()){
                // A null detail is treated as still available. Example: logged in, 3 businesses,
                // detail present, remaining 0 gives a disabled "no more" button; the same coupon
                // when logged out with remaining 2 gives an enabled login button.
                if (null == couponDetail || item.getRemainCount() > 0) {
                    actionButton.setEnabled(true);
                    actionButton.setText(R.string.coupon_num_get);
                } else {
                    actionButton.setEnabled(false);
                    actionButton.setText(R.string.coupon_num_no_more);
                }
            }else{
                if (null == couponDetail || item.getRemainCount() > 0) {
                    actionButton.setEnabled(true);
                    actionButton.setText(R.string.coupon_num_login);
                } else {
                    actionButton.setEnabled(false);
                    actionButton.setText(R.string.coupon_num_no_more);
                }
            }
            // Signed-in users see the re-get link with the phone centred; otherwise the link is
            // removed and the phone aligns left.
            if(AccountHelper.getInstance(getActivity()).hasUserAccount()){
                servicePhoneLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                reGetText.setVisibility(View.VISIBLE);
            }else{
                servicePhoneLayout.setGravity(Gravity.LEFT);
                reGetText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 1 is the WeChat text, 2 Weibo and 3 SMS; any other type, or an empty text, falls back
     * to a default built from name and description. coupon and its detail must be non-null.
     */
    protected final String getShareContent(int type) {
        String content = null;
        switch (type) {
            case 1:
                content = coupon.getDetail().getWeChatShareContent();
                break;
            case 2:
                content = coupon.getDetail().getWeiboShareContent();
                break;
            case 3:
                content = coupon.getDetail().getSmsShareContent();
                break;
        }
        if(StringUtil.isEmpty((CharSequence) content)) {
            content = getString(R.string.coupon_def_share_content, coupon.getName(), coupon.getDescription());
        }
        return content;
    }

    protected final void startCountdown() {
        // Zero still counts as a countdown, so the runnable is posted; only a negative value
        // refreshes the buttons at once.
        if (0 <= coupon.getCountdown()) {
            pendingTask = new CountdownRunnable(this);
            handler.post(pendingTask);
        } else {
            refreshButtons();
        }
    }

    /**
     * Non-null while a countdown runnable is scheduled; resuming and countdown end refresh the
     * buttons only when it is null.
     */
    CountdownRunnable pendingTask = null;

    public final void onCountdownEnd() {
        if (null == pendingTask) {
            refreshButtons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == pendingTask) {
            refreshButtons();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the callback and clearing the field lets onResume run refreshButtons once the
        // screen returns.
        if (null != pendingTask) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    protected final void shareCoupon(Coupon item, int bit) {
        int w = getResources().getDimensionPixelSize(R.dimen.dp_coupon_list_pic_w);
        int h = getResources().getDimensionPixelSize(R.dimen.dp_coupon_list_pic_h);
        // Volley's ImageLoader keys its cache as #W<w>#H<h>#S<scale type><url>; list thumbnails load with CENTER_INSIDE.
        String url = "#W" + w + "#H" + h + "#S" + android.widget.ImageView.ScaleType.CENTER_INSIDE.ordinal() + item.getPictureUrl();
        // No cached thumbnail means the bundled share icon is used instead.
        Bitmap bitmap0 = imageLoader.getBitmap(url);
        Bitmap bitmap = null == bitmap0 ? BitmapFactory.decodeResource(getResources(), R.drawable.global_share_icon) : Bitmap.createBitmap(bitmap0);
        // 1 shares to a chat and any other value to the timeline; both use the WeChat share text.
        if (bit == 1) {
            shareProvider.shareWebpage(item.getName(), getShareContent(1),
                    configProvider.getCouponUrl(item.getId()),
                    bitmap);

        } else {
            shareProvider.shareWebpageToTimeline(item.getName(), getShareContent(1),
                    configProvider.getCouponUrl(item.getId()),
                    bitmap);
        }
    }

    public final void onCouponGetResult(CouponDetail2 detail2) {
        // A null result changes nothing, not even the buttons.
        if (null != detail2) {
            int remain = detail2.getRemainCount();
            // The remaining count is stored before the success check, so the buttons show the
            // server's count whether the claim worked or not.
            coupon.setRemainCount(remain);

            if(detail2.isSuccess()) {
                String message;
                // With no server message, the same default text that getNotifyMessage builds is
                // shown, with price and name.
                if (StringUtil.isEmpty((CharSequence) detail2.getMessage())) {
                    message = getActivity().getString(R.string.coupon_def_notify, coupon.getPrice(), coupon.getName());
                } else {
                    message = detail2.getMessage();
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_coupon_result, null);
                TextView messageTextView = (TextView) view.findViewById(R.id.resultTextView);
                messageTextView.setText(message);
                MessageDialog dialog = MessageDialog.createDialog(this.getActivity(), view, false, null, new CouponCancelListener(this));
                dialog.setTitleText(getString(R.string.coupon_get_success)).show();
            }else{
                ToastUtil.show(appContext, detail2.getErrorMessage());
            }

            refreshButtons();
        }
    }

    public final void getCoupon() {
        // Signed-out users are sent to the login mask rather than starting a claim task.
        if(AccountHelper.getInstance(getActivity()).hasUserAccount()){
            CouponDetailLoadTask getTask = new CouponDetailLoadTask(this, this.getActivity(), this.getString(R.string.coupon_get_loading));
            getTask.execute(new Coupon[]{coupon});
        }else{
            ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.weilu.login.mask", CouponDetailFragment.this, null));
        }
    }
}
