/*
 * A mutable bean for one host-to-guest link on a schedule, with reminder data, response status,
 * visibility, a deleted flag and two timestamps. The reminder and response status are kept as
 * strings. The number fields use boxed types, so null means a value was never set. Accessors only
 * store and return values; nothing checks or converts them.
 */
package com.gallelix.common.webapi.model;

public class V2ScheduleUser {
	private String hostUserUuid;
	private String guestUserUuid;
	private String reminderInfo;
	private String responseStatus;
	private String visibility;
	/**
	 * The field is boxed: reading a null value into an int throws NullPointerException, so check
	 * for null before unboxing.
	 */
	private Integer deleted;
	/**
	 * Both timestamps are boxed Longs and stay null until set; unboxing null into a long throws.
	 */
	private Long metaUpdatedUser;
	private Long metaCreatedAttendee;
	
	public String getHostUserUuid() {
		return hostUserUuid;
	}
	public void setHostUserUuid(String hostUserUuid) {
		this.hostUserUuid = hostUserUuid;
	}
	public String getGuestUserUuid() {
		return guestUserUuid;
	}
	public void setGuestUserUuid(String guestUserUuid) {
		this.guestUserUuid = guestUserUuid;
	}
	public String getReminderInfo() {
		return reminderInfo;
	}
	public void setReminderInfo(String reminderInfo) {
		this.reminderInfo = reminderInfo;
	}
	public String getResponseStatus() {
		return responseStatus;
	}
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public Long getMetaUpdatedUser() {
		return metaUpdatedUser;
	}
	public void setMetaUpdatedUser(Long metaUpdatedUser) {
		this.metaUpdatedUser = metaUpdatedUser;
	}
	public Long getMetaCreatedAttendee() {
		return metaCreatedAttendee;
	}
	public void setMetaCreatedAttendee(Long metaCreatedAttendee) {
		this.metaCreatedAttendee = metaCreatedAttendee;
	}
}
