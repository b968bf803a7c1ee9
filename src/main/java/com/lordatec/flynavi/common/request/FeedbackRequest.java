/*
 * Posts a feedback message with a contact detail and reports whether the server accepted it. The
 * two setters fill the fields, and buildEntity writes both into a JSON body in the request
 * charset. parseResponse calls setSuccess only when the status is 1; in that case the result is
 * true exactly when "rm" equals 1. For any other status the response is returned without calling
 * setSuccess.
 */
package com.lordatec.flynavi.common.request;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.FeedbackResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

/**
 * 意见反馈 请求接口
 */
public final class FeedbackRequest extends PostRequest {

    /**
     * A null content or contact leaves its key out of the body, because org.json's put removes
     * keys given null.
     */
    private String content;
    private String contact;

    public FeedbackRequest() {
        super();
        this.setCommand("16");
    }

    @Override
    public ApiResponse parseResponse(final InputStream inputStream, final String defEncoding) throws CodedException {
        try {
            FeedbackResponse response = new FeedbackResponse();
            response.setCharset(defEncoding);
            JSONObject jo = ResponseParser.parse(inputStream, response);
            if (response.getStatus() == 1) {
                // getInt throws if "rm" is absent or not numeric, so a status-1 reply without it
                // becomes a CodedException rather than a false result.
                boolean ret = jo.getInt("rm") == 1;
                response.setSuccess(ret);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Every parsing failure is rethrown as a CodedException wrapping the cause.
            throw new CodedException(e);
        } finally {
            // The stream is closed on all paths, and close failures are printed rather than
            // thrown.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    @Override
    public String getUrl() {
        return ApiUrls.FEEDBACK_URL;
    }

    @Override
    public HttpEntity buildEntity() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("content", content);
            jo.put("contact", contact);
            // Encoding errors from building the entity are wrapped, then rethrown through
            // sneakyThrow.
            return new StringEntity(jo.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            throw sneakyThrow(new CodedException(e));
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
