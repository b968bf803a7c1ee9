/*
 * Watches the authorization WebView: it toggles the fragment's progress bar and intercepts
 * navigation to the fragment's redirectUrl.
 */
package com.lordatec.flynavi.hd.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordatec.flynavi.common.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

final class WeiboAuthWebViewClient extends WebViewClient {
	final WeiboAuthFragment fragment;

	WeiboAuthWebViewClient(WeiboAuthFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.stopLoading();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The bar appears only while the WebView itself is visible.
		if (view.getVisibility() == View.VISIBLE) {
			fragment.progressBar.setVisibility(View.VISIBLE);
		}
		// Only a redirect URL with a non-empty query or fragment goes to handleRedirectUrl;
		// loading is then stopped and super is skipped. A bare redirect URL, or one that fails to
		// parse, loads normally.
		if (url.startsWith(fragment.redirectUrl)) {
			URL u;
			try {
				u = new URL(url);
				if (StringUtil.isNotEmpty(u.getQuery()) || StringUtil.isNotEmpty(u.getRef())) {
					fragment.handleRedirectUrl(url);

					view.stopLoading();
					return;
				}

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.progressBar.setVisibility(View.GONE);
	}
}
