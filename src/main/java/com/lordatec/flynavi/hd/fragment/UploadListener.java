/*
 * Receives upload progress: the total, each record's start, and the final count or negative error
 * code.
 */
package com.lordatec.flynavi.hd.fragment;

public interface UploadListener {
	void onUploadStarted();
	
	void onUploadFinished(int result);
	
	void onUploadTotal(int total);
}
