/*
 * Runs one call against each of several library clients in turn and prints each result: it stores
 * and reads back a key-value entry, indexes and searches a document in Elasticsearch at the URL
 * given as the first argument, fetches user u1 from the calendar web API, and prints the current
 * time in the China zone.
 */
package com.gallelix.common.example;

import com.gallelix.common.core.ApiCalendar;
import com.gallelix.common.ext.ApiEs;
import com.gallelix.common.ext.ApiGson;
import com.gallelix.common.ext.ApiKv;
import com.gallelix.common.webapi.ApiGallelixCsV2;
import com.google.gson.JsonObject;

import java.util.Date;

/**
 * The library's example; run it while the stand-ins run (see README). The argument is the
 * Elasticsearch URL.
 */
public class Example {
	public static void main(String[] args) {
		ApiKv kv = new ApiKv();
		// The cast picks the put overload whose second parameter is a String; put returns the new
		// entry's id.
		String id = kv.put("demo", (String) null, "greeting", ApiGson.fromString("{\"text\":\"hello\"}"));
		System.out.println("kv put: " + id);
		System.out.println("kv get: " + kv.get("demo", "greeting").getValue());

		// args[0] is required, and with no arguments this line throws
		// ArrayIndexOutOfBoundsException.
		ApiEs es = new ApiEs(args[0], "demo", "note", null);
		JsonObject doc = new JsonObject();
		doc.addProperty("title", "lunch");
		System.out.println("es put: " + es.put("n1", doc));
		System.out.println("es search: " + es.search(ApiGson.fromString("{\"query\":{\"term\":{\"title\":\"lunch\"}}}").getAsJsonObject()));

		// initLocal runs before the client below is built and used.
		ApiGallelixCsV2.initLocal();
		JsonObject user = new JsonObject();
		user.addProperty("userUuid", "u1");
		System.out.println("user get: " + new ApiGallelixCsV2().runUserGet(user));

		System.out.println("now: " + ApiCalendar.getPrettyDatetime(new Date(), ApiCalendar.TZID_CHINA));
	}
}
