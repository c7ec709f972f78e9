/*
 * Static helpers that build Calendars in a named time zone, shift or truncate dates, format and
 * parse date strings in fixed patterns, and render dates and durations as Chinese text. Most date
 * methods start from getCalendar(tzid), so a null zone id means the JVM default zone. The
 * formatters are created fresh on each call and get a zone only when one is given. Zone conversion
 * formats a date as wall-clock text in one zone and parses that same text in another. The parsers
 * return null when the text does not match.
 */
package com.gallelix.common.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class ApiCalendar {
	
	/**
	 * Looks up the class logger on every call and puts the method name in brackets before the
	 * message, e.g. "[getBeginOfDay] new time ...".
	 */
	private static  void debugx(String method, String msg) {
		Logger.getLogger(ApiCalendar.class).debug(String.format("[%s] %s", method, msg));
	}
	
	public static final String TZID_CHINA = "Asia/Shanghai";
	public static final String TZID_UTC = "UTC";
	/**
	 * Millisecond units held as int; TIME_MILLI_HOUR works out to 3,600,000, and MgrKeyTime
	 * multiplies a minute count by TIME_MILLI_MINUTE to get its window in milliseconds.
	 */
	public static final int TIME_MILLI_SECOND = 1000;
	public static final int TIME_MILLI_MINUTE = 60*TIME_MILLI_SECOND;
	public static final int TIME_MILLI_HOUR = 60*TIME_MILLI_MINUTE;

	public static String getSystemDefaultTzid(){
		return TimeZone.getDefault().getID();
	}

	public static int getHourOfDay(Date dt, String tzid){
		Calendar cal = getCalendar(dt, tzid);
		return cal.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * Starts from Calendar.getInstance(), so the result holds the current instant; with a zone id
	 * it is rebuilt in that zone, and TimeZone.getTimeZone maps an unknown id to GMT.
	 */
	public static Calendar getCalendar(String tzid){
		Calendar cal = Calendar.getInstance();
		if(null!=tzid){
			TimeZone tz = TimeZone.getTimeZone(tzid);
			if(null!=tz){
				cal  = Calendar.getInstance(tz);
			}
		}
		return cal;
	}
	
	/**
	 * The month is zero-based as in java.util.Calendar (0 is January); the time of day and the
	 * milliseconds are zeroed, so the result is midnight in the given zone.
	 */
	public static Calendar getCalendar(int year,int nmonth, int nday, String tzid){
		Calendar cal = getCalendar(tzid);
		cal.set(year, nmonth, nday, 0, 0,0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
	

	public static Calendar getCalendar(int year,int nmonth, int nday, int nhour, String tzid){
		Calendar cal = getCalendar(tzid);
		cal.set(year, nmonth, nday, nhour, 0,0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	public static Calendar getCalendar(int year,int nmonth, int nday,
		int hourOfDay, int minute, int second, String tzid){
		Calendar cal = getCalendar(tzid);
		cal.set(year, nmonth, nday, hourOfDay, minute,second);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
	
	/**
	 * A null date leaves the calendar at the current time, so every helper below that passes a
	 * null date works on now.
	 */
	public static Calendar getCalendar(Date dt, String tzid){
		Calendar cal = getCalendar(tzid);
		if(null!=dt){
			cal.setTime(dt);
		}
		return cal;
	}
	
	public static Date getDateByOffset(Date dt, int seconds_total, String tzid){
		Calendar c = getCalendar(dt, tzid);
		c.add(Calendar.SECOND, seconds_total);
		
		debugx("getDateByOffset", "new time " + getDurationBreakdown(seconds_total) + " " + c.getTime());
		return c.getTime();
	}

	/**
	 * Calendar.add on MONTH clamps the day to the length of the target month, e.g. January 31 plus
	 * one month gives the last day of February in that zone.
	 */
	public static Date getDateByOffsetMonth(Date dt, int months, String tzid){
		Calendar c = getCalendar(dt, tzid);
		c.add(Calendar.MONTH, months);
		
		debugx("getDateByOffset", "new time(month) " + getDurationBreakdown(months) + " " + c.getTime());
		return c.getTime();
	}
	
	/**
	 * Truncates to 00:00:00.000 of the date as seen in tzid, so the same instant can fall on
	 * different days for different zones.
	 */
	public static Calendar getBeginOfDay(Date dt, String tzid){
		Calendar c = getCalendar(dt, tzid);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		
		debugx("getBeginOfDay", "new time " + c.getTime());
		return c;
	}
	
	public static Date getDateByOffsetYear(Date dt, int year_total, String tzid){
		Calendar c = getCalendar(dt, tzid);		
		c.add(Calendar.YEAR, year_total);

		debugx("getDateByOffsetYear", year_total + " year(s) " + c.getTime());
		return c.getTime();
	}

	
	// return a new date for dt_target, while its year/date artibutes are derived from dt_ref
	// e.g. updateDateByCopy(201505090800, 20160518, "China");
	// yyyy from 2015 => 2016
	// mm from 05 => 05
	// dd from 09 > 18

	public static Date updateDateByCopy(Date dt_target, Date dt_ref, String tzid){
		Calendar cal = getCalendar(dt_target, tzid);
		Calendar cal_ref = getCalendar(dt_ref, tzid);
		
		// DAY_OF_YEAR is the last date field set, so Calendar resolves the new date from YEAR and
		// DAY_OF_YEAR rather than from the target's old month and day; the time of day stays from
		// dt_target.
		for(int p:new int[]{Calendar.YEAR,Calendar.DAY_OF_YEAR}){
			cal.set(p, cal_ref.get(p));
		}
		return cal.getTime();
	}

	public static Calendar getEndOfDay(Date dt, String tzid){
		Calendar c = getCalendar(dt, tzid);
		// Rebuilds the same date at 23:59:59 and then zeroes the milliseconds, so the result is
		// 23:59:59.000 rather than the last millisecond of the day.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		c.set(Calendar.MILLISECOND, 0);
		debugx("getEndOfDay", "new time " + c.getTime());
		return c;
	}
	
	/**
	 * The result is the first of the next month minus one second, as getEndOfDay ends a day. For
	 * example, 2016-02-10 gives 2016-02-29 23:59:59.000.
	 */
	public static Calendar getEndOfMonth(Date dt, String tzid){
		Calendar c = getBeginOfMonth(dt, tzid);
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.SECOND, -1);
		debugx("getEndOfMonth", "new time " + c.getTime());
		return c;
	}
	
	public static Calendar getBeginOfMonth(Date dt, String tzid){
		Calendar c = getCalendar(dt, tzid);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		debugx("getBeginOfMonth", "new time " + c.getTime());
		return c;
	}
	
	/**
	 * Takes epoch milliseconds, because Date.setTime expects milliseconds, not seconds.
	 */
	public static String getXmlDatetime(long unixtime, String tzid){
		Date dt = new Date();
		dt.setTime(unixtime);
		return getXmlDatetime(dt,tzid);
	}
	
	/**
	 * The current time formatted in the Asia/Shanghai zone, e.g. "2016-05-09T08:00:00".
	 */
	public static String getXmlDatetime(){
		return getXmlDatetime(System.currentTimeMillis(), TZID_CHINA);
	}
	
	public static String getXmlDatetime(Date dt, String tzid){
		TimeZone tz = null;
		if(null != tzid){
			tz = TimeZone.getTimeZone(tzid);
		}
		return getXmlDatetime(dt, tz);
	}

    public static String getXmlDatetime(Date dt, TimeZone tz){
    	// A null date gives an empty string; without a zone the formatter uses the JVM default
    	// zone, and no offset is written, so the text carries wall-clock time only.
    	if(null==dt){
    		return "";
    	}
        SimpleDateFormat sdf = new SimpleDateFormat(XML_DATETIME);  
        if(null!=tz){
        	sdf.setTimeZone(tz);
        }
        return sdf.format(dt);
    }

    public static final String XML_DATETIME_S = "yyyy-MM-dd'T'HH:mm:ss.SSS"; 
    public static final String XML_DATETIME = "yyyy-MM-dd'T'HH:mm:ss"; 
    public static final String XML_DATE = "yyyy-MM-dd"; 
    
    /**
     * Like getXmlDatetime but with three millisecond digits; convertDateByTimezone uses this form
     * so the milliseconds survive its round trip.
     */
    public static String getXmlDatetimeS(Date dt, String tzid){
    	if(null==dt){
    		return "";
    	}
        SimpleDateFormat sdf = new SimpleDateFormat(XML_DATETIME_S);  
        TimeZone tz = null;
		if(null != tzid){
			tz = TimeZone.getTimeZone(tzid);
			if(null!=tz){
	        	sdf.setTimeZone(tz);
	        }
		}
        return sdf.format(dt);
    }

	public static String getXmlDate(long unixtime, String tzid){
		Date dt = new Date();
		dt.setTime(unixtime);
		return getXmlDate(dt,tzid);
	}
	
	public static String getXmlDate(Date dt, String tzid){
		TimeZone tz = null;
		if(null != tzid){
			tz = TimeZone.getTimeZone(tzid);
		}
		return getXmlDate(dt, tz);
	}

    public static String getXmlDate(Date dt, TimeZone tz){
    	if(null==dt){
    		return "";
    	}
        SimpleDateFormat sdf = new SimpleDateFormat(XML_DATE);  
        if(null!=tz){
        	sdf.setTimeZone(tz);
        }
        return sdf.format(dt);
    }

    public static String getPrettyDatetime(Date dt, String tzid){
    	TimeZone tz = null;
    	if(null!=tzid){
    		tz = TimeZone.getTimeZone(tzid);
    	}
    	return getPrettyDatetime(dt, tz);
    }

    public static String getPrettyDatetime(Date dt, TimeZone tz){
    	if(null==dt){
    		dt = new Date();
    	}
    	SimpleDateFormat sdf1 = new SimpleDateFormat("HHmm");  
    	// check the time of day in the same zone the result is formatted in
    	if(null!=tz){
    		sdf1.setTimeZone(tz);
    	}
    	String hourMinute = sdf1.format(dt);

    	// The hour and minute are read in tz: 00:00 gives the date only, e.g. "2016年5月9日"; a whole
    	// hour adds the hour, as "2016年5月9日8点"; otherwise the minute follows, as "8点5分". The
    	// Chinese characters are literal text in the patterns.
    	if(hourMinute.equals("0000")){
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");  
            if(null!=tz){
            	sdf.setTimeZone(tz);
            }
            return sdf.format(dt);
    	}else if(hourMinute.endsWith("00")){
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日H点");  
            if(null!=tz){
            	sdf.setTimeZone(tz);
            }
            return sdf.format(dt);
    	}
       	{
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日H点m分");  
            if(null!=tz){
            	sdf.setTimeZone(tz);
            }
            return sdf.format(dt);
    	}
    }
    
    public static Date convertDateByTimezone(Date dtOld, String tzidOld, String tzidNew){
		if(null==tzidNew && null==tzidOld){
			return dtOld;
		}
		// The wall-clock text is read as time in the new zone, so the instant moves: 08:00 in
		// Asia/Shanghai is formatted as "…T08:00:00.000", and parsing it in UTC gives 08:00 UTC,
		// which is 16:00 in Shanghai. A zone id left null on either side means the JVM default
		// zone.
		String dateStringOld = getXmlDatetimeS(dtOld,tzidOld);
		if(null!=dateStringOld && dateStringOld.length()>0){
			return parseXmlDatetimeS(dateStringOld, tzidNew);
		}
		return dtOld;
	}

	/**
	 * Negative input is negated and given the prefix "提前"; zero gives an empty string. For
	 * example, 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, which gives "1天1小时1分钟1秒".
	 * Units that come out as zero are left out.
	 */
	public static String getDurationBreakdown(long seconds_total){
	    if(seconds_total < 0){
	    	return "提前"+getDurationBreakdown(seconds_total*-1);
	    }

	    long weeks = (seconds_total / (86400*7)) ;
	    long days = (seconds_total / 86400)%7 ;
	    long hours = (seconds_total / 3600)%24 ;
	    long minutes = (seconds_total / 60)%60 ;
	    long seconds = seconds_total % 60 ;

	    StringBuilder sb = new StringBuilder();
	    
	    if(weeks>0){
	    	sb.append(weeks);
	    	sb.append("周");
	    }
	    if(days>0){
	    	sb.append(days);
	    	sb.append("天");
	    }
		if(hours>0){
	    	sb.append(hours);
	    	sb.append("小时");
	    }
		if(minutes>0){
	    	sb.append(minutes);
	    	sb.append("分钟");
	    }
		if(seconds>0){
	    	sb.append(seconds);
	    	sb.append("秒");
	    }
	    return sb.toString();
	}
	
	public static Date parseXmlDatetime(String dateString, String tzid){
		TimeZone tz = null;
        if(null!=tzid){
        	tz = TimeZone.getTimeZone(tzid);        	
        }
        return parseXmlDatetime(dateString, tz);
	}
	
	/**
	 * Any exception from parsing is swallowed and yields null; the text must begin with the full
	 * date-and-time pattern, so a date-only string fails.
	 */
	public static Date parseXmlDatetime(String dateString, TimeZone timezone){
		SimpleDateFormat format = new SimpleDateFormat(XML_DATETIME);
        if(null!=timezone){
            format.setTimeZone(timezone);
        }
        try {
            return format.parse(dateString);
        } catch (Exception e) {
        }
        return null;		
	}
	
	/**
	 * With no zone the text is read in the JVM default zone.
	 */
	public static Date parseXmlDate(String dateString){
		return parseXmlDate(dateString, (TimeZone)null);
	}
	public static Date parseXmlDate(String dateString, String tzid){
		TimeZone tz = null;
        if(null!=tzid){
        	tz = TimeZone.getTimeZone(tzid);        	
        }
        return parseXmlDate(dateString, tz);
	}
	
	public static Date parseXmlDate(String dateString, TimeZone timezone){
		SimpleDateFormat format = new SimpleDateFormat(XML_DATE);
        if(null!=timezone){
            format.setTimeZone(timezone);
        }
        try {
            return format.parse(dateString);
        } catch (Exception e) {
        }
        return null;		
	}

	/**
	 * Unlike the other parsers, this one prints the stack trace of a ParseException before it
	 * returns null.
	 */
	public static Date parseXmlDatetimeS(String dateString,String tzid){
        SimpleDateFormat format = new SimpleDateFormat(XML_DATETIME_S);
        TimeZone tz = null;
        if(null!=tzid){
        	tz = TimeZone.getTimeZone(tzid);  
            if(null!=tz){
                format.setTimeZone(tz);
            }      	
        }
		try {
			return format.parse( dateString );
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Date updateDateWithNewTimezone(Date dt_old, String tzid){
		if(null == tzid){
			return dt_old;
		}
		
		// The date is formatted in the JVM default zone at whole-second precision and that text is
		// read as time in tzid, so the milliseconds are dropped and the instant shifts by the
		// offset between the two zones.
		String dt_old_str = getXmlDatetime(dt_old, (TimeZone)null);
		return parseXmlDatetime(dt_old_str, tzid);
	}
}
