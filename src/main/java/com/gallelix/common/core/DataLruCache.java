package com.gallelix.common.core;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Evicts the least recently used key. Index order runs from oldest at the head to newest at the
 * tail.
 */
public class DataLruCache<T> {
	int sizeLimit;
	HashMap<String, T> data = new HashMap<String, T>();
	LinkedList<String> index = new LinkedList<String>();

	public DataLruCache(int limit) {
		this.sizeLimit = limit;
	}

	public void put(String key, T value) {
		index.remove(key);
		index.add(key);

		data.put(key, value);

		// Eviction runs after the key is added, so at most sizeLimit entries are kept.
		updateLimit();
	}

	public T get(String key) {
		// move up the key index, update lru; only held keys are in the index
		if (data.containsKey(key)) {
			index.remove(key);
			index.add(key);
		}

		return data.get(key);
	}

	public void remove(String key) {
		index.remove(key);
		data.remove(key);
	}

	public void clear() {
		index.clear();
		data.clear();
	}

	public int size() {
		return data.size();
	}

	private void updateLimit() {
		if (index.size() > sizeLimit) {
			String keyOld = index.removeFirst();
			data.remove(keyOld);
		}
	}

}
