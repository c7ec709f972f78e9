/*
 * Tests ApiCalendar's helpers, mostly in the China zone. They cover building dates from fields,
 * shifting by seconds, months and years, the bounds of a day and a month, XML-style date text in
 * both directions, Chinese display text for times and durations, and re-reading wall-clock time in
 * another zone. The expected strings fix the exact output formats.
 */
package com.gallelix.common.core;

import static com.gallelix.common.core.ApiCalendar.*;
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class ApiCalendarTest {
	/**
	 * SH is the zone every assertion uses unless another zone is named.
	 */
	private static final String SH = TZID_CHINA;

	/**
	 * The S form prints milliseconds, which is why the strings that go through this helper end in
	 * ".000" or ".123".
	 */
	private static String xml(Date dt) {
		return getXmlDatetimeS(dt, SH);
	}

	@Test
	public void dateArithmeticInZone() {
		Date d = getCalendar(2016, Calendar.JANUARY, 31, 8, 30, 15, SH).getTime();
		assertEquals(8, getHourOfDay(d, SH));
		// 08:30 in China (UTC+8) is 00:30 in UTC, so the hour of day there is 0.
		assertEquals(0, getHourOfDay(d, TZID_UTC));
		// An unknown zone id falls back to GMT instead of failing.
		assertEquals("GMT", getCalendar("Mars/Base").getTimeZone().getID());
		assertEquals(getXmlDatetime(d, SH), getXmlDatetime(getCalendar(d, SH).getTime(), SH));

		assertEquals("2016-01-31T09:30:15", getXmlDatetime(getDateByOffset(d, 3600, SH), SH));
		Date endOfFebruary = getDateByOffsetMonth(d, 1, SH);
		// January 31 plus one month clamps to February 29, because 2016 is a leap year; adding a
		// year at 618 then clamps that day to February 28, 2017.
		assertEquals("2016-02-29T08:30:15", getXmlDatetime(endOfFebruary, SH));
		assertEquals("2017-02-28T08:30:15", getXmlDatetime(getDateByOffsetYear(endOfFebruary, 1, SH), SH));

		assertEquals("2016-01-31T00:00:00.000", xml(getBeginOfDay(d, SH).getTime()));
		// The end of a day is 23:59:59 with zero milliseconds, not .999.
		assertEquals("2016-01-31T23:59:59.000", xml(getEndOfDay(d, SH).getTime()));
		assertEquals("2016-01-01T00:00:00.000", xml(getBeginOfMonth(d, SH).getTime()));

		// the forms by field give the time asked for, with 0 milliseconds
		assertEquals(1582934400000L, getCalendar(2020, Calendar.FEBRUARY, 29, TZID_UTC).getTimeInMillis());
		// 1582934400000 ms is 2020-02-29T00:00Z: 1577836800 s for 2020-01-01 plus 59 days of 86400
		// s. Adding one hour gives 1582938000000, and adding a further minute and second gives
		// 1582938061000.
		assertEquals(1582938000000L, getCalendar(2020, Calendar.FEBRUARY, 29, 1, TZID_UTC).getTimeInMillis());
		assertEquals(1582938061000L, getCalendar(2020, Calendar.FEBRUARY, 29, 1, 1, 1, TZID_UTC).getTimeInMillis());

		Date target = getCalendar(2015, Calendar.MAY, 9, 8, SH).getTime();
		Date ref = getCalendar(2016, Calendar.MAY, 18, SH).getTime();
		// The result takes its date from ref and its 08:00 time of day from target.
		assertEquals("2016-05-18T08:00:00", getXmlDatetime(updateDateByCopy(target, ref, SH), SH));
	}

	@Test
	public void endOfMonthIsTheLastSecondOfItsLastDay() {
		Date d = getCalendar(2016, Calendar.FEBRUARY, 10, SH).getTime();
		// February 2016 has 29 days, so its last second falls on the 29th.
		assertEquals("2016-02-29T23:59:59.000", xml(getEndOfMonth(d, SH).getTime()));
	}

	@Test
	public void xmlDateText() {
		Date d = parseXmlDatetime("2016-05-18T08:30:00", SH);
		assertEquals("2016-05-18T08:30:00", getXmlDatetime(d, SH));
		// The same instant read in UTC is eight hours earlier on the clock.
		assertEquals("2016-05-18T00:30:00", getXmlDatetime(d.getTime(), TZID_UTC));
		assertEquals("2016-05-18", getXmlDate(d.getTime(), SH));
		// parseXmlDate gives midnight of that day in the given zone.
		assertEquals(getBeginOfDay(d, SH).getTime(), parseXmlDate("2016-05-18", SH));
		assertEquals("2016-05-18T08:30:00.123", xml(parseXmlDatetimeS("2016-05-18T08:30:00.123", SH)));
		// A null date prints as the empty string.
		assertEquals("", getXmlDatetime((Date) null, SH));

		// Text that does not match the expected form yields null rather than an exception; the S
		// parser also rejects a bare date.
		assertNull(parseXmlDatetime("not a date", SH));
		assertNull(parseXmlDate("2016/05/18", SH));
		assertNull(parseXmlDatetimeS("2016-05-18", SH));
	}

	@Test
	public void prettyChineseTime() {
		// A whole hour drops the minutes, and midnight, at 659, drops the time altogether.
		assertEquals("2016年5月18日8点", getPrettyDatetime(parseXmlDatetime("2016-05-18T08:00:00", SH), SH));
		assertEquals("2016年5月18日8点30分", getPrettyDatetime(parseXmlDatetime("2016-05-18T08:30:00", SH), SH));
		assertEquals("2016年5月18日", getPrettyDatetime(parseXmlDatetime("2016-05-18T00:00:00", SH), SH));
		// 08:00 in China is midnight in UTC: the hour is checked in the output zone
		assertEquals("2016年5月18日", getPrettyDatetime(parseXmlDatetime("2016-05-18T08:00:00", SH), TZID_UTC));

		// 90061 s = 86400 + 3600 + 60 + 1, which gives one day, one hour, one minute and one
		// second; 14 × 86400 s is shown as weeks alone.
		assertEquals("1天1小时1分钟1秒", getDurationBreakdown(90061));
		assertEquals("2周", getDurationBreakdown(14 * 86400));
		// A negative duration gets a leading prefix, and 0 gives empty text.
		assertEquals("提前1小时", getDurationBreakdown(-3600));
		assertEquals("", getDurationBreakdown(0));
	}

	@Test
	public void wallClockRereadInAnotherZone() {
		Date d = parseXmlDatetime("2016-05-18T08:00:00", SH);
		// Re-reading the China wall time 08:00 as UTC moves the instant eight hours later.
		assertEquals(8 * TIME_MILLI_HOUR, convertDateByTimezone(d, SH, TZID_UTC).getTime() - d.getTime());
		// With null zones the same Date object comes back unchanged.
		assertSame(d, convertDateByTimezone(d, null, null));

		// The shift equals the JVM default zone's offset at that instant, so the expected value
		// depends on the machine running the test.
		long defaultOffset = TimeZone.getDefault().getOffset(d.getTime());
		assertEquals(defaultOffset, updateDateWithNewTimezone(d, TZID_UTC).getTime() - d.getTime());
		assertSame(d, updateDateWithNewTimezone(d, null));
	}
}
