/*
 * Stores key-value items in an ApiLeanCloud collection named by group. Each record holds a key
 * field and the value as a serialized JSON string. get queries by key and uses the first result.
 * put adds a record when no objectId is known and otherwise updates that record, returning the
 * objectId either way.
 */
package com.gallelix.common.ext;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.lang3.StringUtils;

public class ApiKv2 {

	private ApiLeanCloud storage = new ApiLeanCloud();

	public DataKvItem get(String group, String key) {
		JsonObject data = new JsonObject();
		data.addProperty("key", key);

		JsonObject outputGet = storage.query(group, data);

		JsonArray results = ApiGson.getJsonArrayValue(outputGet, new String[]{"results"});

		// When several records match a key, only the first one returned is used.
		if (results.size() == 0) {
			return null;
		}

		JsonObject retObject = results.get(0).getAsJsonObject();

		DataKvItem ret = new DataKvItem();
		ret.setKey(key);
		ret.setObjectId(ApiGson.getStringValue(retObject, "objectId"));
		// The value was stored as a string, so it is parsed back into a JSON element here.
		ret.setValue(ApiGson.fromString(ApiGson.getStringValue(retObject, new String[]{"value"}, null)));

		return ret;
	}

	public String put(String group, DataKvItem cachedItem, String key, JsonElement value) {
		String objectId = null;

		if (null != cachedItem) {
			objectId = cachedItem.getObjectId();
		}

		return put(group, objectId, key, value);
	}

	public String put(String group, String objectId, String key, JsonElement value) {

		JsonObject data = new JsonObject();
		data.addProperty("key", key);
		data.addProperty("value", ApiGson.toString(value));

		if (StringUtils.isEmpty(objectId)) {

			JsonObject output = storage.add(group, data);

			// A new record's id comes from the objectId field of the add response.
			return output.get("objectId").getAsString();
		} else {
			//just update
			storage.update(group, data, objectId);
			return objectId;
		}
	}

	public boolean delete(String group, String objectId) {
		return storage.delete(group, objectId);
	}

}
