/*
 * Holds the fields of an image-upload reply: three strings set one at a time, each read back
 * through a getter whose name differs from its setter.
 */
package com.lordatec.flynavi.common.http.result;

/**
 * 上传图片的结果
 */
public final class UploadResult extends ApiResponse {
	private String picId;
	private String bigUrl;
	private String smallUrl;

	/**
	 * Returns the value stored by setPicId.
	 */
	public String getImageUrl() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getLargeImageUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public String getSmallImageUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}
}
