/*
 * Checks that packMetadata stamps the type and build version with the current time and a new uuid
 * on each call, and that the user output properties hold all the input ones plus userUuid.
 */
package com.gallelix.common.webapi;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;

import org.junit.Test;

public class TermSsrlTest {

	@Test
	public void metadataAndPropertyLists() {
		long before = System.currentTimeMillis();
		JsonObject meta = TermSsrl.packMetadata("log", "1.2", "42");
		// The timestamp is in epoch milliseconds and not earlier than the call.
		assertTrue(meta.get("timestamp").getAsLong() >= before);
		// 36 is the length of a UUID written in its usual hyphenated form.
		assertEquals(36, meta.get("uuid").getAsString().length());
		assertNotEquals(meta.get("uuid"), TermSsrl.packMetadata("log", "1.2", "42").get("uuid"));
		assertEquals("log", meta.get("type").getAsString());
		assertEquals("42", meta.get("build_version").getAsString());

		assertTrue(TermSsrl.propertyUserOutput.containsAll(TermSsrl.propertyUser));
		assertTrue(TermSsrl.propertyUserOutput.contains("userUuid"));
		assertFalse(TermSsrl.propertyUser.contains("userUuid"));
		assertTrue(TermSsrl.propertyScheduleOutput.contains("scheduleUuid"));
	}
}
