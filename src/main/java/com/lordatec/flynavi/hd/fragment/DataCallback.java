/*
 * Callback interface with a start notice and the delivery of a WeiboOAuth result.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.WeiboOAuth;

public interface DataCallback {
	public void onStart();

	public void onResult(WeiboOAuth weiboOAuth);
}
