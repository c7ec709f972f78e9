/*
 * Runs ApiKv2 against the stores from StandIns: put returns an object id, get gives back the value
 * and that id, a put given the earlier item keeps the id, and delete reports true once, then
 * false.
 */
package com.gallelix.common.ext;

import static org.junit.Assert.*;

import com.gallelix.common.stubs.StandIns;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApiKv2Test {

	@BeforeClass
	public static void start() throws Exception {
		// startStores starts the stores only once per JVM, so every test class shares them.
		StandIns.startStores();
	}

	@Test
	public void recordsPutReadUpdatedAndDeleted() {
		ApiKv2 kv = new ApiKv2();
		JsonElement value = ApiGson.fromString("{\"a\":[1,\"x\"]}");
		String id = kv.put("Kv2Test", (String) null, "k1", value);
		kv.put("Kv2Test", (String) null, "k2", new JsonPrimitive(5));
		DataKvItem item = kv.get("Kv2Test", "k1");
		assertEquals(value, item.getValue());
		assertEquals(id, item.getObjectId());
		assertEquals(new JsonPrimitive(5), kv.get("Kv2Test", "k2").getValue());

		assertEquals(id, kv.put("Kv2Test", item, "k1", new JsonPrimitive("new")));
		assertEquals(new JsonPrimitive("new"), kv.get("Kv2Test", "k1").getValue());

		assertTrue(kv.delete("Kv2Test", id));
		assertNull(kv.get("Kv2Test", "k1"));
		assertFalse(kv.delete("Kv2Test", id));
	}
}
