/*
 * Loads the stored message list on a background thread through a support-library AsyncTaskLoader.
 * Each load first clears MessageProvider's unread flag and then returns its messages.
 * onStartLoading forces a fresh load every time the loader starts, rather than delivering an
 * earlier result.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.lordatec.flynavi.model.MessageDetail;
import com.lordatec.flynavi.provider.MessageProvider;

import java.util.List;

final class MessageListLoader extends AsyncTaskLoader<List<MessageDetail>> {

    private MessageProvider messageProvider;

    public MessageListLoader(Context context) {
        super(context);
        messageProvider = new MessageProvider(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.content.AsyncTaskLoader#loadInBackground()
     */
    @Override
    public List<MessageDetail> loadInBackground() {
        messageProvider.setHasUnread(false);
        return messageProvider.getMessages();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.content.Loader#onStartLoading()
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

}
