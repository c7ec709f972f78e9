/*
 * Bean for one user record. It holds WeChat-related ids and info, a location string, a nickname, a
 * phone number, an avatar, a timezone, an update stamp, the user uuid and a subscription flag.
 * Every field is a wrapper or a String, so an absent value stays null. The getters and setters do
 * nothing beyond reading or writing a field.
 */
package com.gallelix.common.webapi.model;

/**
 * A user as the calendar service returns it; the fields are TermSsrl.propertyUserOutput.
 */
public class V2UserRecord {
	private String wxUnionId;
	/**
	 * wxUserInfo and locationInfo are held as single strings, not as parsed structures.
	 */
	private String wxUserInfo;
	private String locationInfo;
	private String nickname;
	private String phone;
	private String avatar;
	private String timezone;
	private Long metaUpdated;
	private String userUuid;
	private String weixinId;
	/**
	 * This is an Integer, not a boolean, and it is null when unset.
	 */
	private Integer wxSubscribe;
	
	public String getWxUnionId() {
		return wxUnionId;
	}
	public void setWxUnionId(String wxUnionId) {
		this.wxUnionId = wxUnionId;
	}
	public String getWxUserInfo() {
		return wxUserInfo;
	}
	public void setWxUserInfo(String wxUserInfo) {
		this.wxUserInfo = wxUserInfo;
	}
	public String getLocationInfo() {
		return locationInfo;
	}
	public void setLocationInfo(String locationInfo) {
		this.locationInfo = locationInfo;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	public Long getMetaUpdated() {
		return metaUpdated;
	}
	public void setMetaUpdated(Long metaUpdated) {
		this.metaUpdated = metaUpdated;
	}
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public String getWeixinId() {
		return weixinId;
	}
	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}
	public Integer getWxSubscribe() {
		return wxSubscribe;
	}
	public void setWxSubscribe(Integer wxSubscribe) {
		this.wxSubscribe = wxSubscribe;
	}
}
