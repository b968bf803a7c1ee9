/*
 * Shows the HTML content of a CouponPOI's detail in a WebView. handleEvent reads the POI under
 * "coupon_poi", the key createArguments writes, and loads its content as UTF-8 HTML. When there is
 * no detail or the content is empty, it loads a fixed placeholder message instead, and a list
 * change sends action.back. The views are looked up in onCreateView, so events must arrive after
 * it, and onDestroy releases the WebView.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.CouponPOI;
import com.lordatec.flynavi.model.CouponPOIDetail;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;

public class MerchantDetailMoreFragment extends AbsHandleEventFragment {

    private View contentView;
    private HeaderView headerView;
    private WebView detailWebView = null;
    private TextView titleText = null;

    public static Bundle createArguments(CouponPOI coupon) {
        Bundle args = new Bundle();
        args.putParcelable("coupon_poi", coupon);
        return args;
    }

    @Override
    public final void handleEvent(ActionEvent event) {
        String action = event.getAction();
        if ("action.welfare.merchant.detail.more".equals(action)) {
            Bundle args = event.getExtras();
            CouponPOI poi = args.getParcelable("coupon_poi");
            CouponPOIDetail poiDetail = poi.getDetail();
            String content = null;
            // The title is set only when a detail exists; otherwise the previous title stays.
            if(poiDetail != null) {
                content = poiDetail.getContent();
                titleText.setText(poi.getTitle());
            }
            if (TextUtils.isEmpty(content)) {
                content =  "暂无详情";
            }
            WebSettings settings = detailWebView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            // With a null base URL, relative links in the content have no base to resolve against.
            detailWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else if ("action.list.change".equals(action)) {
            ((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_merchant_detail_more, null);
        headerView = (HeaderView) contentView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.coupon_poi_detail_other);
        headerView.setRightButtonVisibility(View.INVISIBLE);
        headerView.setClickHandler(new HeaderClickHandler((HomeActivity)getActivity(), this));
        detailWebView = (WebView) contentView.findViewById(R.id.couponPoiDetailMoreWebView);
        titleText = (TextView) contentView.findViewById(R.id.couponPoiTitleTextView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Clears history and cache, then destroys the WebView, which must not be used after this
        // call.
        detailWebView.clearHistory();
        detailWebView.clearCache(true);
        detailWebView.destroy();
        super.onDestroy();
    }
}
