/*
 * Bean tying a schedule uuid and a device uuid to one event, which is stored with its id, its
 * external id and an update stamp. It also stores the calendar that holds the event: its id, its
 * title and a colour kept as text. Accessors only read or write fields.
 */
package com.gallelix.common.webapi.model;

/**
 * A schedule's link to a device calendar; the fields are TermSsrl.propertyScheduleDeviceOutput.
 */
public class V2ScheduleDevice {
	private String eventId;
	private String eventExtId;
	/**
	 * eventUpdated and metaUpdated are two separate Long stamps, and both are null when unset;
	 * nothing here keeps them in step.
	 */
	private Long eventUpdated;
	private String calendarId;
	private String calendarTitle;
	private String calendarColorRgba;
	private String scheduleUuid;
	private String deviceUuid;
	private Long metaUpdated;
	
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public String getEventExtId() {
		return eventExtId;
	}
	public void setEventExtId(String eventExtId) {
		this.eventExtId = eventExtId;
	}
	public Long getEventUpdated() {
		return eventUpdated;
	}
	public void setEventUpdated(Long eventUpdated) {
		this.eventUpdated = eventUpdated;
	}
	public String getCalendarId() {
		return calendarId;
	}
	public void setCalendarId(String calendarId) {
		this.calendarId = calendarId;
	}
	public String getCalendarTitle() {
		return calendarTitle;
	}
	public void setCalendarTitle(String calendarTitle) {
		this.calendarTitle = calendarTitle;
	}
	public String getCalendarColorRgba() {
		return calendarColorRgba;
	}
	public void setCalendarColorRgba(String calendarColorRgba) {
		this.calendarColorRgba = calendarColorRgba;
	}
	public String getScheduleUuid() {
		return scheduleUuid;
	}
	public void setScheduleUuid(String scheduleUuid) {
		this.scheduleUuid = scheduleUuid;
	}
	public String getDeviceUuid() {
		return deviceUuid;
	}
	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}
	public Long getMetaUpdated() {
		return metaUpdated;
	}
	public void setMetaUpdated(Long metaUpdated) {
		this.metaUpdated = metaUpdated;
	}
}
