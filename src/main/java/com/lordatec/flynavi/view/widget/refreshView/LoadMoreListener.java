/*
 * RefreshList calls this once for each release in READY at the bottom, then shows its loading text
 * until finishPullUp.
 */
package com.lordatec.flynavi.view.widget.refreshView;

/**
 * Called when the list is pulled up past its last row far enough and released.
 */
public interface LoadMoreListener {
	void onLoadMore();
}
