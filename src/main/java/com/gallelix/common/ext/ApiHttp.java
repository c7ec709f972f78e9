/*
 * Wraps one shared, pooled and caching Apache HTTP client behind static helpers that build GET,
 * POST, PUT and DELETE requests from a URL, a header map, and a JSON object, form map, string or
 * entity, and then return the body as a string, bytes, stream or parsed JSON. Each do* helper
 * picks a prepareUriRequest overload, which ends in the HttpEntity overload, then hands the
 * request to an execute method. executeReturnString also records up to ten GET URLs, at most one
 * per host, in a shared list that a daemon timer re-requests in turn every five minutes. The do*
 * helpers and buildUrl catch every exception, print it and return null, so null means a failure or
 * an empty body.
 */
package com.gallelix.common.ext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.cache.CacheConfig;
import org.apache.http.impl.client.cache.CachingHttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class ApiHttp {

	/**
	 * The single client every request goes through; it is built once in the static block and
	 * closed by the shutdown hook.
	 */
	private static CloseableHttpClient gHttpClient;

	private static final String DEFAULT_UA = "Gallelix-Common @ Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2171.95 Safari/537.36";

	public static enum METHOD {
		DELETE, GET, POST, PUT
	}

	/**
	 * GET URLs recorded by executeReturnString, at most ten and at most one per host; code that
	 * changes the list locks on the list itself.
	 */
	private static List<String> whiteUrlList = new ArrayList<String>();

	/**
	 * A daemon timer, so it does not keep the JVM running; the shutdown hook cancels it.
	 */
	private static Timer timer;

	/**
	 * Assigned last in the static block; both execute methods log through it.
	 */
	public static Logger logger;

	static {

		PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
		// Increase max total connection to 200
		cm.setMaxTotal(200);
		// Increase default max connection per route to 20
		cm.setDefaultMaxPerRoute(20);

		// Each limit is 10000 ms: the wait for a pooled connection, the connect, and the wait for
		// data on an open socket.
		RequestConfig config = RequestConfig.custom().setConnectionRequestTimeout(10000).setConnectTimeout(10000).setSocketTimeout(10000).build();

		SocketConfig socketConfig = SocketConfig.custom().setSoKeepAlive(true).build();

		// The cache keeps up to 1000 entries and does not store bodies over 8192 bytes, so a
		// repeated cacheable GET of a small response can be answered without a network call.
		CacheConfig cacheConfig = CacheConfig.custom().setMaxCacheEntries(1000).setMaxObjectSize(8192).build();

		HttpClientBuilder hcBuilder = CachingHttpClients.custom().setCacheConfig(cacheConfig).setRetryHandler(new HttpRequestRetryHandler() {

			// executionCount is 1 on the first attempt, so this allows at most three attempts. A
			// POST or PUT is retried only when its request was not sent, so no body goes twice.
			public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {

				HttpClientContext clientContext = HttpClientContext.adapt(context);
				if (executionCount < 3 && (!clientContext.isRequestSent() || !(clientContext.getRequest() instanceof HttpEntityEnclosingRequest))) {
					return true;
				} else {
					return false;
				}

			}
		}).setConnectionManager(cm).setDefaultSocketConfig(socketConfig).setDefaultRequestConfig(config).setUserAgent(DEFAULT_UA);

		gHttpClient = hcBuilder.build();

		// The first run comes 500 ms after the class loads, then one every 300 * 1000 ms, which is
		// five minutes.
		timer = new Timer(true);
		// periodically re-request the oldest remembered URL and rotate it to the end
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				if(whiteUrlList.size() > 0) {

					String url;

					// The rotation runs under the lock: with [a, b, c], a is read and appended and
					// the head is removed, which leaves [b, c, a].
					synchronized (whiteUrlList) {
						url = whiteUrlList.get(0);
						whiteUrlList.add(url);
						whiteUrlList.remove(0);
					}

					// This call is outside the lock, so a slow response does not hold up other
					// threads' list updates. It also passes through executeReturnString, which
					// moves this host's entry to the end again.
					doGet(url);
				}

			}
		}, 500, 300 * 1000);

		// On JVM exit this closes the client, which releases its pooled connections, then cancels
		// the timer.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {

				try {
					gHttpClient.close();
					timer.cancel();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		logger = Logger.getLogger(ApiHttp.class);
	}

	private static synchronized CloseableHttpClient getHttpClient() {

		return gHttpClient;
	}

	public static String buildUrl(String urlBase, JsonObject input) {
		try {
			if (null == input) {
				return null;
			}

			URIBuilder builder = new URIBuilder(urlBase);

			for (String key : ApiGson.listKeys(input)) {
				builder.addParameter(key, input.get(key).getAsString());
			}

			return builder.build().toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works like the JSON overload, and parameters follow the map's iteration order, so a TreeMap
	 * from prepareParams gives them in key order.
	 */
	public static String buildUrl(String urlBase, Map<String, String> input) {
		try {
			if (null == input) {
				return null;
			}

			URIBuilder builder = new URIBuilder(urlBase);

			for (String key : input.keySet()) {
				builder.addParameter(key, input.get(key));
			}

			return builder.build().toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doDelete(String url, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.DELETE, url, headers));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doGet(String url) {
		try {
			return doGet(url, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doGet(String baseUrl, JsonObject input, Map<String, String> headers) {
		try {
			return doGet(baseUrl, input, headers, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * prepareParams turns the fields of input into query parameters. If a required field is
	 * missing it throws, and this method returns null. A null input sends the URL without
	 * parameters.
	 */
	public static String doGet(String url, JsonObject input, Map<String, String> headers, String[] requiredParamFields) {
		try {
			Map<String, String> params = prepareParams(input, requiredParamFields);
			return executeReturnString(prepareUriRequest(METHOD.GET, url, headers, params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doGet(String url, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.GET, url, headers));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The whole body is read into memory before the stream is returned, so the stream stays usable
	 * after the connection is released.
	 */
	public static InputStream doGetInputStream(String url, Map<String, String> headers) {
		try {
			return executeReturnStream(prepareUriRequest(METHOD.GET, url, headers));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JsonObject doGetJson(String url, JsonObject input, String[] paramFields, Map<String, String> headers) {
		try {

			Map<String, String> params = prepareParams(input, paramFields);
			return executeReturnJsonObject(prepareUriRequest(METHOD.GET, url, headers, params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doPost(String url, HttpEntity entity, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.POST, url, headers, entity));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A non-null headers map gets a content-type entry added to it, because the JSON overload of
	 * prepareUriRequest puts the entry into the caller's map.
	 */
	public static String doPost(String url, JsonObject data, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.POST, url, headers, data));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The params are sent as a UTF-8 form-encoded body, not as query parameters.
	 */
	public static String doPost(String url, Map<String, String> params, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.POST, url, headers, params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doPost(String url, String content, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.POST, url, headers, content));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Parameter order differs from doPost: the field list comes before the headers. The reply is
	 * parsed as a JSON object.
	 */
	public static JsonObject doPostForm(String url, JsonObject input, String[] paramFields, Map<String, String> headers) {
		try {
			Map<String, String> params = prepareParams(input, paramFields);
			return executeReturnJsonObject(prepareUriRequest(METHOD.POST, url, headers, params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JsonObject doPostJsonData(String url, JsonObject input, Map<String, String> headers) {
		try {
			return executeReturnJsonObject(prepareUriRequest(METHOD.POST, url, headers, input));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doPut(String url, HttpEntity entity, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.PUT, url, headers, entity));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doPut(String url, JsonObject data, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.PUT, url, headers, data));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doPut(String url, Map<String, String> params, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.PUT, url, headers, params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String doPut(String url, String content, Map<String, String> headers) {
		try {
			return executeReturnString(prepareUriRequest(METHOD.PUT, url, headers, content));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JsonObject doPutForm(String url, JsonObject input, String[] paramFields, Map<String, String> headers) {
		try {
			Map<String, String> params = prepareParams(input, paramFields);
			return executeReturnJsonObject(prepareUriRequest(METHOD.PUT, url, headers, params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JsonObject doPutJsonData(String url, JsonObject input, Map<String, String> headers) {
		try {
			return executeReturnJsonObject(prepareUriRequest(METHOD.PUT, url, headers, input));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Logs at info level and reads the entire body into an array. The finally block closes the
	 * response so its connection goes back to the pool. Unlike executeReturnString, it does not
	 * record GET URLs and lets failures from execute propagate.
	 */
	public static byte[] executeReturnBytes(HttpUriRequest request) throws HttpException, IOException {
		if (null == request) {
			throw new IOException("empty request");
		}
		logger.info(String.format(">>>>> %s %s ", request.getMethod(), request.getURI()));

		CloseableHttpClient httpclient = getHttpClient();
		CloseableHttpResponse response = httpclient.execute(request);
		try {
			logger.debug(response.getStatusLine().toString());
			HttpEntity responseEntity = response.getEntity();

			return null != responseEntity ? EntityUtils.toByteArray(responseEntity) : null;
		} finally {
			response.close();
		}
	}

	/**
	 * executeReturnString returns null when execute fails as well as when there is no body, so a
	 * network failure also shows up here as "empty response".
	 */
	public static JsonElement executeReturnJson(HttpUriRequest request) throws HttpException, IOException {

		String ret = executeReturnString(request);
		if (null == ret) {
			throw new IOException("empty response");
		}

		return ApiGson.fromString(ret);
	}

	public static JsonObject executeReturnJsonObject(HttpUriRequest request) throws HttpException, IOException {
		JsonElement ele = executeReturnJson(request);

		return ApiGson.getAsJsonObject(ele, null);
	}

	public static InputStream executeReturnStream(HttpUriRequest request) throws HttpException, IOException {
		byte[] ret = executeReturnBytes(request);
		if (null == ret) {
			throw new IOException("empty response");
		}

		return new ByteArrayInputStream(ret);
	}

	/**
	 * Returns the body decoded as UTF-8, or null when there is no entity or execute fails. A
	 * non-2xx status still returns its body, because the status is only logged.
	 */
	public static String executeReturnString(HttpUriRequest request) throws HttpException, IOException {
		if (null == request) {
			throw new IOException("empty request");
		}
		logger.debug(String.format(">>> %s %s ", request.getMethod(), request.getURI()));

		if (request.getMethod().equalsIgnoreCase("get")) {
			synchronized (whiteUrlList) {

				if (whiteUrlList.size() < 10) {

					boolean isFound = false;

					for(String url: whiteUrlList) {

						URI uri = URI.create(url);

						if(uri.getHost().equalsIgnoreCase(request.getURI().getHost())) {

							synchronized (whiteUrlList) {
								whiteUrlList.remove(url);
								whiteUrlList.add(request.getURI().toString());
								isFound = true;
							}

							// The list was changed inside the for-each loop, so going on to the
							// next element would throw ConcurrentModificationException.
							break;
						}

					}

					if(!isFound) {
						whiteUrlList.add(request.getURI().toString());
					}

				} else {

					for(String url: whiteUrlList) {

						URI uri = URI.create(url);

						if(uri.getHost().equalsIgnoreCase(request.getURI().getHost())) {

							synchronized (whiteUrlList) {
								whiteUrlList.remove(url);
								whiteUrlList.add(request.getURI().toString());
							}

							break;
						}

					}
				}
			}
		}

		CloseableHttpClient httpclient = getHttpClient();
		CloseableHttpResponse response;
		try {
			// A failure from execute, after the retry handler gives up, is printed and turned into
			// a null result instead of being thrown.
			response = httpclient.execute(request);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		HttpEntity responseEntity = null;
		try {
			logger.debug(response.getStatusLine().toString());
			responseEntity = response.getEntity();

			String ret = null != responseEntity ? EntityUtils.toString(responseEntity, "UTF-8") : null;
			logger.debug(ret);

			return ret;
		} finally {

			if (null != response) {
				response.close();
			}

			// Reads whatever remains of the entity so the connection is freed; any error here is
			// ignored so it cannot replace the return value.
			try {
				EntityUtils.consume(responseEntity);
			} catch (Exception ex) {

			}

		}
	}

	/**
	 * A null input means no parameters. A null requiredFields means every key of input. Each field
	 * is read as a string, and a missing one throws an IOException naming it. The TreeMap sorts
	 * the keys, so fields {"b","a"} come out as a then b.
	 */
	private static Map<String, String> prepareParams(JsonObject input, String[] requiredFields) throws IOException {
		if (null == input) {
			return null;
		}

		if (null == requiredFields) {
			requiredFields = ApiGson.listKeys(input).toArray(new String[0]);
		}

		Map<String, String> params = new TreeMap<String, String>();
		for (String field : requiredFields) {
			String value = ApiGson.getStringValue(input, field);
			if (null == value) {
				throw new IOException("Error: missing field in params " + field);
			}

			params.put(field, value);
		}

		return params;
	}

	public static HttpUriRequest prepareUriRequest(METHOD method, String url, Map<String, String> headers) throws IOException {
		return prepareUriRequest(method, url, headers, (HttpEntity) null);
	}

	/**
	 * Every other overload ends here. The entity is attached only to POST and PUT, so it is
	 * dropped for GET and DELETE, and each header is added to the request.
	 */
	public static HttpUriRequest prepareUriRequest(METHOD method, String url, Map<String, String> headers, HttpEntity entity) throws IOException {
		HttpUriRequest request = null;
		HttpEntityEnclosingRequestBase entityRequest = null;
		switch (method) {
			case GET:
				request = new HttpGet(url);
				break;
			case POST:
				request = entityRequest = new HttpPost(url);
				break;
			case PUT:
				request = entityRequest = new HttpPut(url);
				break;
			case DELETE:
				request = new HttpDelete(url);
				break;
			default:
				throw new IOException("unexpected method " + method);
		}

		if (null != entityRequest && null != entity) {
			entityRequest.setEntity(entity);
		}

		if (null != headers) {
			for (String key : headers.keySet()) {
				request.addHeader(key, headers.get(key));
			}
		}

		return request;
	}

	/**
	 * Serializes data to a JSON string and sets a JSON content-type header, creating a map when
	 * headers is null. A null data sends no body and adds no header.
	 */
	public static HttpUriRequest prepareUriRequest(METHOD method, String url, Map<String, String> headers, JsonObject data) throws IOException {

		String content = null;
		if (null != data) {
			content = ApiGson.toString(data);
			if(null == headers) {
				headers = new HashMap<String, String>();
			}
			headers.put("content-type", "application/json");

		}
		return prepareUriRequest(method, url, headers, content);
	}


	/**
	 * For GET and DELETE the params go into the query string through buildUrl. For POST and PUT
	 * they become a UTF-8 form body. A null params leaves the URL unchanged and sends no body.
	 */
	public static HttpUriRequest prepareUriRequest(METHOD method, String url, Map<String, String> headers, Map<String, String> params) throws IOException,
			URISyntaxException {

		UrlEncodedFormEntity entity = null;
		if (null != params) {

			switch (method) {
				case GET:
				case DELETE:
					url = buildUrl(url, params);
					break;
				case POST:
				case PUT:

					List<NameValuePair> nvps = new ArrayList<NameValuePair>();

					for (String k : params.keySet()) {
						nvps.add(new BasicNameValuePair(k, params.get(k)));
					}

					entity = new UrlEncodedFormEntity(nvps, "UTF-8");
					break;
			}
		}

		return prepareUriRequest(method, url, headers, entity);
	}

	/**
	 * This StringEntity constructor gives the body the content type text/plain with UTF-8; a null
	 * content sends no body.
	 */
	public static HttpUriRequest prepareUriRequest(METHOD method, String url, Map<String, String> headers, String content) throws IOException {
		StringEntity entity = null;
		if (null != content) {
			entity = new StringEntity(content, "UTF-8");
		}

		return prepareUriRequest(method, url, headers, entity);
	}

}
