/*
 * Sends GET and POST requests through the shared client from HttpClientHolder and packs each reply
 * into an HttpResult. get turns a parameter map into a query string and post takes a raw body;
 * both end in executeRequest. executeRequest refuses to run unless AppStateProvider reports the
 * app as foreground or background. It gzips request bodies on demand, unzips gzip replies and
 * reads the charset from the Content-Type header. Any status other than 200, and any other
 * failure, is thrown as an unchecked exception rather than returned.
 */
package com.lordatec.flynavi.common.util.http;

import android.util.Log;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.util.ArrayUtils;
import com.lordatec.flynavi.common.util.GzipUtils;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.SimpleException;
import com.lordatec.flynavi.provider.AppStateProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求处理封装类
 *
 */
public final class HttpNetRequester {

    /**
     * Fallback text encoding reported in the result when the response's Content-Type names no
     * charset; the constructor replaces it with the platform default.
     */
    private String charset = "UTF-8";

    /**
     * Updated to the start time of each request.
     */
    long lastRequestTime = System.currentTimeMillis();

    public HttpNetRequester() {
        charset = Charset.defaultCharset().name();
    }

    /**
     * Query values are URL-encoded as UTF-8 but names are appended as given. For example, {a: "x
     * y"} gives "?a=x+y". A null map adds nothing, and an empty map adds an empty string.
     */
    public final HttpResult get(final String url, final Map<String, String> params, final Map<String, String> headers) {

        HttpResult rs = null;

        try {
            StringBuffer sb = null;
            if (params != null) {
                int i = 0;
                sb = new StringBuffer();
                for (final Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); i++) {
                    final String attrName = iterator.next();
                    // The first pair opens the query with "?" and each later pair is joined with
                    // "&"; a url that already holds a query would get a second "?".
                    if (i == 0) {
                        sb.append("?");
                    } else {
                        sb.append("&");
                    }
                    sb.append(attrName).append("=").append(URLEncoder.encode(params.get(attrName), "UTF-8"));
                }
            }
            rs = executeRequest(url, HttpGet.METHOD_NAME, sb == null ? null : sb.toString(), null, headers);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected to run; if it did, get
            // would return null.
            Log.e("HttpNetRequester", e.toString()); // impossible
        }
        return rs;
    }

    /**
     * The body is sent as given, or gzipped first when the headers include Content-Encoding: gzip.
     */
    public final HttpResult post(final String url, final byte[] content, final Map<String, String> headers) {
        HttpResult rs = executeRequest(url, HttpPost.METHOD_NAME, null, content, headers);
        return rs;
    }

    /**
     * @param params
     *            查询参数串，仅用于 GET 请求
     * @param params2
     *            请求体，仅用于 POST 请求
     */
    @SuppressWarnings("unchecked")
    private HttpResult executeRequest(String url, final String method, final String params, byte[] params2, final Map<String, String> headers) {
        // Stores the start time of this request in lastRequestTime.
        final long currentTime = System.currentTimeMillis();
        lastRequestTime = currentTime;

        final AppStateProvider appStateProvider = AppStateProvider.getInstance(RTApplication.b());
        // Requests are made only while the app is foreground or background; in any other state a
        // SimpleException is thrown and nothing is sent.
        if (appStateProvider.isForeground() || appStateProvider.isBackground()) {
            HttpResult response = null;
            HttpUriRequest method2 = null;

            try {
                final DefaultHttpClient client = HttpClientHolder.getClient();
                // The method name is compared ignoring case; only GET and POST get a request
                // object.
                if (method.equalsIgnoreCase(HttpGet.METHOD_NAME)) {
                    if (params != null) {
                        url = url + params;
                    }
                    method2 = new HttpGet(url);
                } else if (method.equalsIgnoreCase(HttpPost.METHOD_NAME)) {
                    method2 = new HttpPost(url);
                    // Compression is triggered only by the caller's own header, which is also sent
                    // on, so the server is told about the gzip body.
                    if (headers != null && "gzip".equals(headers.get("Content-Encoding"))) {
                        final ByteArrayInputStream inStream = new ByteArrayInputStream(params2);
                        final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        GzipUtils.compress(inStream, outStream);
                        params2 = outStream.toByteArray();
                        outStream.flush();
                        outStream.close();
                        inStream.close();
                    }
                    // A null or empty body sends the POST with no entity.
                    if (params2 != null && params2.length > 0) {
                        final ByteArrayEntity entity = new ByteArrayEntity(params2);
                        // The content type is fixed as form-urlencoded whatever the body holds.
                        entity.setContentType("application/x-www-form-urlencoded");
                        ((HttpPost) method2).setEntity(entity);
                    }
                }

                if (headers != null) {
                    for (final Iterator<String> iterator = headers.keySet().iterator(); iterator.hasNext(); ) {
                        final String head = iterator.next();
                        // Content-Length is left out because the entity's own length decides it,
                        // and a second copy would clash with the one the client adds.
                        if (!head.equalsIgnoreCase("Content-Length")) {
                            method2.addHeader(head, headers.get(head));
                        }
                    }
                }

                final HttpResponse httpResponse = client.execute(method2);
                response = new HttpResult();
                response.responseCode = httpResponse.getStatusLine().getStatusCode();
                // Only 200 counts as success; any other status goes to the else branch and throws.
                if (response.responseCode == HttpURLConnection.HTTP_OK) {
                    // The whole body is read into memory here, before the connection is released
                    // in finally.
                    byte data[] = EntityUtils.toByteArray(httpResponse.getEntity());

                    // 解压缩
                    final Header[] contentEndcodings = httpResponse.getHeaders("Content-Encoding");
                    // Only the first Content-Encoding header is checked, and its value must be
                    // exactly "gzip".
                    if (ArrayUtils.isNotEmpty(contentEndcodings) && "gzip".equals(contentEndcodings[0].getValue())) {
                        final ByteArrayInputStream inStream = new ByteArrayInputStream(data);
                        final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        GzipUtils.decompress(inStream, outStream);
                        data = outStream.toByteArray();
                        outStream.flush();
                        outStream.close();
                        inStream.close();
                    }

                    // A missing body becomes an empty array, so getData on a successful result
                    // does not return null.
                    response.data = (data != null ? data : new byte[0]);

                    final Header contentType = httpResponse.getEntity().getContentType();
                    String encoding = charset;
                    if (contentType != null) {
                        final String value = contentType.getValue();
                        if (StringUtil.isNotEmpty(value)) {
                            // Takes everything after "charset=" up to the next ";". For example,
                            // "text/html; charset=GBK" gives "GBK".
                            Matcher matcher = Pattern.compile(".*charset=([^;]*).*").matcher(value);
                            if (matcher.find()) {
                                encoding = matcher.group(1);
                            }
                        }
                    }
                    // contentType holds the charset name, not the media type.
                    response.contentType = encoding;
                } else {
                    // This is caught by the first catch below and rethrown as it is, so callers
                    // see the status in a CodedException, not in a FlynaviException.
                    throw new CodedException("statusCode is " + response.responseCode);
                }

                response.url = url;
                response.statusCode = httpResponse.getStatusLine().getStatusCode();
                // Reads the application-level result code from the server's "rs" header. A value
                // that is not an integer throws here and is wrapped in a FlynaviException; without
                // the header the result keeps its default of 1.
                final Header[] header = httpResponse.getHeaders("rs");
                if (ArrayUtils.isNotEmpty(header)) {
                    response.resultCode = Integer.valueOf(header[0].getValue());
                }

                // The log decodes the body as UTF-8 whatever encoding was found.
                Log.d("HttpNetRequester", "Http Response --> url=" + url + ", data=" + new String(response.data, "utf-8"));
            } catch (CodedException exception) {
                exception.printStackTrace();
                throw exception;
            } catch (Exception exception) {
                exception.printStackTrace();
                // Any other failure, such as I/O errors, timeouts or gzip errors, is wrapped in an
                // unchecked FlynaviException.
                throw new FlynaviException(exception);
            } finally {
                if (method2 != null) {
                    try {
                        // Aborting in every outcome drops the connection rather than leaving it
                        // held; a successful body is already in memory, so nothing is lost.
                        method2.abort();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            return response;
        } else {
            throw new SimpleException("the app is not active");
        }
    }
}
