/*
 * Shows the detail page for a POI handed over in an action event's extras. handleEvent passes the
 * extras to loadFromBundle, which first hides and clears every section. For a CouponPOI it then
 * starts a LoadCouponDetailTask and keeps the scroll view hidden; for any other POI it fills
 * title, address, distance, actions and phones straight from the POI and shows the scroll view.
 * showCouponDetail fills the image, image count, intro, coupon rows, more-detail entry and phones
 * from the CouponPOI's detail. The content view is inflated once and returned by every later
 * onCreateView, so each load must reset what the previous one set, and onDestroyView detaches the
 * view from its old parent.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.common.util.SizeSpanFactory;
import com.lordatec.flynavi.common.util.SpanFactory;
import com.lordatec.flynavi.common.util.StyleSpanFactory;
import com.lordatec.flynavi.common.util.ViewUtils;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Coupon;
import com.lordatec.flynavi.model.CouponPOI;
import com.lordatec.flynavi.model.CouponPOIDetail;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.PoiActionListener;
import com.lordatec.flynavi.view.widget.PoiActionView;

import java.util.List;

public class MerchantDetailFragment extends AbsHandleEventFragment {


    View contentView;
    ScrollView scrollView;
    private HeaderView headerView;
    NetworkImageView poiImageView = null;
    TextView imageCountText = null;
    private TextView titleText = null, addressText = null, distanceText = null;
    private PoiActionView poiActionView = null;
    TextView introText = null;
    View introLayout = null;
    private LinearLayout phoneLayout = null;
    private TextView phone1Text = null, phone2Text = null;
    View moreDetailLayout = null;
    View reloadLayout = null;
    TextView reloadMessageText = null;
    private View reloadButton = null;
    View moreDetailSplit = null;
    private View couponSplit = null, phoneSplit = null;

    /**
     * City code taken from the arguments; it is 0 when the caller used createArguments or the key
     * is missing.
     */
    int poiCity = 0;
    Poi poi = null;
    private LoadCouponDetailTask loadCouponTask = null;
    CollectManager couponProvider = null;
    private View.OnClickListener clickListener = new MerchantDetailClickListener(this);
    private PoiActionListener actionListener = new MerchantDetailPoiListener(this);

    /**
     * Produces the same bundle as createArgumentsWithCity(coupon, 0).
     */
    public static Bundle createArguments(Poi coupon) {
        Bundle args = new Bundle();
        args.putParcelable("poi", coupon);
        args.putInt("poi_city", 0);
        return args;
    }

    public static Bundle createArgumentsWithCity(Poi poi, int city) {
        Bundle args = new Bundle();
        args.putParcelable("poi", poi);
        args.putInt("poi_city", city);
        return args;
    }


    /**
     * 加载详情
     */
    private void loadFromBundle(Bundle args) {
        // Because contentView is reused, everything the previous POI may have set is reset here:
        // the scroll position goes back to the top, texts are cleared and optional sections are
        // hidden.
        scrollView.scrollTo(0, 0);
        scrollView.setVisibility(View.GONE);
        titleText.setText(null);
        addressText.setText(null);
        ImageLoader loader = ((RTApplication) getActivity().getApplication()).getImageLoader();
        // A null URL clears the previous network image on the NetworkImageView.
        poiImageView.setImageUrl(null, loader);
        phoneLayout.setVisibility(View.GONE);
        phoneSplit.setVisibility(View.GONE);
        imageCountText.setVisibility(View.GONE);
        introText.setVisibility(View.GONE);
        moreDetailLayout.setVisibility(View.GONE);
        moreDetailSplit.setVisibility(View.GONE);
        View couponLinearLayout = contentView.findViewById(R.id.couponPoiCouponsLinearLayout);
        couponLinearLayout.setVisibility(View.GONE);
        View couponSplit = contentView.findViewById(R.id.couponPoiCouponsLinearLayoutSplit);
        couponSplit.setVisibility(View.GONE);
        introLayout.setVisibility(View.GONE);
        headerView.setTitle(R.string.coupon_poi_detail);

        // The POI is read only after the reset, so a section the new POI lacks stays hidden
        // instead of showing the old data.
        poi = args.getParcelable("poi");
        poiCity = args.getInt("poi_city", 0);
        // show poi detail
        if (poi instanceof CouponPOI) {
            // Coupon POIs get the coupon placeholder image first, and the scroll view stays hidden
            // on this path.
            poiImageView.setImageResource(R.drawable.coupon_img_failed);
            poiImageView.setDefaultImageResId(R.drawable.coupon_img_failed);
            loadCoupon();
        } else {
            // A plain POI already carries all its data, so it is shown at once with a different
            // default image.
            showPoiInfo();
            poiImageView.setImageResource(R.drawable.coupon_img_no_pc_poi);
            poiImageView.setDefaultImageResId(R.drawable.coupon_img_no_pc_poi);
            scrollView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 优惠券
     */
    final void loadCoupon() {
        // Casting null succeeds, so a missing poi returns here before the reload layout or the
        // task is touched.
        CouponPOI couponPOI = (CouponPOI) poi;
        if (couponPOI == null) {
            return;
        }
        // The reload layout is hidden before each new load starts.
        reloadLayout.setVisibility(View.GONE);
        loadCouponTask = new LoadCouponDetailTask(this, getActivity());
        loadCouponTask.execute(new CouponPOI[]{couponPOI});
    }

    /**
     * POI基本信息
     */
    final void showPoiInfo() {
        String title = poi.getTitle();
        // An empty title or address leaves the text that loadFromBundle cleared.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        String address = poi.getSnippet();
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
        }
        int distance = poi.getDistance();
        // A distance of 0 counts as unknown and is recomputed against
        // LocationHelper.getLocation(true). If that returns null the distance stays 0 and is
        // formatted as 0.
        if (distance == 0) {
            RTLocation location = LocationHelper.getInstance(getActivity()).getLocation(true);
            if (location != null) {
                distance = (int) poi.distanceTo(location);
            }
        }
        // The formatted distance text goes through setChineseSpans with a 0.5 size span and a
        // style span.
        distanceText.setText(ViewUtils.setChineseSpans(DistanceFormatter.format(distance),
                new SpanFactory[]{new SizeSpanFactory(0.5f), new StyleSpanFactory(0)}));
        poiActionView.setPoi(poi);
        showPhones();
    }

    /**
     * 电话信息
     */
    final void showPhones() {
        // Only the first two ';'-separated entries are used. "111;222" gives phone1 111 and phone2
        // 222, ";222" moves 222 into phone1, and "111;;333" gives only 111. "111;" splits to one
        // entry because String.split drops trailing empty strings.
        String tel = poi.getTel();
        if (!TextUtils.isEmpty(tel)) {
            // A lone ";" splits to an empty array, so count is 0, phone1 stays null and the phone
            // section is hidden.
            String[] phones = tel.split(";");
            if (phones != null) {
                int count = phones.length;
                String phone1 = null, phone2 = null;
                if (count > 0) {
                    phone1 = phones[0];
                    if (count > 1 && !TextUtils.isEmpty(phones[1])) {
                        if (TextUtils.isEmpty(phone1)) {
                            phone1 = phones[1];
                        } else {
                            phone2 = phones[1];
                        }
                    }
                }
                if (!TextUtils.isEmpty(phone1)) {
                    phone1Text.setText(phone1);
                    phone1Text.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneSplit.setVisibility(View.VISIBLE);
                } else {
                    phoneLayout.setVisibility(View.GONE);
                    phoneSplit.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(phone2)) {
                    phone2Text.setText(phone2);
                    phone2Text.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps phone2's space in the row layout.
                    phone2Text.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
            phoneSplit.setVisibility(View.GONE);
        }
    }

    /**
     * 我的位置
     */
    final Poi createMyLocationPoi() {
        // The location is dereferenced directly, so this needs LocationHelper to return a non-null
        // location.
        RTLocation location = LocationHelper.getInstance(getActivity()).getLocation(false);
        Poi myLocationPoi = new Poi(location.getLongitude(), location.getLatitude());
        myLocationPoi.setTitle(getString(R.string.my_location));
        myLocationPoi.setType(1);
        return myLocationPoi;
    }

    /**
     * 商户详情
     */
    final void showCouponDetail() {
        // Requires poi to be a CouponPOI. Without a detail nothing is filled, and the sections
        // hidden by loadFromBundle stay hidden.
        CouponPOIDetail detail = ((CouponPOI) poi).getDetail();
        if (detail == null) {
            return;
        }
        String imageUrl = ((CouponPOI) poi).getPhotoUrl();
        // Without a photo URL, the default image set in loadFromBundle remains.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader loader = ((RTApplication) getActivity().getApplication()).getImageLoader();
            poiImageView.setImageUrl(imageUrl, loader);
        }
        List<?> images = detail.getImages();
        if (images != null && !images.isEmpty()) {
            imageCountText.setText(String.valueOf(images.size()));
            imageCountText.setVisibility(View.VISIBLE);
        }
        String intro = detail.getIntro();
        if (!TextUtils.isEmpty(intro)) {
            introText.setText(intro);
            introText.setVisibility(View.VISIBLE);
            introLayout.setVisibility(View.VISIBLE);
        } else {
            introLayout.setVisibility(View.GONE);
        }
        List<Coupon> coupons = detail.getCoupons();
        if (coupons != null && !coupons.isEmpty()) {
            LinearLayout couponLayout = (LinearLayout) contentView.findViewById(R.id.couponPoiCouponsLinearLayout);
            // Clearing first keeps rows from piling up when the reused view is filled again for
            // another POI.
            couponLayout.removeAllViews();
            if (coupons != null && !coupons.isEmpty()) {
                int last = coupons.size() - 1;
                // A divider follows every index except the last, even when that index's coupon is
                // null. For example, coupons [A, null, B] give A, divider, divider, B.
                for (int index = 0; index <= last; index++) {
                    Coupon coupon = coupons.get(index);
                    if (coupon != null) {
                        TextView couponView = (TextView) LayoutInflater.from(getActivity())
                                .inflate(R.layout.view_coupon_poi_coupon_item, null);
                        couponView.setText(coupon.getTitle());
                        couponView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (int) getResources().getDimension(R.dimen.list_height_big)));
                        couponLayout.addView(couponView);
                        // Each row gets its own listener holding that row's coupon.
                        couponView.setOnClickListener(new MerchantCouponClickListener(this, coupon));
                    }
                    // divider between items
                    if (index != last) {
                        ImageView divider = new ImageView(getActivity());
                        divider.setBackgroundColor(getResources().getColor(R.color.dark_grey));
                        // 1 dp converted to pixels; on a screen with density 2.0 this gives 2 px.
                        int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f,
                                getResources().getDisplayMetrics());
                        couponLayout.addView(divider, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
                    }
                }
                couponLayout.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.couponPoiCouponsLinearLayoutSplit).setVisibility(View.VISIBLE);
            }
        }
        // The more-detail entry appears only when the detail's content is non-empty.
        if (!TextUtils.isEmpty(detail.getContent())) {
            moreDetailLayout.setVisibility(View.VISIBLE);
            moreDetailSplit.setVisibility(View.VISIBLE);
        }
        // The phone numbers come from the poi itself, the same way as for plain POIs.
        showPhones();
    }


    @Override
    public final void handleEvent(ActionEvent event) {
        String action = event.getAction();
        // All three detail actions reload the page from the event extras. A list change reloads
        // when extras came with it, and otherwise sends action.back so the page is left.
        if ("action.welfare.merchant.detail".equals(action) || "action.poi.detail".equals(action) || "action.poi.detail.mark".equals(action)) {
            loadFromBundle(event.getExtras());
        } else if ("action.list.change".equals(action)) {
            if (event.getExtras() != null) {
                loadFromBundle(event.getExtras());
            } else {
                ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lookups and listeners are set up only on the first call; later calls return the same
        // view with its last content.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_merchant_detail, null);
            couponProvider = new CollectManager(getActivity());
            // sub views
            moreDetailSplit = contentView.findViewById(R.id.merchantMoreDetailLayoutSplit);
            couponSplit = contentView.findViewById(R.id.couponPoiCouponsLinearLayoutSplit);
            phoneSplit = contentView.findViewById(R.id.couponPoiPhoneLinearLayoutSplit);
            scrollView = (ScrollView) contentView.findViewById(R.id.couponPoiScrollView);
            headerView = (HeaderView) contentView.findViewById(R.id.headerView);
            headerView.setRightButtonVisibility(View.INVISIBLE);
            introLayout = contentView.findViewById(R.id.couponPoiIntroLayout);
            poiImageView = (NetworkImageView) contentView.findViewById(R.id.couponPoiDetailNetworkImageView);
            imageCountText = (TextView) contentView.findViewById(R.id.couponPoiImageCountText);
            titleText = (TextView) contentView.findViewById(R.id.couponPoiTitleTextView);
            addressText = (TextView) contentView.findViewById(R.id.couponPoiAddressTextView);
            distanceText = (TextView) contentView.findViewById(R.id.merchantDistanceTextView);
            poiActionView = (PoiActionView) contentView.findViewById(R.id.poiActionView);
            introText = (TextView) contentView.findViewById(R.id.couponPoiIntroTextView);
            phoneLayout = (LinearLayout) contentView.findViewById(R.id.couponPoiPhoneLinearLayout);
            phone1Text = (TextView) contentView.findViewById(R.id.couponPoiPhone1TextView);
            phone2Text = (TextView) contentView.findViewById(R.id.couponPoiPhone2TextView);
            moreDetailLayout = contentView.findViewById(R.id.merchantMoreDetailLayout);
            reloadLayout = contentView.findViewById(R.id.reLoadLayout);
            reloadMessageText = (TextView) contentView.findViewById(R.id.reLoadMessageTextView);
            reloadButton = contentView.findViewById(R.id.reLoadButton);

            poiImageView.setOnClickListener(clickListener);
            phone1Text.setOnClickListener(clickListener);
            phone2Text.setOnClickListener(clickListener);
            moreDetailLayout.setOnClickListener(clickListener);
            reloadButton.setOnClickListener(clickListener);
            poiActionView.setListener(actionListener);
            headerView.setClickHandler(new HeaderClickHandler((HomeActivity) getActivity(), this));
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reused view may still be attached to its old container, and a view can have only one
        // parent, so it is removed before onCreateView hands it out again.
        ViewParent parent = contentView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(contentView);
        }
    }
}
