/*
 * Tests ApiEs against a local HTTP server started on any free port (0). The test creates an index,
 * puts and gets documents, runs a term search, counts through both the helper and the raw getJson
 * and postJson calls, then deletes a document, the type and the index. The server stops in finally
 * even when an assertion fails.
 */
package com.gallelix.common.ext;

import static org.junit.Assert.*;

import com.gallelix.common.stubs.ElasticsearchStandIn;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class ApiEsTest {

	private static JsonObject doc(String title) {
		JsonObject ret = new JsonObject();
		ret.addProperty("title", title);
		return ret;
	}

	@Test
	public void documentsInAnIndex() throws Exception {
		HttpServer server = ElasticsearchStandIn.start(0);
		try {
			ApiEs es = new ApiEs("http://localhost:" + server.getAddress().getPort(), "notes", "note", "Basic dGVzdA==");
			assertTrue(es.initIndex(ApiGson.fromString("{\"mappings\":{}}").getAsJsonObject()).contains("acknowledged"));
			es.put("n1", doc("lunch"));
			es.put("n2", doc("dinner"));
			assertEquals(doc("lunch"), es.get("n1"));

			JsonObject hits = ApiGson.fromString(es.search(ApiGson.fromString("{\"query\":{\"term\":{\"title\":\"dinner\"}}}").getAsJsonObject())).getAsJsonObject();
			// The total is read as an integer at hits.total, and the first hit's _id identifies
			// the matching document.
			assertEquals(1, ApiGson.getIntValue(hits, new String[]{"hits", "total"}, -1));
			assertEquals("n2", ApiGson.getStringValue(ApiGson.getJsonArrayValue(hits, new String[]{"hits", "hits"}).get(0), "_id"));
			assertEquals(2, ApiGson.getIntValue(ApiGson.fromString(es.count()), "count", -1));
			assertEquals(2, ApiGson.getIntValue(es.getJson(es.genUrlIndexType() + "/_count"), "count", -1));
			assertEquals(2, ApiGson.getIntValue(es.postJson(es.genUrlIndexType() + "/_search", new JsonObject()), new String[]{"hits", "total"}, -1));

			es.delete("n1");
			assertNull(es.get("n1"));
			es.deleteIndexType();
			// Deleting the type also removes n2.
			assertNull(es.get("n2"));
			es.deleteIndex();
			// Once the index is gone, the count reply carries no "count" field.
			assertNull(es.getJson(es.genUrlIndexType() + "/_count").get("count"));
		} finally {
			server.stop(0);
		}
	}
}
