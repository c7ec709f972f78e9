/*
 * Runs ApiKv as a two-tier store whose first tier is read directly through ApiMongoCache and whose
 * second is ApiKv2. It covers put, update and delete by object id, first-tier entries that have
 * expired, and a second-tier hit being copied into the first tier.
 */
package com.gallelix.common.ext;

import static org.junit.Assert.*;

import com.gallelix.common.stubs.StandIns;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApiKvTest {

	@BeforeClass
	public static void start() throws Exception {
		StandIns.startStores();
	}

	@Test
	public void firstTierPutGetUpdateDelete() {
		ApiKv kv = new ApiKv();
		JsonElement value = ApiGson.fromString("{\"a\":[1,2.5,\"x\"]}");
		// Each test uses its own keys in the shared KvTest table, so test order does not matter.
		String id = kv.put("KvTest", (String) null, "k1", value);
		assertNotNull(id);
		DataKvItem item = kv.get("KvTest", "k1");
		assertEquals(id, item.getObjectId());
		assertEquals(value, item.getValue());

		assertEquals(id, kv.put("KvTest", item, "k1", new JsonPrimitive(7)));
		assertEquals(new JsonPrimitive(7), kv.get("KvTest", "k1").getValue());

		assertTrue(kv.delete("KvTest", id));
		// After delete the first tier has no entry for k1 either.
		assertNull(ApiMongoCache.get("KvTest", "k1"));
		assertFalse(kv.delete("KvTest", id));
	}

	@Test
	public void expiredEntryIsAMissAndRemoved() {
		ApiKv kv = new ApiKv();
		// An expire of -1 stores an entry that is already stale: it is in the first tier, but get
		// treats it as a miss and removes it.
		kv.put("KvTest", null, "old", new JsonPrimitive("v"), -1);
		assertNotNull(ApiMongoCache.get("KvTest", "old"));
		assertNull(kv.get("KvTest", "old"));
		assertNull(ApiMongoCache.get("KvTest", "old"));

		kv.put("KvTest", null, "fresh", new JsonPrimitive("v"), 10);
		assertEquals(new JsonPrimitive("v"), kv.get("KvTest", "fresh").getValue());
	}

	@Test
	public void secondTierHitIsCopiedIntoTheFirst() {
		new ApiKv2().put("KvTest", (String) null, "far", new JsonPrimitive("there"));
		// Writing through ApiKv2 leaves the first tier empty, so the next get must go to the
		// second tier.
		assertNull(ApiMongoCache.get("KvTest", "far"));

		assertEquals(new JsonPrimitive("there"), new ApiKv().get("KvTest", "far").getValue());
		// the next get hits the copy in the first tier and gives the same value
		assertEquals(new JsonPrimitive("there"), new ApiKv().get("KvTest", "far").getValue());
		assertEquals(new JsonPrimitive("there"), ApiMongoCache.get("KvTest", "far").get("value"));
		// The copy in the first tier carries expire 0, and the second get above still finds it.
		assertEquals(0, ApiMongoCache.get("KvTest", "far").get("expire").getAsLong());
	}
}
