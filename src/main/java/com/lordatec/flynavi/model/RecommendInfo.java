/*
 * Builds a recommendation slot from a JSON object once and exposes it read-only afterwards. Its
 * image is kept as a small nested holder of one url.
 */
package com.lordatec.flynavi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recommendation slot of the welfare page: its position id, the coupon or merchant list it
 * targets, a name, type, display type and image.
 */
public class RecommendInfo {

	private int id;
	private int targetId;
	private String name;
	private int type;
	private int showType;
	private Image image;

	/**
	 * "id" is required; an absent "imageUrl" leaves the image's url null.
	 */
	public static RecommendInfo fromJson(JSONObject json) throws JSONException {
		RecommendInfo info = new RecommendInfo();
		// getInt throws JSONException when "id" is absent or not a number, which aborts the whole
		// parse.
		info.id = json.getInt("id");
		// optInt gives 0 for an absent or non-numeric key, so targetId, type and showType default
		// to 0.
		info.targetId = json.optInt("targetId");
		// isNull is true both for an absent key and for JSON null, so either case gives a null
		// name.
		info.name = json.isNull("name") ? null : json.getString("name");
		info.type = json.optInt("type");
		info.showType = json.optInt("showType");
		// An Image is always created, so getImage never returns null after fromJson, even without
		// a url.
		info.image = new Image(json.isNull("imageUrl") ? null : json.getString("imageUrl"));
		return info;
	}

	public final int getId() {
		return id;
	}

	public final int getTargetId() {
		return targetId;
	}

	public final String getName() {
		return name;
	}

	public final int getType() {
		return type;
	}

	public final int getShowType() {
		return showType;
	}

	public final Image getImage() {
		return image;
	}

	public static final class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
