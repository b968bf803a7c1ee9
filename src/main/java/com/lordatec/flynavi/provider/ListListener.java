/*
 * Callback that receives the list loaded by DataQueryTask, which can be null.
 */
package com.lordatec.flynavi.provider;

import java.util.List;

public interface ListListener {

    public void onListLoaded(List list);
}
