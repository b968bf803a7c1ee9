/*
 * Keeps search input history through an InputHistoryStore built from the application context, so
 * the store does not hold the context passed in.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.storage.InputHistoryStore;
import com.lordatec.flynavi.model.CountedText;

import java.util.List;

public final class DataStore {

    private InputHistoryStore store = null;

    public DataStore(Context context) {
        store = new InputHistoryStore(context.getApplicationContext());
    }

    /**
     * 加载历史搜索记录
     */
    public final List loadAll() {
        return store.getRecentHistory();
    }

    /**
     * 保存一条历史搜索记录
     */
    public final boolean saveItem(String addr) {
        // Each saved address is wrapped in a CountedText; the return value is the store's own
        // success flag.
        CountedText item = new CountedText(addr);
        return store.saveHistory(item);
    }

    /**
     * 清空所有历史地址搜索记录
     */
    public final boolean clearSearchKeys() {
        return store.clearHistory();
    }

}
