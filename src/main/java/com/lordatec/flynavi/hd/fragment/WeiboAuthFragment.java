/*
 * Shows a no-title dialog whose WebView loads the Sina Weibo OAuth page and turns the redirect
 * back into a result for the caller. The page URL is built in onActivityCreated from three string
 * resources: the client id and the redirect URL are placed into the OAuth URL template. A
 * WeiboAuthWebViewClient is given this fragment, and handleRedirectUrl is the package-visible step
 * that parses a redirect URL, reports through the DataCallback and closes the dialog. Call
 * showWithListener rather than show so that the callback is stored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lordatec.flynavi.common.util.UrlUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.WeiboOAuth;

/**
 * 获取新浪微博AccessToken的对话框
 */
public class WeiboAuthFragment extends DialogFragment {

    ProgressBar progressBar;

    private WebView webView;

    /**
     * Null until onActivityCreated reads it from resources.
     */
    String redirectUrl = null;

    /**
     * May be null, so every report in handleRedirectUrl checks it first.
     */
    DataCallback listener;

    /**
     * 解析重定向地址中的uid和access_token，回调结果后关闭对话框
     */
    void handleRedirectUrl(String url) {
        Bundle params = UrlUtil.parseUrlParams(url);
        // A token is built only when both uid and access_token are present, for example
        // "...?uid=1&access_token=abc". A redirect missing either key reports onStart instead.
        if (params.containsKey("uid") && params.containsKey("access_token")) {
            String uid = params.getString("uid");
            String accessToken = params.getString("access_token");
            WeiboOAuth token = new WeiboOAuth(uid, accessToken);
            if (listener != null) {
                listener.onResult(token);
            }
        } else if (listener != null) {
            listener.onStart();
        }
        // Reached on both branches, so the first redirect that is handled closes the dialog
        // whether or not a token was found.
        dismiss();
    }

    /**
     * 弹出认证界面
     */
    public final void showWithListener(final FragmentManager manger,
                                       final DataCallback dataCallback) {
        // 显示对话框
        super.show(manger, "weiboAuthDialog");
        // show commits a fragment transaction that runs later, so the listener set here is in
        // place before the page can load and redirect.
        listener = dataCallback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already run at this point, so webView is non-null when loadUrl is
        // called below.
        super.onActivityCreated(savedInstanceState);
        // 微博重定向服务器
        this.redirectUrl = getString(R.string.sina_weibo_redirectUrl);
        // 根据id 和regirecturi 重新获取url
        final String url =
                getString(R.string.sina_weibo_oauth_url,
                        getString(R.string.sina_weibo_client_id), this.redirectUrl);
        // 访问url
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weibo_auth, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView = (WebView) view.findViewById(R.id.weiboAuthWebView);
        // The OAuth login page is loaded with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // web客户端
        webView.setWebViewClient(new WeiboAuthWebViewClient(this));

        return view;
    }

}
