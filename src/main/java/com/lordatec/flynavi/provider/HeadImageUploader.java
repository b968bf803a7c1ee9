/*
 * Uploads a file as the user's head image through NetRequestProvider's re-login request path, and
 * hands back the result only when the server reports status 1.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.request.PhotoType;
import com.lordatec.flynavi.common.request.PhotoUploadRequest;
import com.lordatec.flynavi.common.http.result.UploadResult;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;

import java.io.File;

/**
 * 上传
 */
public final class HeadImageUploader {

    /**
     * 上下文
     */
    private Context context;

    public HeadImageUploader(Context context) {
        this.context = context;
    }

    /**
     * 上传头像
     * 
     * @param file 头像文件
     * @return 上传结果
     * @throws FlynaviException
     * @throws CodedException
     */
    public final UploadResult uploadHeadImage(File file) throws FlynaviException, CodedException {
        // 1.构建请求
        final PhotoType type = PhotoType.HeadImage;
        // Network and coded failures reach the caller as exceptions, but a completed call whose
        // status is not 1 yields null, so callers must both catch and check for null.
        PhotoUploadRequest request = new PhotoUploadRequest();

        // 2.设置图片
        request.disableCache();
        request.setPhotoFile(file);
        request.setPhotoType(type);

        // 3.上传图片
        UploadResult uploadResult = (UploadResult) new NetRequestProvider(context).requestWithRelogin(request);

        // 4.返回结果
        return uploadResult.getStatus() != 1 ? null : uploadResult;
    }
}
