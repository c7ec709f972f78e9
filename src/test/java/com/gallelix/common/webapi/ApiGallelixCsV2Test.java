package com.gallelix.common.webapi;

import static org.junit.Assert.*;

import com.gallelix.common.ext.ApiGson;
import com.gallelix.common.webapi.model.V2ScheduleRecord;
import com.gallelix.common.webapi.model.V2UserRecord;
import com.google.gson.JsonObject;

import org.junit.Test;

public class ApiGallelixCsV2Test {

	private static JsonObject obj(String text) {
		return ApiGson.fromString(text).getAsJsonObject();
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
		assertNull(ApiGallelixCsV2.convertScheduleRecord(output));
		assertNull(ApiGallelixCsV2.convertScheduleRecord(null));

		V2UserRecord user = ApiGallelixCsV2.convertUserRecord(obj("{\"nickname\":\"小明\",\"userUuid\":\"u1\",\"wxSubscribe\":1}"));
		assertEquals("小明", user.getNickname());
		assertEquals("u1", user.getUserUuid());
		assertEquals(Integer.valueOf(1), user.getWxSubscribe());
	}
}
