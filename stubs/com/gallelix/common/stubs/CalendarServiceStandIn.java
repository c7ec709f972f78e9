package com.gallelix.common.stubs;

import com.gallelix.common.webapi.TermSsrl;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * Plain stand-in for the calendar service (test code, not the library; a whole backend of users,
 * schedules, logs and kv-store is not rebuilt). Every request under /gallelix-cs/v2/ is answered
 * with {"code":0,"result":{...}}, where result holds the method, the path, the query or form
 * parameters and the app id header that it received.
 */
public class CalendarServiceStandIn implements HttpHandler {

	public static HttpServer start(int port) throws IOException {
		return StandIns.serve(port, "/gallelix-cs/v2/", new CalendarServiceStandIn());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		JsonObject result = new JsonObject();
		result.addProperty("method", ex.getRequestMethod());
		result.addProperty("path", ex.getRequestURI().getPath());
		result.add("params", StandIns.parseParams((null == query ? "" : query) + "&" + StandIns.readBody(ex)));
		String appId = TermSsrl.X_GALLELIX_WEB_V2_APP_ID.name();
		result.addProperty(appId, ex.getRequestHeaders().getFirst(appId));
		JsonObject ret = new JsonObject();
		ret.addProperty("code", 0);
		ret.add("result", result);
		StandIns.send(ex, 200, ret);
	}
}
