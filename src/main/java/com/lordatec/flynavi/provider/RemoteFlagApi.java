/*
 * Asks the server for a yes/no answer about a mobile number and device. Both are sent in a
 * FeedbackRequest through requestWithCacheFallback, and the response's success state is returned.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.request.FeedbackRequest;
import com.lordatec.flynavi.common.http.result.FeedbackResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;

public final class RemoteFlagApi {
    private NetRequestProvider requester;

    private Context context;

    public RemoteFlagApi(Context context) {
        this.context = context.getApplicationContext();
        requester = new NetRequestProvider(this.context);
    }

    public final boolean queryFlag(String mobile, String deviceId) throws FlynaviException,
            CodedException {
        FeedbackRequest request = new FeedbackRequest();
        // The device id fills the contact field and the mobile number fills the content field.
        request.setContact(deviceId);
        request.setContent(mobile);
        FeedbackResponse response = (FeedbackResponse) this.requester
                .requestWithCacheFallback(request);
        return response.isSuccess();
    }

}
