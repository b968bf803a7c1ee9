/*
 * Queries an external place-search service with a keyword, an optional city and an optional
 * category, and returns the distinct result strings. It sends URL-encoded form pairs with fixed
 * service parameters rather than a JSON body. It reads the raw body itself instead of going
 * through ResponseParser's status handling. It also turns gzip off and flags itself as a GET
 * request to the base class. The keyword is fixed at construction, while city and category are
 * read from their setters only when buildEntity runs.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.PoiSearchResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoiSearchRequest extends PostRequest{

	private String keyword;
	
	private String city;
	
	private String category;
	
	public PoiSearchRequest(String keyword) {
		super();
		this.keyword = keyword;
	}

	@Override
	public final String getUrl() {
		return "http://restapi.amap.com/gss/simple";
	}
	
	@Override
	public final HttpEntity buildEntity() throws CodedException {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// These fixed pairs ask for a JSON reply encoded in UTF-8, and the three query fields
			// are appended after them.
			params.add(new BasicNameValuePair("sid", "1014"));
			params.add(new BasicNameValuePair("key", "YOUR_AMAP_API_KEY"));
			params.add(new BasicNameValuePair("ia", "1"));
			params.add(new BasicNameValuePair("resType", "json"));
			params.add(new BasicNameValuePair("encode", "UTF-8"));
			params.add(new BasicNameValuePair("language", "cn"));
			params.add(new BasicNameValuePair("data_type", "POI|BUS"));
			
			params.add(new BasicNameValuePair("keyword", keyword));
			params.add(new BasicNameValuePair("city", city));
			params.add(new BasicNameValuePair("category", category));
			
			return new UrlEncodedFormEntity(params, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			throw new CodedException(e);
		}
	}
	
	@Override
	public final ApiResponse parseResponse(InputStream source, String sourceName) throws CodedException {
		PoiSearchResponse response = null;
		try {
			response = new PoiSearchResponse();
			JSONObject json = new JSONObject(new String(ResponseParser.read(source)));
			// Only a "status" of "E0" counts as a hit, and any other value returns a response with
			// no results set. A missing "status" key throws JSONException, which becomes a
			// CodedException.
			if("E0".equals(json.getString("status"))) {
				if(!json.isNull("list")) {
					JSONArray jsonArray = json.getJSONArray("list");
					if(jsonArray != null) {
						int size = jsonArray.length();
						// 去除重复的结果
						Set<String> set = new HashSet<String>(size);
						for(int i = 0; i < size; i++) {
							set.add(jsonArray.getString(i));
						}
						
						List<String> results = new ArrayList<String>();
						results.addAll(set);
						response.setResults(results);
					}
				}
			}
		} catch (JSONException e) {
			throw new CodedException(e);
		}  catch (IOException e) {
			throw new CodedException(e);
		} finally {
			if(source != null) {
				try {
					source.close();
				} catch (IOException e) {
					// A close failure is rethrown here as CodedException rather than only logged
					// as in the other requests.
					throw new CodedException(e);
				}
			}
		}
		
		return response;
	}

	@Override
	public final boolean isGzip() {
		return false;
	}

	@Override
	public final boolean isGetRequest() {
		return true;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setCategory(String category) {
		this.category = category;
	}
}
