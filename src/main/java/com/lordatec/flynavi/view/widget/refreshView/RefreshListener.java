/*
 * RefreshList calls this once for each release past the threshold at the top, then shows its
 * refreshing text until onRefreshComplete.
 */
package com.lordatec.flynavi.view.widget.refreshView;

/**
 * Called when the list is pulled down far enough and released.
 */
public interface RefreshListener {
	void onRefresh();
}
