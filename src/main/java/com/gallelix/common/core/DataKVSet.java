/*
 * Maps each string key to a sorted set of distinct values, creating that set on the first add, and
 * can log the mapping at debug level.
 */
package com.gallelix.common.core;

import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class DataKVSet extends TreeMap<String, Set<String>> {
	private static final long serialVersionUID = 1L;

	public void add(String key, String value) {
		Set<String> item = get( key );

		if (null == item) {
			item = new TreeSet<String>();
			put(key, item);
		}
		item.add( value );
	}

	public void printDebug() {
		for (String key : keySet()) {
			Logger.getLogger(getClass()).debug( String.format("%s\t%s", key, get(key)));
		}
	}

	/**
	 * Logs only the keys holding more than one distinct value; keys with a single value are
	 * skipped.
	 */
	public void printDebug2() {
		for (String key : keySet()) {
			if (get(key).size() > 1) {
				Logger.getLogger(getClass()).debug( String.format("%s\t%s", key, get(key)));
			}
		}
	}

}
