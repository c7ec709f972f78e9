package com.gallelix.common.ext;

import com.gallelix.common.webapi.GallelixSystemConfig;
import com.gallelix.common.webapi.GallelixSystemConfig.P;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of LeanCloud's REST storage API: objects under classes/<className>. The base URL, app id
 * and app key come from GallelixSystemConfig.
 */
public class ApiLeanCloud {

	private String genUrl(String className) {
		return String.format("%s/classes/%s", GallelixSystemConfig.get(P.leancloud_api_url), className);
	}

	private Map<String, String> getHeaders() {
		Map<String, String> ret = new HashMap<String, String>();
		ret.put("X-LC-Id", GallelixSystemConfig.get(P.leancloud_app_id));
		ret.put("X-LC-Key", GallelixSystemConfig.get(P.leancloud_app_key));
		return ret;
	}

	/**
	 * The answer holds the matching objects in "results".
	 */
	public JsonObject query(String className, JsonObject where) {
		JsonObject input = new JsonObject();
		input.addProperty("where", ApiGson.toString(where));
		return ApiHttp.doGetJson(genUrl(className), input, null, getHeaders());
	}

	/**
	 * The answer holds the new "objectId".
	 */
	public JsonObject add(String className, JsonObject data) {
		return ApiHttp.doPostJsonData(genUrl(className), data, getHeaders());
	}

	public JsonObject update(String className, JsonObject data, String objectId) {
		return ApiHttp.doPutJsonData(genUrl(className) + "/" + objectId, data, getHeaders());
	}

	public boolean delete(String className, String objectId) {
		JsonObject ret = ApiGson.getAsJsonObject(ApiGson.fromString(ApiHttp.doDelete(genUrl(className) + "/" + objectId, getHeaders())), null);
		return null != ret && !ret.has("error");
	}
}
