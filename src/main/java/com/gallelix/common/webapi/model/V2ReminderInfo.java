/*
 * Holds reminder offsets in seconds and reminder method names in two public lists that start
 * empty, not null.
 */
package com.gallelix.common.webapi.model;

import java.util.ArrayList;
import java.util.Collection;

public class V2ReminderInfo {
	public Collection<Integer> reminderSecondList = new ArrayList<Integer>();
	public Collection<String> reminderMenthodList = new ArrayList<String>();
}
