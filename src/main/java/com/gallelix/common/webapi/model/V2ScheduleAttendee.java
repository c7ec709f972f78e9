/*
 * Bean for one attendee of a schedule: the user's uuid, nickname, avatar and response status, all
 * strings, each null until its setter runs.
 */
package com.gallelix.common.webapi.model;

/**
 * One guest of a schedule.
 */
public class V2ScheduleAttendee {
	private String userUuid;
	private String nickname;
	private String avatar;
	private String responseStatus;
	
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getResponseStatus() {
		return responseStatus;
	}
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}
}
