/*
 * Defines the shared vocabulary of the web API: each enum constant's name() is used as a literal
 * key for HTTP headers, query parameters and JSON fields. Static lists group those keys per
 * entity. Each base list holds the writable properties; each matching Output list copies it and
 * appends server-managed keys such as metaUpdated and the record UUIDs. propertyMetaSkip holds
 * meta keys to leave out of output. Integer constants give stored status codes, and packMetadata
 * builds a device-info JSON object from the same keys.
 */
package com.gallelix.common.webapi;

import com.google.gson.JsonObject;
import com.gallelix.common.core.ApiCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Keys come from name(), so renaming a constant changes the key on the wire and in every list
 * below.
 */
public enum TermSsrl {
	//HTTP头部
	X_GALLELIX_WEB_V2_APP_ID,
	X_GALLELIX_WEB_V2_APP_KEY,
	//HTTP GET请求
	refUnixTimeMilli,
	n,
	//公共字段
	text,
	deviceUUID,
	//返回字段
	code,
	msg,
	result,
	more,
	//结构字段
	metaId,
	metaInfo,
	metaUpdated,
	metaCreated,
	//集合
	schedule,
	scheduleUser,
	scheduleDevice,
	attendeeList,
	deviceList,
	scheduleList,
	scheduleDateList,
	userUuidList,
	//用户
	updated,
	group,
	source,
	weixinId,
	userUuid,
	wxUnionId,
	wxUserInfo,
	wxSubscribe,
	locationInfo,
	nickname,
	phone,
	avatar,
	//设备
	deviceUuid,
	deviceToken,
	deviceInfo,
	deviceType,
	//日程
	scheduleUuid,
	creatorUserUuid,
	title,
	type,
	remarks,
	attachment,
	scheduleInfo,
	travelInfo,
	url,
	latitude,
	longitude,
	city,
	locationName,
	locationAddress,
	locationSource,
	startTzid,
	endTzid,
	startUnixTimeMilli,
	endUnixTimeMilli,
	allDay,
	//日程用户关联
	responseStatus,
	availability,
	deleted,
	reminderInfo,
	hostUserUuid,
	guestUserUuid,
	reminderMinuteList,
	reminderMethodList,
	reminders,
	//时间格式与时区
	dt_format_iso,
	dt_format_timestamp,
	timezone,
	minutes_delta,
	//日程设备关联
	eventId,
	eventExtId,
	eventUpdated,
	calendarId,
	calendarTitle,
	calendarColorRgba,
	//参数
	xCategory,
	xCuuid,
	xGroup,
	xKey,
	xValue,
	kvList,
	logList,
	//设备信息
	uuid,
	timestamp,
	tzid,
	release_version,
	build_version;
	
	//用户对象可用属性
	public static final List<String> propertyUser = Arrays.asList(wxUnionId.name(), 
		wxUserInfo.name(), locationInfo.name(), nickname.name(), phone.name(), avatar.name(), timezone.name());
	
	//用户对象输出属性
	public static final List<String> propertyUserOutput = new ArrayList<String>(propertyUser);
	static {
		// The copy exists before this block runs because static initializers run in source order
		// after the constants. Appending only works because the copy is an ArrayList: the
		// Arrays.asList base list is fixed-size, and add on it would throw
		// UnsupportedOperationException.
		propertyUserOutput.add(metaUpdated.name());
		propertyUserOutput.add(userUuid.name());
		propertyUserOutput.add(weixinId.name());
		propertyUserOutput.add(wxSubscribe.name());
	}
	
	/**
	 * Fixed-size list, so adding keys here means editing this call, not calling add.
	 */
	public static final List<String> propertyDevice = Arrays.asList(deviceUuid.name(),
		deviceToken.name(), deviceInfo.name(), deviceType.name());
	
	public static final List<String> propertyDeviceOutput = new ArrayList<String>(propertyDevice);
	static {
		// Only metaUpdated is appended, so device output holds the four input keys plus
		// metaUpdated, five keys in all.
		propertyDeviceOutput.add(metaUpdated.name());
	}
	
	/**
	 * Holds 18 schedule keys a client may set; the server-assigned scheduleUuid and
	 * creatorUserUuid are added only to the output list.
	 */
	public static final List<String> propertySchedule = Arrays.asList(title.name(), type.name(), 
		remarks.name(), attachment.name(), scheduleInfo.name(), url.name(), travelInfo.name(), 
		latitude.name(), longitude.name(), city.name(), locationName.name(), 
		locationAddress.name(), locationSource.name(), startTzid.name(), endTzid.name(), 
		startUnixTimeMilli.name(), endUnixTimeMilli.name(), allDay.name());
	
	public static final List<String> propertyScheduleOutput = new ArrayList<String>(propertySchedule);
	static {
		propertyScheduleOutput.add(metaUpdated.name());
		propertyScheduleOutput.add(scheduleUuid.name());
		propertyScheduleOutput.add(creatorUserUuid.name());
	}
	
	public static final List<String> propertyScheduleUser = Arrays.asList(responseStatus.name(),
		availability.name(), deleted.name(), reminderInfo.name());
	
	public static final List<String> propertyScheduleUserOutput = new ArrayList<String>(propertyScheduleUser);
	static {
		// The link's identity keys, the schedule plus host and guest users, are output-only and
		// are not in the writable list.
		propertyScheduleUserOutput.add(scheduleUuid.name());
		propertyScheduleUserOutput.add(hostUserUuid.name());
		propertyScheduleUserOutput.add(guestUserUuid.name());
		propertyScheduleUserOutput.add(metaUpdated.name());
	}
	
	public static final List<String> propertyScheduleDevice = Arrays.asList(eventId.name(),
		eventExtId.name(), eventUpdated.name(), calendarId.name(), calendarTitle.name(), 
		calendarColorRgba.name());
	
	public static final List<String> propertyScheduleDeviceOutput = new ArrayList<String>(propertyScheduleDevice);
	static {
		// A schedule-device link is identified by the schedule and the device, so both UUIDs are
		// appended along with metaUpdated.
		propertyScheduleDeviceOutput.add(scheduleUuid.name());
		propertyScheduleDeviceOutput.add(deviceUuid.name());
		propertyScheduleDeviceOutput.add(metaUpdated.name());
	}
	
	//输出字段黑名单
	public static final List<String> propertyMetaSkip = Arrays.asList(metaId.name(), 
		metaCreated.name(),
		metaInfo.name());
	
	/**
	 * These names are separate from the integer RESPONSE_STATUS_* codes below; the shown code does
	 * not map between them.
	 */
	public enum ResponseStatus {
		unprocess,
		accept,
		reject,
		optional,
		message
	}
	
	//用户是否关注微信公众号
	public static final int WX_SUBSCRIBE_NO = 0;//未关注
	public static final int WX_SUBSCRIBE_YES = 1;//已关注
	//用户参与日程状态
	public static final int RESPONSE_STATUS_NEEDS_ACTION = 0;//需要指定
	/**
	 * Stored codes are 0 for needs-action, 1 for accepted and 2 for rejected.
	 */
	public static final int RESPONSE_STATUS_ACCEPTED = 1;    //已接受
	public static final int RESPONSE_STATUS_REJECTED = 2;    //已拒绝
	//删除标记
	public static final int SCHEDULE_INVITE_DELETED_NO = 0;  //未删除
	public static final int SCHEDULE_INVITE_DELETED_YES = 1; //已删除
	//用户状态
	public static final byte USER_STATUS_ACTIVATED = 2;      //已激活
	//通用
	public static final int GENERIC_NO = 0;
	/**
	 * Generic 0/1 flag values for fields that hold no specific code.
	 */
	public static final int GENERIC_YES = 1;
	
	/**
	 * Each call returns a new object with a random UUID, so two calls never share an id. The time
	 * values describe the moment of the call in the JVM default time zone. The type and version
	 * arguments are stored as given.
	 */
	public static JsonObject packMetadata(String type, String release_version, String build_version) {
		// A single Date is read so that timestamp and updated describe the same instant.
		Date now = new Date();
		JsonObject ret = new JsonObject();
		ret.addProperty(TermSsrl.uuid.name(), UUID.randomUUID().toString());
		// Milliseconds since the Unix epoch.
		ret.addProperty(TermSsrl.timestamp.name(), now.getTime());
		ret.addProperty(TermSsrl.tzid.name(), Calendar.getInstance().getTimeZone().getID());
		// The same instant as timestamp, formatted as text in the default zone, whose ID is stored
		// under tzid.
		ret.addProperty(TermSsrl.updated.name(), ApiCalendar.getXmlDatetime(now, Calendar.getInstance().getTimeZone()));
		ret.addProperty(TermSsrl.type.name(), type);
		ret.addProperty(TermSsrl.release_version.name(), release_version);
		ret.addProperty(TermSsrl.build_version.name(), build_version);
		return ret;
	}
}
