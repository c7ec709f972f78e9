/*
 * Bean for one schedule record. It holds descriptive text (title, type, remarks, attachment, info,
 * url, travel info), a place given as latitude and longitude strings, a city, a location name, an
 * address and a source, and a start and an end time, each with its own zone id. It also holds an
 * all-day flag, an update stamp, and the uuids of the schedule and of its creator. Each getter and
 * setter only reads or writes its field, so any field is null until it is set.
 */
package com.gallelix.common.webapi.model;

/**
 * A schedule as the calendar service returns it; the fields are TermSsrl.propertyScheduleOutput.
 */
public class V2Schedule {
	private String title;
	private String type;
	private String remarks;
	private String attachment;
	private String scheduleInfo;
	private String url;
	private String travelInfo;
	/**
	 * The coordinates are kept as text, not numbers, so nothing here checks their range or format.
	 */
	private String latitude;
	private String longitude;
	private String city;
	private String locationName;
	private String locationAddress;
	private String locationSource;
	/**
	 * The start and the end each carry a zone id, so the two ends can be read in different zones.
	 */
	private String startTzid;
	private String endTzid;
	/**
	 * These are Long rather than long, so an unset time stays null instead of becoming 0.
	 */
	private Long startUnixTimeMilli;
	private Long endUnixTimeMilli;
	/**
	 * This is an Integer rather than a boolean, and it is null when unset; no allowed values are
	 * enforced here.
	 */
	private Integer allDay;
	private Long metaUpdated;
	private String scheduleUuid;
	private String creatorUserUuid;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public String getScheduleInfo() {
		return scheduleInfo;
	}
	public void setScheduleInfo(String scheduleInfo) {
		this.scheduleInfo = scheduleInfo;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTravelInfo() {
		return travelInfo;
	}
	public void setTravelInfo(String travelInfo) {
		this.travelInfo = travelInfo;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getLocationAddress() {
		return locationAddress;
	}
	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}
	public String getLocationSource() {
		return locationSource;
	}
	public void setLocationSource(String locationSource) {
		this.locationSource = locationSource;
	}
	public String getStartTzid() {
		return startTzid;
	}
	public void setStartTzid(String startTzid) {
		this.startTzid = startTzid;
	}
	public String getEndTzid() {
		return endTzid;
	}
	public void setEndTzid(String endTzid) {
		this.endTzid = endTzid;
	}
	public Long getStartUnixTimeMilli() {
		return startUnixTimeMilli;
	}
	public void setStartUnixTimeMilli(Long startUnixTimeMilli) {
		this.startUnixTimeMilli = startUnixTimeMilli;
	}
	public Long getEndUnixTimeMilli() {
		return endUnixTimeMilli;
	}
	public void setEndUnixTimeMilli(Long endUnixTimeMilli) {
		this.endUnixTimeMilli = endUnixTimeMilli;
	}
	public Integer getAllDay() {
		return allDay;
	}
	public void setAllDay(Integer allDay) {
		this.allDay = allDay;
	}
	public Long getMetaUpdated() {
		return metaUpdated;
	}
	public void setMetaUpdated(Long metaUpdated) {
		this.metaUpdated = metaUpdated;
	}
	public String getScheduleUuid() {
		return scheduleUuid;
	}
	public void setScheduleUuid(String scheduleUuid) {
		this.scheduleUuid = scheduleUuid;
	}
	public String getCreatorUserUuid() {
		return creatorUserUuid;
	}
	public void setCreatorUserUuid(String creatorUserUuid) {
		this.creatorUserUuid = creatorUserUuid;
	}
}
