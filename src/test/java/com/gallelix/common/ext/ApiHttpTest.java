/*
 * Runs ApiHttp against two local servers started once for the class: a calendar-service echo that
 * reports the method, path, decoded params and app id header it got, and an in-memory
 * Elasticsearch. It covers GET, POST, PUT and DELETE round trips, building URLs and requests, and
 * a POST whose connection is closed without an answer.
 */
package com.gallelix.common.ext;

import static org.junit.Assert.*;

import com.gallelix.common.stubs.CalendarServiceStandIn;
import com.gallelix.common.stubs.ElasticsearchStandIn;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApiHttpTest {
	private static HttpServer echo;
	private static HttpServer es;
	private static String echoUrl;
	private static String esUrl;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, so both URLs are built from the port each
		// server actually got.
		echo = CalendarServiceStandIn.start(0);
		es = ElasticsearchStandIn.start(0);
		echoUrl = "http://localhost:" + echo.getAddress().getPort() + "/gallelix-cs/v2/echo";
		esUrl = "http://localhost:" + es.getAddress().getPort() + "/http/doc";
	}

	@AfterClass
	public static void stop() {
		echo.stop(0);
		es.stop(0);
	}

	private static JsonObject input() {
		JsonObject input = new JsonObject();
		// The value mixes non-ASCII text, a space and an ampersand, so every request below also
		// checks encoding.
		input.addProperty("q", "日程 a&b");
		input.addProperty("n", 2);
		return input;
	}

	@Test
	public void requestsReachTheServerWithTheirBodies() throws Exception {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X_GALLELIX_WEB_V2_APP_ID", "app");
		JsonObject got = ApiGson.getJsonObjectValue(ApiGson.fromString(ApiHttp.doGet(echoUrl, input(), headers)), "result");
		assertEquals("GET", ApiGson.getStringValue(got, "method"));
		assertEquals("app", ApiGson.getStringValue(got, "X_GALLELIX_WEB_V2_APP_ID"));
		// The echo reports params as decoded text, so the number 2 comes back as the string "2".
		assertEquals(ApiGson.fromString("{\"n\":\"2\",\"q\":\"日程 a&b\"}"), got.get("params"));

		// Only q is named, and the echoed params hold only q: the array limits the fields that are
		// sent.
		JsonObject posted = ApiHttp.doPostForm(echoUrl, input(), new String[]{"q"}, null);
		assertEquals("POST", ApiGson.getStringValue(posted, new String[]{"result", "method"}, null));
		assertEquals(ApiGson.fromString("{\"q\":\"日程 a&b\"}"), ApiGson.getValue(posted, new String[]{"result", "params"}));
		// a missing required field stops the request
		assertNull(ApiHttp.doGetJson(echoUrl, input(), new String[]{"missing"}, null));

		ApiHttp.doPut(esUrl + "/1", input(), (Map<String, String>) null);
		JsonObject query = ApiGson.fromString("{\"query\":{\"term\":{\"q\":\"日程 a&b\"}}}").getAsJsonObject();
		JsonObject found = ApiHttp.doPostJsonData(esUrl + "/_search", query, null);
		assertEquals(1, ApiGson.getIntValue(found, new String[]{"hits", "total"}, -1));

		InputStream in = ApiHttp.doGetInputStream(esUrl + "/1", null);
		assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"found\":true"));
		assertTrue(ApiHttp.doDelete(esUrl + "/1", null).contains("deleted"));
	}

	@Test
	public void buildsUrlsAndRequests() throws Exception {
		// Worked example: a=1 is kept and n, then q, are added with "&"; 日程 becomes its UTF-8
		// percent bytes, the space "+" and "&" becomes "%26".
		assertEquals("http://h/p?a=1&n=2&q=%E6%97%A5%E7%A8%8B+a%26b", ApiHttp.buildUrl("http://h/p?a=1", input()));
		assertNull(ApiHttp.buildUrl("http://h/p", (JsonObject) null));
		// A space in the base URL gives null rather than an exception.
		assertNull(ApiHttp.buildUrl("http://h/ p", input()));

		HttpUriRequest put = ApiHttp.prepareUriRequest(ApiHttp.METHOD.PUT, "http://h/p", null, input());
		assertEquals("application/json", put.getFirstHeader("content-type").getValue());
		// A JsonObject body on PUT is sent as JSON, so n stays the number 2, unlike the
		// form-encoded echo above.
		assertEquals("{\"q\":\"日程 a&b\",\"n\":2}", EntityUtils.toString(((HttpPut) put).getEntity(), "UTF-8"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", "1");
		// For DELETE a Map of params goes into the query string.
		assertEquals("http://h/p?a=1", ApiHttp.prepareUriRequest(ApiHttp.METHOD.DELETE, "http://h/p", null, params).getURI().toString());
	}

	@Test
	public void aPostWhoseAnswerIsLostIsSentOnce() throws Exception {
		AtomicInteger received = new AtomicInteger();
		// Each accepted connection that delivered a request is counted, so the count says how
		// often the POST was sent.
		try (ServerSocket server = new ServerSocket(0)) {
			Thread dropper = new Thread(() -> {
				try {
					while (true) {
						// read the request, then close without an answer
						try (Socket socket = server.accept()) {
							socket.getInputStream().read(new byte[8192]);
							received.incrementAndGet();
						}
					}
				} catch (IOException e) {
					// the server socket is closed
				}
			});
			// Daemon, so the thread blocked in accept can't hold the JVM; the loop ends when the
			// try block closes the socket.
			dropper.setDaemon(true);
			dropper.start();
			assertNull(ApiHttp.doPost("http://localhost:" + server.getLocalPort() + "/p", "body", null));
		}
		// One count means the client did not send the POST again after the connection closed
		// without an answer.
		assertEquals(1, received.get());
	}
}
