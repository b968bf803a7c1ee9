/*
 * Fetches the full content of one message in the background and gives it to MessageDetailFragment.
 * doInBackground expects a String[] whose first element is the message id. It builds an RTMessage
 * in detail mode, wraps it in a MessageRequest and sends it through
 * NetRequestProvider.requestWithRelogin. Only a non-null result with status 1 is returned. Every
 * other outcome yields null, and onEmpty then shows the string resource held in errorMessageId.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;

import com.lordatec.flynavi.common.request.MessageRequest;
import com.lordatec.flynavi.common.http.result.MessageResult;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RTMessage;
import com.lordatec.flynavi.provider.NetRequestProvider;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class MessageDetailLoadTask extends LoadingTask {

    final MessageDetailFragment fragment;

    /**
     * Only a FlynaviException switches this to the network-error text. A CodedException or a
     * status other than 1 keeps the loading-error default.
     */
    int errorMessageId = R.string.message_loading_error;

    Context context = null;

    public MessageDetailLoadTask(MessageDetailFragment fragment,
            Activity activity) {
        super(activity);
        this.fragment = fragment;
        // Holds the application context, while the network request is built with
        // fragment.getActivity() instead.
        context = activity.getApplicationContext();
    }

    @Override
    public Object doInBackground(Object... params) {
        return requestMessageDetail((String[]) params);
    }

    private MessageResult requestMessageDetail(String... params) {
        MessageResult result = null;
        try {
            RTMessage messageRequest = new RTMessage();
            messageRequest.setId(params[0]);
            messageRequest.setDetailMode();
            // 封装成请求
            MessageRequest request = new MessageRequest();
            request.setMessage(messageRequest);
            NetRequestProvider client = new NetRequestProvider(
                    fragment.getActivity());
            result = (MessageResult) client.requestWithRelogin(request);
            if (result != null && result.getStatus() == 1) {
                return result;
            }
        } catch (CodedException e) {
            e.printStackTrace();
        } catch (FlynaviException e) {
            errorMessageId = R.string.net_error_net;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        final MessageResult messageResult = (MessageResult) result;
        // Reads the content from the message carried inside the status-1 result.
        fragment.showContent(messageResult.getMessage().getContent());
    }

    @Override
    public void onEmpty() {
        fragment.showErrorMessage(errorMessageId);
    }

}
