/*
 * Asks the server, as command "84", for a host and port and returns them as an InetSocketAddress
 * in a ServerAddressResponse. The request carries no body, and parseResponse closes the stream on
 * every path.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.ServerAddressResponse;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public final class ServerAddressRequest extends PostRequest {

    public ServerAddressRequest() {
        setCommand("84");
    }

    @Override
    public HttpEntity buildEntity() {
        // No parameters are sent, so no entity is built.
        return null;
    }

    @Override
    public ApiResponse parseResponse(InputStream in, String charset)
            throws CodedException {
        ServerAddressResponse response = null;

        try {
            response = new ServerAddressResponse();
            response.setCharset(charset);

            JSONObject rawObject = ResponseParser.parse(in, response);
            // The address is set only for status 1 with a non-null "rm"; otherwise the response
            // has none.
            if (response.getStatus() == 1) {
                if (!rawObject.isNull("rm")) {
                    JSONObject serverObj = rawObject.getJSONObject("rm");
                    String addr = serverObj.getString("serverIp");
                    int port = serverObj.getInt("port");
                    // InetSocketAddress rejects a port outside 0 to 65535 with an
                    // IllegalArgumentException, which is wrapped as a CodedException below.
                    response.setServerAddress(new InetSocketAddress(addr, port));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    @Override
    public String getUrl() {
        return ApiUrls.OPT_SERVER_URL;
    }

}
