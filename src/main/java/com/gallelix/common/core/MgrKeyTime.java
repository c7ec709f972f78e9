/*
 * Throttles repeated work per key. Each named group has its own LRU cache that holds the last
 * accepted time for each key, all kept in one static map. shouldUpdate answers true when a key is
 * new or its last accepted time is at least the given number of minutes old, and it records the
 * new time only in that case.
 */
package com.gallelix.common.core;

import java.util.HashMap;

public class MgrKeyTime {
	private static HashMap<String, DataLruCache<Long>> data = new HashMap<String, DataLruCache<Long>>();

	public static void clear() {
		data.clear();
	}

	public static DataLruCache<Long> getInstance(String group) {
		return initInstance( group, 1000 );
	}

	/**
	 * The size limit applies only when the group is first created; later calls return the existing
	 * cache unchanged, and getInstance always asks for 1000.
	 */
	public static DataLruCache<Long> initInstance(String group, int sizeLimit) {
		DataLruCache<Long> tracker = data.get(group);
		if (null == tracker) {
			tracker = new DataLruCache<Long>( sizeLimit );
			data.put(group, tracker);
		}
		return tracker;
	}

	public static boolean shouldUpdate(String group, String key, long maxDiffMinute) {
		long dtNow = System.currentTimeMillis();
		return shouldUpdate( group, key, dtNow, maxDiffMinute );
	}

	public static boolean shouldUpdate(String group, String key, Long dtNow, long maxDiffMinute) {
		DataLruCache<Long> tracker = getInstance(group);
		Long dtOld = tracker.get( key );

		boolean ret = true;
		if(null==dtOld){
			ret = true;
		}else{
			long diffMilli = dtNow - dtOld;
			// With maxDiffMinute 5, a key accepted at time t and checked at t+299,999 ms gives
			// false; checked at t+300,000 ms it gives true. A key evicted from a full cache counts
			// as new.
			ret = (diffMilli >= maxDiffMinute * (ApiCalendar.TIME_MILLI_MINUTE));
		}

		if(ret){
			tracker.put( key, dtNow );
		}

		return ret;
	}
}
