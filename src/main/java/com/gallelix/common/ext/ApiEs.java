/*
 * Wraps Elasticsearch REST calls made through ApiHttp, building each URL from a base, index and
 * type. The constructor fixes a JSON content-type header plus an optional Authorization header,
 * and every request passes that same map. Document get, put and delete use base/index/type/id,
 * search and count use the type path, and index creation and removal use base/index.
 */
package com.gallelix.common.ext;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ApiEs {
    private String esUrl;
    private String esIndex;
    private String esType;
    private HashMap<String, String> esHeaders;

    public ApiEs(String esUrl, String esIndex, String esType, String esAuthValue) {
        this.esUrl = esUrl;
        this.esIndex = esIndex;
        this.esType = esType;
        esHeaders = new HashMap<>();
        this.esHeaders.put("content-type", "application/json");
        // A null value leaves the Authorization header out.
        if (null != esAuthValue) {
            this.esHeaders.put("Authorization", esAuthValue);
        }
    }

    public String genUrlIndex() {
        return String.format("%s/%s", esUrl, esIndex);
    }
    public String genUrlIndexType() {
        return String.format("%s/%s/%s", esUrl, esIndex, esType);
    }
    public String genUrlIndexTypeRow(String rowId) {
        // Joins parts with single slashes and no trimming: base B, index i, type t and row 7 give
        // B/i/t/7.
        return String.format("%s/%s/%s/%s", esUrl, esIndex, esType, rowId);
    }

    /**
     * Returns the field itself, so caller edits change later requests.
     */
    public Map<String, String> getHeaders() { return this.esHeaders; }

    public JsonObject get(String key) {
        JsonObject ret = ApiHttp.doGetJson(genUrlIndexTypeRow(key), null, null, getHeaders());
        // Unwraps the stored document from the _source member, passing null as the fallback.
        return ApiGson.getJsonObjectValue(ret,"_source", null);
    }

    public String put(String key, JsonObject value) {
        return ApiHttp.doPut(genUrlIndexTypeRow(key), value, getHeaders());
    }

    public String delete(String key) { return ApiHttp.doDelete(genUrlIndexTypeRow(key), getHeaders()); }

    public String search(JsonObject query) {
        return ApiHttp.doPost(genUrlIndexType() + "/_search", query, getHeaders());
    }

    public String count() {
        return ApiHttp.doGet(genUrlIndexType() + "/_count", getHeaders());
    }

    public String deleteIndex() {
        return ApiHttp.doDelete(genUrlIndex(), getHeaders());
    }

    public String deleteIndexType() {
        return ApiHttp.doDelete(genUrlIndexType(), getHeaders());
    }

    public String initIndex(JsonObject mappings) {
        return ApiHttp.doPut(genUrlIndex(), mappings, getHeaders());
    }

    public JsonObject getJson(String url) {
        return ApiHttp.doGetJson(url, null, null, getHeaders());
    }
    public JsonObject postJson(String url, JsonObject payload) {
        return ApiHttp.doPostJsonData(url, payload, getHeaders());
    }
}
