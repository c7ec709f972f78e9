/*
 * Counts occurrences of string keys in sorted key order, and reports each count as a whole-number
 * percentage of a total the caller supplies.
 */
package com.gallelix.common.core;

import java.util.Collection;
import java.util.TreeMap;

public class DataCounter extends TreeMap<String,Integer>{
	private static final long serialVersionUID = 1L;
		
	public void inc(String key){
		Integer value = get(key);
		if(null==value){
			value = 0;
		}
		value += 1;
		put(key,value);
	}
	
	public void inc(Collection<String> keys){
		for(String key:keys){
			inc(key);
		}
	}
	
	public String report(double sum){
		String ret = "";
		for(String key:keySet()){
			Integer value = get( key );
			// Keys whose count is above sum are skipped; a count of 3 with sum 8 gives "key=38%,",
			// and the trailing comma is kept.
			if(value <= sum){
				ret += String.format("%s=%1.0f%%,", key, 100*value/sum);
			}
		}
		return ret;
	}
}
