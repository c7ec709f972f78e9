package com.gallelix.common.ext;

import com.google.gson.JsonElement;

/**
 * One key-value entry as read from or written to a store.
 */
public class DataKvItem {
	private String key;
	private String objectId;
	private JsonElement value;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public JsonElement getValue() {
		return value;
	}
	public void setValue(JsonElement value) {
		this.value = value;
	}
}
