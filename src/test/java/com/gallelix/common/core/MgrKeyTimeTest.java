/*
 * Tests MgrKeyTime's per-group, per-key update intervals; each test clears the static state first,
 * because that state persists across calls.
 */
package com.gallelix.common.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class MgrKeyTimeTest {

	@Test
	public void shouldUpdateOncePerInterval() {
		MgrKeyTime.clear();
		long t = 1000000L;
		assertTrue(MgrKeyTime.shouldUpdate("g", "k", t, 5));
		// Four minutes after the last update is inside the five-minute interval; at exactly five
		// minutes, updating is allowed again.
		assertFalse(MgrKeyTime.shouldUpdate("g", "k", t + 4 * ApiCalendar.TIME_MILLI_MINUTE, 5));
		assertTrue(MgrKeyTime.shouldUpdate("g", "k", t + 5 * ApiCalendar.TIME_MILLI_MINUTE, 5));
		assertTrue(MgrKeyTime.shouldUpdate("g", "other", t, 5));
		assertTrue(MgrKeyTime.shouldUpdate("g", "k", 0));
		MgrKeyTime.clear();
		assertTrue(MgrKeyTime.shouldUpdate("g", "k", t, 5));
	}

	@Test
	public void trackerKeepsTheLimitItWasCreatedWith() {
		MgrKeyTime.clear();
		// initInstance registers a tracker with limit 1 under "small", and getInstance returns
		// that same object.
		DataLruCache<Long> tracker = MgrKeyTime.initInstance("small", 1);
		assertSame(tracker, MgrKeyTime.getInstance("small"));
		assertTrue(MgrKeyTime.shouldUpdate("small", "k1", 0L, 5));
		assertTrue(MgrKeyTime.shouldUpdate("small", "k2", 0L, 5));
		// k1 was evicted by k2, so it counts as unseen
		assertTrue(MgrKeyTime.shouldUpdate("small", "k1", 0L, 5));
	}
}
