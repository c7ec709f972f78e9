/*
 * Tests DataLruCache with a limit of two: a read refreshes a key, a put of a held key replaces its
 * value without eviction, and a read that misses changes nothing.
 */
package com.gallelix.common.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class DataLruCacheTest {

	@Test
	public void evictsLeastRecentlyUsedAtTheLimit() {
		DataLruCache<Integer> cache = new DataLruCache<Integer>(2);
		cache.put("a", 1);
		cache.put("b", 2);
		// Reading a makes b the least recently used entry, so putting c evicts b.
		assertEquals(Integer.valueOf(1), cache.get("a"));
		cache.put("c", 3);
		assertEquals(2, cache.size());
		assertNull(cache.get("b"));
		assertEquals(Integer.valueOf(1), cache.get("a"));

		// a put of a key already held evicts nothing
		cache.put("c", 4);
		assertEquals(Integer.valueOf(1), cache.get("a"));
		assertEquals(Integer.valueOf(4), cache.get("c"));

		cache.remove("a");
		assertEquals(1, cache.size());
		cache.clear();
		assertEquals(0, cache.size());
	}

	@Test
	public void getOfAMissingKeyLeavesTheIndexAlone() {
		DataLruCache<Integer> cache = new DataLruCache<Integer>(2);
		cache.put("a", 1);
		cache.put("b", 2);
		// These misses add no entries, so after c, d and e only the latest two remain.
		assertNull(cache.get("x"));
		assertNull(cache.get("y"));
		cache.put("c", 3);
		cache.put("d", 4);
		cache.put("e", 5);
		assertEquals(2, cache.size());
		assertEquals(Integer.valueOf(4), cache.get("d"));
		assertEquals(Integer.valueOf(5), cache.get("e"));
	}
}
