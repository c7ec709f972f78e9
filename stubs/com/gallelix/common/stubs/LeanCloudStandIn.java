/*
 * Checks both LeanCloud headers, then creates, queries, merges updates into or deletes objects of
 * one class, all under one lock.
 */
package com.gallelix.common.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for LeanCloud's REST storage server (test code, not the library): objects kept in
 * memory per class under {basePath}/classes/{className}[/{objectId}], for the calls that
 * ApiLeanCloud makes. Requests need the X-LC-Id and X-LC-Key headers.
 */
public class LeanCloudStandIn implements HttpHandler {

	private final String classesPath;
	private final Map<String, Map<String, JsonObject>> classes = new HashMap<>();

	private LeanCloudStandIn(String basePath) {
		this.classesPath = basePath + "/classes/";
	}

	public static HttpServer start(int port, String basePath) throws IOException {
		return StandIns.serve(port, basePath + "/classes/", new LeanCloudStandIn(basePath));
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		// Only the presence of the id and key is checked, unlike LeanCloud, which rejects wrong
		// values.
		if (null == ex.getRequestHeaders().getFirst("X-LC-Id") || null == ex.getRequestHeaders().getFirst("X-LC-Key")) {
			StandIns.send(ex, 401, StandIns.error(401, "Unauthorized."));
			return;
		}
		String[] parts = ex.getRequestURI().getPath().substring(classesPath.length()).split("/");
		Map<String, JsonObject> objects = classes.computeIfAbsent(parts[0], k -> new LinkedHashMap<>());
		String method = ex.getRequestMethod();
		String now = Instant.now().toString();
		JsonObject ret = new JsonObject();

		if (1 == parts.length) {
			if ("POST".equals(method)) {
				JsonObject obj = JsonParser.parseString(StandIns.readBody(ex)).getAsJsonObject();
				String objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
				obj.addProperty("objectId", objectId);
				obj.addProperty("createdAt", now);
				objects.put(objectId, obj);
				ret.addProperty("objectId", objectId);
				ret.addProperty("createdAt", now);
				StandIns.send(ex, 201, ret);
				return;
			}
			String query = ex.getRequestURI().getRawQuery();
			JsonObject params = StandIns.parseParams(null == query ? "" : query);
			JsonObject where = params.has("where") ? JsonParser.parseString(params.get("where").getAsString()).getAsJsonObject() : new JsonObject();
			JsonArray results = new JsonArray();
			for (JsonObject obj : objects.values()) {
				if (matches(obj, where)) {
					results.add(obj);
				}
			}
			ret.add("results", results);
			StandIns.send(ex, 200, ret);
			return;
		}

		JsonObject obj = objects.get(parts[1]);
		if (null == obj) {
			StandIns.send(ex, 404, StandIns.error(101, "Object not found."));
		} else if ("PUT".equals(method)) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(StandIns.readBody(ex)).getAsJsonObject().entrySet()) {
				obj.add(e.getKey(), e.getValue());
			}
			obj.addProperty("updatedAt", now);
			ret.addProperty("updatedAt", now);
			StandIns.send(ex, 200, ret);
		} else if ("DELETE".equals(method)) {
			objects.remove(parts[1]);
			StandIns.send(ex, 200, ret);
		} else {
			// A GET of one object gives 405 here, unlike LeanCloud, which returns the object.
			StandIns.send(ex, 405, StandIns.error(405, "Method not allowed."));
		}
	}

	private static boolean matches(JsonObject obj, JsonObject where) {
		for (Map.Entry<String, JsonElement> e : where.entrySet()) {
			if (!e.getValue().equals(obj.get(e.getKey()))) {
				return false;
			}
		}
		return true;
	}
}
