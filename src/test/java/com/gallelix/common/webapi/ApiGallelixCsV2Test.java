package com.gallelix.common.webapi;

import static org.junit.Assert.*;

import com.gallelix.common.ext.ApiGson;
import com.gallelix.common.stubs.CalendarServiceStandIn;
import com.gallelix.common.webapi.model.V2ScheduleRecord;
import com.gallelix.common.webapi.model.V2UserRecord;
import com.google.gson.JsonObject;

import org.junit.Test;

public class ApiGallelixCsV2Test {

	private static JsonObject obj(String text) {
		return ApiGson.fromString(text).getAsJsonObject();
	}

	@Test
	public void userPayloads() {
		JsonObject ios = ApiGallelixCsV2.createUserIos("39.9", "116.4", null, "dev-1", "token", "iPhone 8");
		// locationInfo is a JSON object held as a string, so it is parsed a second time.
		JsonObject location = obj(ios.get("locationInfo").getAsString());
		assertEquals("GPS-IOS", location.get("locationSource").getAsString());
		assertEquals("39.9", location.get("latitude").getAsString());
		// The device model "iPhone 8" is reduced to the device type "iphone".
		assertEquals("iphone", ios.get("deviceType").getAsString());
		assertEquals("dev-1", ios.get("deviceUuid").getAsString());
		assertFalse(ios.has("weixinId"));

		JsonObject wx = obj("{\"nickname\":\"小明\",\"headimgurl\":\"http://img\",\"unionid\":\"u-9\"}");
		JsonObject weixin = ApiGallelixCsV2.createUserWeixin("open-1", "39.9", "116.4", wx);
		assertEquals("GPS-WEIXIN", obj(weixin.get("locationInfo").getAsString()).get("locationSource").getAsString());
		assertEquals("小明", weixin.get("nickname").getAsString());
		assertEquals("u-9", weixin.get("wxUnionId").getAsString());
		// The whole Weixin profile is kept as a string in wxUserInfo, while nickname and unionid
		// are also copied to top-level fields.
		assertEquals(wx, obj(weixin.get("wxUserInfo").getAsString()));
		assertFalse(weixin.has("deviceType"));
		// An empty latitude leaves out locationInfo, and a null profile is accepted.
		assertFalse(ApiGallelixCsV2.createUserWeixin("open-1", "", "116.4", null).has("locationInfo"));

		ios.addProperty("userUuid", "user-1");
		// Id-only payloads keep just the identifying fields: deviceUuid and userUuid for iOS, and
		// weixinId, set from the open id, for Weixin.
		assertEquals(obj("{\"deviceUuid\":\"dev-1\",\"userUuid\":\"user-1\"}"), ApiGallelixCsV2.createUserIdOnlyIos(ios));
		assertEquals(obj("{\"weixinId\":\"open-1\"}"), ApiGallelixCsV2.createUserIdOnlyWeixin(weixin));
	}

	@Test
	public void callsSendTheirInputWithTheAppHeaders() throws Exception {
		// The port is fixed at 8080 because the local base URL, as GallelixDomainConfigTest shows,
		// points at localhost:8080.
		com.sun.net.httpserver.HttpServer server = CalendarServiceStandIn.start(8080);
		try {
			ApiGallelixCsV2.initLocal();
			ApiGallelixCsV2 api = new ApiGallelixCsV2();
			JsonObject input = obj("{\"title\":\"会议\",\"allDay\":1}");
			JsonObject result = api.runScheduleUpdate(input, "s1").getAsJsonObject("result");
			assertEquals("POST", result.get("method").getAsString());
			assertEquals("/gallelix-cs/v2/schedule/s1/update", result.get("path").getAsString());
			assertEquals(obj("{\"title\":\"会议\",\"allDay\":\"1\"}"), result.get("params"));
			assertEquals("gallelix-common", result.get("X_GALLELIX_WEB_V2_APP_ID").getAsString());

			assertEquals("/gallelix-cs/v2/kvstore/get", ApiGson.getStringValue(api.runKvstoreGet(input), new String[]{"result", "path"}, null));
			// A null schedule id gives null.
			assertNull(api.runScheduleGet(input, null));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void responsesToModels() {
		JsonObject output = obj("{\"schedule\":{\"title\":\"会议\",\"startUnixTimeMilli\":1463529600000,\"allDay\":0},"
				+ "\"scheduleUser\":{\"hostUserUuid\":\"h1\",\"deleted\":0},"
				+ "\"scheduleDevice\":{\"deviceUuid\":\"d1\",\"eventUpdated\":5}}");
		V2ScheduleRecord record = ApiGallelixCsV2.convertScheduleRecord(output);
		assertEquals("会议", record.getSchedule().getTitle());
		assertEquals(Long.valueOf(1463529600000L), record.getSchedule().getStartUnixTimeMilli());
		assertEquals("h1", record.getScheduleUser().getHostUserUuid());
		assertEquals("d1", record.getScheduleDevice().getDeviceUuid());
		output.remove("scheduleDevice");
		// All three sections are needed: without scheduleDevice, or with a null output, the result
		// is null.
		assertNull(ApiGallelixCsV2.convertScheduleRecord(output));
		assertNull(ApiGallelixCsV2.convertScheduleRecord(null));

		V2UserRecord user = ApiGallelixCsV2.convertUserRecord(obj("{\"nickname\":\"小明\",\"userUuid\":\"u1\",\"wxSubscribe\":1}"));
		assertEquals("小明", user.getNickname());
		assertEquals("u1", user.getUserUuid());
		assertEquals(Integer.valueOf(1), user.getWxSubscribe());
	}
}
