/*
 * Uploads a JPEG file as the raw request body and reads back the stored picture's id and two URLs.
 * setPhotoType and setPhotoFile put type and imageType into getParams(), and setPhotoFile also
 * keeps the file that buildEntity sends. The upload is never cached, and the stream is closed
 * after parsing.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.UploadResult;
import com.lordatec.flynavi.exception.CodedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;
import org.json.JSONObject;

/**
 * 照片上传
 *
 */
public final class PhotoUploadRequest extends PostRequest {

    private File photoFile;

    @Override
    public final ApiResponse parseResponse(InputStream inputStream, String rawResponse)
            throws CodedException {
        UploadResult uploadResult;
        try {
            uploadResult = new UploadResult();
            uploadResult.setCharset(rawResponse);
            JSONObject responseJson = ResponseParser.parse(inputStream, uploadResult);
            // picId, bigUrl and smallUrl are read only when the status is 1. getString makes all
            // three required, and a missing one fails the whole parse.
            if (uploadResult.getStatus() == 1) {
                JSONObject resultJson = responseJson.getJSONObject("rm");
                uploadResult.setPicId(resultJson.getString("picId"));
                uploadResult.setBigUrl(resultJson.getString("bigUrl"));
                uploadResult.setSmallUrl(resultJson.getString("smallUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodedException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uploadResult;
    }

    /**
     * RealPhoto sends type 1 and HeadImage sends type 2. A null photoType throws
     * NullPointerException at the switch.
     */
    public final void setPhotoType(PhotoType photoType) {
        switch (photoType) {
            case RealPhoto: {
                getParams().put("type", "1");
                break;
            }
            case HeadImage: {
                getParams().put("type", "2");
                break;
            }
        }
    }

    public final void setPhotoFile(File file) {
        // imageType is always jpg, whatever the file actually holds.
        getParams().put("imageType", "jpg");
        photoFile = file;
    }

    @Override
    public final boolean isCacheable() {
        return false;
    }

    @Override
    public final String getUrl() {
        return ApiUrls.UPLOAD_IMAGE_URL;
    }

    @Override
    public final HttpEntity buildEntity() {
        // photoFile must be set before this call. The FileEntity is given "jpg" as its content
        // type.
        return new FileEntity(photoFile, "jpg");
    }

}
