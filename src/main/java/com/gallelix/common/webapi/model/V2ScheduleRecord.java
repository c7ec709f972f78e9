/*
 * Bundles one schedule with its user link, a device link, and lists of attendees and devices,
 * using plain getters and setters. Every field starts null, so any part a caller has not set reads
 * as null. The fields are package-private, so code in this package can read and write them without
 * the accessors.
 */
package com.gallelix.common.webapi.model;

import java.util.Collection;

public class V2ScheduleRecord {
	V2Schedule schedule = null;
	V2ScheduleUser scheduleUser = null;
	V2ScheduleDevice scheduleDevice = null;
	Collection<V2ScheduleAttendee> attendeeList = null;
	Collection<V2ScheduleDevice> deviceList = null;
	
	public V2Schedule getSchedule() {
		return schedule;
	}
	public void setSchedule(V2Schedule schedule) {
		this.schedule = schedule;
	}
	public V2ScheduleUser getScheduleUser() {
		return scheduleUser;
	}
	public void setScheduleUser(V2ScheduleUser scheduleUser) {
		this.scheduleUser = scheduleUser;
	}
	public V2ScheduleDevice getScheduleDevice() {
		return scheduleDevice;
	}
	public void setScheduleDevice(V2ScheduleDevice scheduleDevice) {
		this.scheduleDevice = scheduleDevice;
	}
	public Collection<V2ScheduleAttendee> getAttendeeList() {
		return attendeeList;
	}
	/**
	 * Stores the caller's collection reference, so later changes to that collection show through
	 * this record.
	 */
	public void setAttendeeList(Collection<V2ScheduleAttendee> attendeeList) {
		this.attendeeList = attendeeList;
	}
	public Collection<V2ScheduleDevice> getDeviceList() {
		return deviceList;
	}
	public void setDeviceList(Collection<V2ScheduleDevice> deviceList) {
		this.deviceList = deviceList;
	}
}
