package com.gallelix.common.stubs;

import com.gallelix.common.webapi.GallelixSystemConfig;
import com.gallelix.common.webapi.GallelixSystemConfig.P;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Launcher of the stand-ins for the servers that can't be had here (test code, not the library):
 * mongo-java-server for MongoDB, LeanCloudStandIn, ElasticsearchStandIn and CalendarServiceStandIn.
 * MongoDB and LeanCloud listen where the shipped settings point; the Elasticsearch and calendar
 * ports are the arguments. Also holds the HTTP helpers that the stand-ins share.
 */
public class StandIns {

	private static URI leanCloudUrl;

	public static void main(String[] args) throws Exception {
		startStores();
		System.out.println("MongoDB stand-in (mongo-java-server) on " + GallelixSystemConfig.get(P.mongo_host) + ":" + GallelixSystemConfig.get(P.mongo_port));
		System.out.println("LeanCloud stand-in on " + leanCloudUrl);
		HttpServer es = ElasticsearchStandIn.start(Integer.parseInt(args[0]));
		System.out.println("Elasticsearch stand-in on http://localhost:" + es.getAddress().getPort());
		HttpServer cs = CalendarServiceStandIn.start(Integer.parseInt(args[1]));
		System.out.println("calendar-service stand-in on http://localhost:" + cs.getAddress().getPort() + "/gallelix-cs/v2");
		Thread.currentThread().join();
	}

	/**
	 * Starts MongoDB's and LeanCloud's stand-ins once per JVM, on the addresses of the settings.
	 */
	public static synchronized void startStores() throws IOException {
		if (null != leanCloudUrl) {
			return;
		}
		new MongoServer(new MemoryBackend()).bind(GallelixSystemConfig.get(P.mongo_host), Integer.parseInt(GallelixSystemConfig.get(P.mongo_port)));
		URI url = URI.create(GallelixSystemConfig.get(P.leancloud_api_url));
		LeanCloudStandIn.start(url.getPort(), url.getPath());
		leanCloudUrl = url;
	}

	static HttpServer serve(int port, String context, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(context, handler);
		server.start();
		return server;
	}

	static String readBody(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	static JsonObject error(int code, String error) {
		JsonObject ret = new JsonObject();
		ret.addProperty("code", code);
		ret.addProperty("error", error);
		return ret;
	}

	/**
	 * Name=value pairs of a query string or a form body, decoded.
	 */
	static JsonObject parseParams(String text) {
		JsonObject ret = new JsonObject();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] nv = pair.split("=", 2);
			ret.addProperty(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
		}
		return ret;
	}
}
