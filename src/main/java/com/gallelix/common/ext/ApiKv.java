/*
 * Looks up key-value items by group and key, first in ApiMongoCache and then, on a miss, in
 * ApiKv2; a hit there is copied back into ApiMongoCache. Writes and deletes go only to
 * ApiMongoCache. Failures are printed and returned as null or false.
 */
package com.gallelix.common.ext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.lang3.StringUtils;

public class ApiKv {

	ApiKv2 secondCache = new ApiKv2();


	public DataKvItem get(String group, String key) {
		try {
			JsonObject obj = ApiMongoCache.get(group, key);

			if (obj == null) {
				DataKvItem item = secondCache.get(group, key);

				//cache it
				if(null != item) {
					// The item carries the objectId from the second store, so put takes its update
					// branch rather than its add branch.
					this.put(group, item, item.getKey(), item.getValue());
				}

				return item;
			}

			// expire holds epoch milliseconds, and 0 or less means the record never expires. A
			// past value deletes the record by id and reports a miss.
			long expire = obj.get("expire").getAsLong();
			if (expire > 0 && expire < System.currentTimeMillis()) {
				ApiMongoCache.delete(obj.get("id").getAsString());
				return null;
			}

			DataKvItem ret = new DataKvItem();
			ret.setKey(key);
			ret.setObjectId(obj.get("id").getAsString());
			ret.setValue(obj.get("value"));

			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String put(String group, DataKvItem cachedItem, String key, JsonElement value) {
		String objectId = null;

		if (null != cachedItem) {
			objectId = cachedItem.getObjectId();
		}

		return put(group, objectId, key, value);
	}

	/**
	 * A null or empty objectId adds a new record and returns the id from add. Otherwise the record
	 * is updated by group and key, and the given objectId is returned unchanged. The four-argument
	 * overload passes 0 for the expiry.
	 */
	public String put(String group, String objectId, String key, JsonElement value, int expireInMinute) {
		try {
			if (StringUtils.isEmpty(objectId)) {

				return ApiMongoCache.add(group, key, value, expireInMinute);

			} else {
				//just update
				ApiMongoCache.update(group, key, value, expireInMinute);
				return objectId;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String put(String group, String objectId, String key, JsonElement value) {
		return put(group, objectId, key, value, 0);
	}

	/**
	 * Deletes by objectId alone; group is not passed on.
	 */
	public boolean delete(String group, String objectId) {
		try {
			return ApiMongoCache.delete(objectId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
