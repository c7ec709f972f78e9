/*
 * Routes each request by its number of path segments and its method: one segment creates or drops
 * an index, two drop a type, and three read, write or delete a document or run _count or _search,
 * all under one lock.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for an Elasticsearch server (test code, not the library): documents kept in memory
 * under /{index}/{type}/{id}, for the calls that ApiEs makes. _search takes a query of match_all,
 * or term or match on one field, which here both mean equal values.
 */
public class ElasticsearchStandIn implements HttpHandler {

	private final Map<String, Map<String, Map<String, JsonObject>>> indices = new HashMap<>();

	public static HttpServer start(int port) throws IOException {
		return StandIns.serve(port, "/", new ElasticsearchStandIn());
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().substring(1).split("/");
		String method = ex.getRequestMethod();
		Map<String, Map<String, JsonObject>> types = indices.get(parts[0]);
		JsonObject ret = new JsonObject();

		if (1 == parts.length && "PUT".equals(method)) {
			if (null != types) {
				StandIns.send(ex, 400, error(400, "resource_already_exists_exception"));
				return;
			}
			indices.put(parts[0], new HashMap<>());
			ret.addProperty("acknowledged", true);
			ret.addProperty("index", parts[0]);
			StandIns.send(ex, 200, ret);
			return;
		}
		if (null == types && !(3 == parts.length && "PUT".equals(method))) {
			StandIns.send(ex, 404, error(404, "index_not_found_exception"));
			return;
		}
		if (parts.length < 3 && "DELETE".equals(method)) {
			if (1 == parts.length) {
				indices.remove(parts[0]);
			} else {
				types.remove(parts[1]);
			}
			ret.addProperty("acknowledged", true);
			StandIns.send(ex, 200, ret);
			return;
		}
		if (3 != parts.length) {
			StandIns.send(ex, 400, error(400, "illegal_argument_exception"));
			return;
		}

		Map<String, JsonObject> docs = indices.computeIfAbsent(parts[0], k -> new HashMap<>())
				.computeIfAbsent(parts[1], k -> new LinkedHashMap<>());
		String id = parts[2];
		if ("_count".equals(id)) {
			// Any request body is ignored and every document of the type is counted, unlike
			// Elasticsearch, where a query in the body narrows the count.
			ret.addProperty("count", docs.size());
			StandIns.send(ex, 200, ret);
		} else if ("_search".equals(id)) {
			String body = StandIns.readBody(ex);
			JsonObject query = body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("query");
			JsonArray hits = new JsonArray();
			try {
				for (Map.Entry<String, JsonObject> doc : docs.entrySet()) {
					if (matches(doc.getValue(), query)) {
						// Hits carry only _id and _source, while Elasticsearch also returns _index
						// and _score.
						JsonObject hit = new JsonObject();
						hit.addProperty("_id", doc.getKey());
						hit.add("_source", doc.getValue());
						hits.add(hit);
					}
				}
			} catch (IllegalArgumentException e) {
				StandIns.send(ex, 400, error(400, "parsing_exception"));
				return;
			}
			JsonObject outer = new JsonObject();
			outer.addProperty("total", hits.size());
			outer.add("hits", hits);
			ret.add("hits", outer);
			StandIns.send(ex, 200, ret);
		} else {
			ret.addProperty("_index", parts[0]);
			ret.addProperty("_type", parts[1]);
			ret.addProperty("_id", id);
			if ("PUT".equals(method)) {
				boolean created = !docs.containsKey(id);
				docs.put(id, JsonParser.parseString(StandIns.readBody(ex)).getAsJsonObject());
				ret.addProperty("result", created ? "created" : "updated");
				StandIns.send(ex, created ? 201 : 200, ret);
			} else if ("GET".equals(method)) {
				JsonObject source = docs.get(id);
				ret.addProperty("found", null != source);
				if (null != source) {
					ret.add("_source", source);
				}
				StandIns.send(ex, null != source ? 200 : 404, ret);
			} else {
				boolean deleted = null != docs.remove(id);
				ret.addProperty("result", deleted ? "deleted" : "not_found");
				StandIns.send(ex, deleted ? 200 : 404, ret);
			}
		}
	}

	/**
	 * Throws IllegalArgumentException for a query it does not know.
	 */
	private static boolean matches(JsonObject source, JsonObject query) {
		if (null == query || query.has("match_all")) {
			return true;
		}
		JsonObject cond = query.has("term") ? query.getAsJsonObject("term") : query.getAsJsonObject("match");
		if (null == cond || 1 != cond.size()) {
			throw new IllegalArgumentException("unknown query " + query);
		}
		Map.Entry<String, JsonElement> e = cond.entrySet().iterator().next();
		JsonElement want = e.getValue();
		if (want.isJsonObject()) {
			want = want.getAsJsonObject().has("value") ? want.getAsJsonObject().get("value") : want.getAsJsonObject().get("query");
		}
		JsonElement have = source.get(e.getKey());
		return null != have && null != want && have.isJsonPrimitive() && have.getAsString().equals(want.getAsString());
	}

	private static JsonObject error(int status, String type) {
		JsonObject reason = new JsonObject();
		reason.addProperty("type", type);
		JsonObject ret = new JsonObject();
		ret.add("error", reason);
		ret.addProperty("status", status);
		return ret;
	}
}
