/*
 * Callback run once a batch of downloads has been queued and announced.
 */
package com.lordatec.flynavi.hd.fragment;

public interface OnDownloadAddedListener {
	void onDownloadAdded();
}
