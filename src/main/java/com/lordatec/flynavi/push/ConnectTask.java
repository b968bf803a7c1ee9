/*
 * Asks the server for the push address in the background. Back on the main thread it either passes
 * the address to PushService.connectTo or sends message 3 to the service handler. Message 3 is
 * also what a lost connection sends, so a failed lookup enters the same doubling retry cycle.
 */
package com.lordatec.flynavi.push;

import com.lordatec.flynavi.common.http.result.ServerAddressResponse;
import com.lordatec.flynavi.common.request.ServerAddressRequest;
import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.provider.NetRequestProvider;

import java.net.InetSocketAddress;

/**
 * 获取推送服务器地址并连接. Without an address the service retries after its retry delay.
 */
class ConnectTask extends BaseAsyncTask {
    private final PushService service;

    ConnectTask(PushService service) {
        this.service = service;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            ServerAddressResponse response = (ServerAddressResponse) new NetRequestProvider(service)
                    .requestWithRelogin(new ServerAddressRequest());
            return response.getServerAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            service.connectTo((InetSocketAddress) result);
        } else {
            service.handler.sendEmptyMessage(3);
        }
    }
}
