/*
 * Tests ApiGson. Reads by path fall back to defaults, and writes by path create missing parents.
 * The tests cover copying and deep cloning, comparisons that ignore key order, extra output keys
 * and bracket width, conversions between text, objects and typed values, and loading JSON files as
 * UTF-8. Failing paths or parses generally yield null, or an empty value, instead of throwing.
 */
package com.gallelix.common.ext;

import static org.junit.Assert.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApiGsonTest {
	/**
	 * TemporaryFolder gives each test fresh files and removes them afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Gson fills and reads these fields by reflection, and its output keeps their declared order.
	 */
	static class Sample {
		String name;
		int count;
	}

	private static JsonObject obj(String text) {
		return ApiGson.fromString(text).getAsJsonObject();
	}

	@Test
	public void readsValuesWithDefaults() {
		JsonObject o = obj("{\"a\":{\"b\":7,\"d\":2.5,\"t\":true,\"ts\":\"true\",\"n\":null},"
				+ "\"list\":[\"p\",1,{\"q\":1}],\"objs\":[{\"k\":1},2],\"m\":{\"x\":\"1\",\"y\":2}}");
		assertEquals(7, ApiGson.getIntValue(o, new String[]{"a", "b"}, -1));
		assertEquals(-1, ApiGson.getIntValue(o, new String[]{"a", "missing"}, -1));
		// "a" holds an object, not a number, so the default -1 comes back.
		assertEquals(-1, ApiGson.getIntValue(o, "a", -1));
		assertEquals(7L, ApiGson.getLongValue(o, new String[]{"a", "b"}, 0));
		assertEquals(2.5, ApiGson.getDoubleValue(o, new String[]{"a", "d"}, 0), 0);
		assertTrue(ApiGson.getBooleanValue(o, new String[]{"a", "t"}, false));
		// The string "true" is not read as boolean true, so the default false is returned.
		assertFalse(ApiGson.getBooleanValue(o, new String[]{"a", "ts"}, false));
		// The number 7 reads as the string "7", and a JSON null falls back to the default.
		assertEquals("7", ApiGson.getStringValue(o, new String[]{"a", "b"}, null));
		assertEquals("dflt", ApiGson.getStringValue(o, new String[]{"a", "n"}, "dflt"));
		assertNull(ApiGson.getStringValue(o, "nothing"));
		// A path that runs through a number yields null, and an empty path returns the root
		// itself.
		assertNull(ApiGson.getValue(o, new String[]{"a", "b", "c"}));
		assertSame(o, ApiGson.getValue(o, new String[0]));
		assertEquals(2, ApiGson.getJsonObjectValue(o, "m").size());
		// A value that is not an array yields an empty array rather than null.
		assertEquals(0, ApiGson.getJsonArrayValue(o, "a").size());

		// Only primitives are kept, and 1 becomes "1"; the nested object is dropped, and in objs
		// the number 2 is dropped.
		assertEquals(Arrays.asList("p", "1"), ApiGson.getListStringValue(o, "list"));
		assertEquals(1, ApiGson.getListJsonObjectValue(o, "objs").size());
		HashMap<String, String> all = new HashMap<String, String>();
		all.put("x", "1");
		all.put("y", "2");
		assertEquals(all, ApiGson.getMapStringValue(o.get("m"), null));
		// With a key list, only listed keys present in the object are taken, so the missing "z" is
		// skipped.
		assertEquals(Collections.singletonMap("x", "1"), ApiGson.getMapStringValue(o.get("m"), new String[]{"x", "z"}));
		// The source order is a, list, objs, m, so listKeys returns the keys sorted.
		assertEquals(Arrays.asList("a", "list", "m", "objs"), new ArrayList<String>(ApiGson.listKeys(o)));

		// An empty object, an empty array, JsonNull and an empty string are all empty.
		assertTrue(ApiGson.isEmpty(new JsonObject()));
		assertTrue(ApiGson.isEmpty(new JsonArray()));
		assertTrue(ApiGson.isEmpty(JsonNull.INSTANCE));
		assertTrue(ApiGson.isEmpty(new JsonPrimitive("")));
		// The number 0 is not empty.
		assertFalse(ApiGson.isEmpty(new JsonPrimitive(0)));
	}

	@Test
	public void writesNestedFields() {
		JsonObject o = new JsonObject();
		// setValue creates the missing parent object "a".
		ApiGson.setValue(o, new String[]{"a", "b"}, "x");
		ApiGson.appendValue(o, new String[]{"a", "tags"}, new JsonPrimitive(1));
		ApiGson.appendValue(o, "list", new JsonPrimitive("y"));
		assertEquals(obj("{\"a\":{\"b\":\"x\",\"tags\":[1]},\"list\":[\"y\"]}"), o);
		// Appending to, or setting through, the string at a.b fails with null and leaves a.b as
		// "x".
		assertNull(ApiGson.appendValue(o, new String[]{"a", "b"}, new JsonPrimitive(2)));
		assertNull(ApiGson.setValue(o, new String[]{"a", "b", "c"}, "z"));
		assertEquals("x", ApiGson.getStringValue(o, new String[]{"a", "b"}, null));
		JsonElement zero = new JsonPrimitive(0);
		// When the path is missing, the default is stored and that same instance is returned.
		assertSame(zero, ApiGson.getAddJsonElement(o, new String[]{"c", "d"}, zero));
		assertEquals(0, ApiGson.getIntValue(o, new String[]{"c", "d"}, -1));

		// A null string value is not added at all.
		ApiGson.addProperty(o, "p", (String) null);
		ApiGson.addProperty(o, "i", 3);
		ApiGson.addProperty(o, "f", 1.5);
		assertFalse(o.has("p"));
		// With true, a value already present is skipped; the call returns the array's contents as
		// strings.
		ApiGson.addStringArray(o, "names", "u", true);
		ApiGson.addStringArray(o, "names", "v", true);
		assertEquals(Arrays.asList("u", "v"), ApiGson.addStringArray(o, "names", "v", true));
		assertEquals(Arrays.asList("u", "v", "v"), ApiGson.addStringArray(o, "names", "v", false));

		JsonObject target = new JsonObject();
		// copyValue reads from a path and writes to a key, or at 1022 reads from a key and writes
		// to a path, creating "deep" as it goes.
		ApiGson.copyValue(target, "copied", o, new String[]{"a", "b"});
		ApiGson.copyValue(target, new String[]{"deep", "i"}, o, "i");
		// A missing source yields null and copies nothing; copyValues likewise skips "missing".
		assertNull(ApiGson.copyValue(target, "none", o, "missing"));
		ApiGson.copyValues(target, o, new String[]{"f", "missing"});
		assertEquals(obj("{\"copied\":\"x\",\"deep\":{\"i\":3},\"f\":1.5}"), target);
		assertEquals(o, ApiGson.copyValues(new JsonObject(), o));

		// The clone is deep, so a change in its nested object leaves the original untouched.
		JsonObject copy = ApiGson.clone(o);
		copy.getAsJsonObject("a").addProperty("b", "changed");
		assertEquals("x", ApiGson.getStringValue(o, new String[]{"a", "b"}, null));
	}

	@Test
	public void comparesContent() {
		// The output reorders the keys, adds "extra" and writes the brackets in b as ASCII, and
		// the comparisons below still treat it as equal to expect.
		JsonObject expect = obj("{\"title\":\"会议\",\"a\":{\"x\":1,\"y\":[1,2]},\"b\":\"（注）\"}");
		JsonObject output = obj("{\"b\":\"(注)\",\"a\":{\"y\":[1,2],\"x\":1},\"title\":\"会议\",\"extra\":0}");
		assertTrue(ApiGson.compareTopLevel(expect, output, null));
		assertTrue(ApiGson.compareRecusive(expect, output, "", null));
		// The title field and each listed key must match; a key absent from both objects still
		// counts as a mismatch.
		assertTrue(ApiGson.compareSimple(output, expect, "title", Arrays.asList("a", "b"), null));
		assertFalse(ApiGson.compareSimple(output, expect, "title", Arrays.asList("a", "missing"), null));
		assertFalse(ApiGson.compareSimple(output, expect, "subject", Arrays.asList("a"), null));

		// Array order matters, and the string "1" differs from the number 1.
		assertFalse(ApiGson.compareTopLevel(obj("{\"a\":[2,1]}"), obj("{\"a\":[1,2]}"), null));
		assertFalse(ApiGson.compareTopLevel(obj("{\"a\":\"1\"}"), obj("{\"a\":1}"), null));
		// The key list limits the comparison to "a", so the difference in b is ignored.
		assertTrue(ApiGson.compareTopLevel(obj("{\"a\":1,\"b\":2}"), obj("{\"a\":1,\"b\":3}"), Arrays.asList("a")));
		assertFalse(ApiGson.compareRecusive(obj("{\"a\":[1]}"), obj("{\"a\":[1,2]}"), "", null));
		assertFalse(ApiGson.compareRecusive(obj("{\"a\":1}"), obj("{\"a\":{}}"), "", null));
		assertFalse(ApiGson.compareRecusive(obj("{\"a\":1}"), obj("{\"b\":1}"), "", null));
		JsonObject withNull = obj("{\"a\":null,\"b\":1}");
		// A null matches null, but not 0.
		assertTrue(ApiGson.compareRecusive(withNull, withNull, "", null));
		assertFalse(ApiGson.compareRecusive(withNull, obj("{\"a\":0,\"b\":1}"), "", null));
		// The canonical form is a list of tokens with the keys sorted; printing that list gives
		// the bracketed, comma-separated text.
		assertEquals("[{, \"a\":, 1, ,, \"b\":, [, 2, ], }]", ApiGson.toCanonicalString(obj("{\"b\":[2],\"a\":1}")));
	}

	@Test
	public void canonicalFormKeepsJsonNull() {
		// A null element still counts in arrays, so [null,1] differs from [1].
		assertFalse(ApiGson.compareTopLevel(obj("{\"a\":[null,1]}"), obj("{\"a\":[1]}"), null));
		assertEquals("[[, 1, ,, null, ,, 2, ]]", ApiGson.toCanonicalString(ApiGson.fromString("[1,null,2]")));
	}

	@Test
	public void convertsTextAndObjects() {
		// A bare number parses to a primitive, while empty or truncated text gives null.
		assertEquals(new JsonPrimitive(5), ApiGson.fromString("5"));
		assertNull(ApiGson.fromString(""));
		assertNull(ApiGson.fromString("{\"a\":"));
		assertEquals("5", ApiGson.toStringPretty("5"));
		// Text that cannot be parsed pretty-prints as "null", and the pretty form keeps "<b>"
		// unescaped.
		assertEquals("null", ApiGson.toStringPretty("{\"a\":"));
		assertEquals("{\n  \"a\": \"<b>\"\n}", ApiGson.toStringPretty(obj("{\"a\":\"<b>\"}")));
		// A null element converts to null, not to the text "null".
		assertNull(ApiGson.toString(null));

		Sample sample = new Sample();
		sample.name = "n";
		sample.count = 2;
		JsonElement e = ApiGson.fromObject(sample);
		// The output follows the field order name, then count.
		assertEquals("{\"name\":\"n\",\"count\":2}", ApiGson.toString(e));
		assertEquals("n", ApiGson.toObject(e, Sample.class).name);
		assertEquals(2, ApiGson.fromJson("{\"count\":2}", Sample.class).count);
		List<Integer> list = ApiGson.fromJson("[1,2]", new TypeToken<List<Integer>>() {}.getType());
		assertEquals(Arrays.asList(1, 2), list);
		assertEquals("[1,2]", ApiGson.toJson(list, new TypeToken<List<Integer>>() {}.getType()));

		assertEquals("[\"x\",\"y\"]", ApiGson.toString(ApiGson.genJsonArray(Arrays.asList("x", "y"))));
		// genJsonObject stores each value as a string, so 1 becomes "1".
		assertEquals("{\"k\":\"1\"}", ApiGson.toString(ApiGson.genJsonObject(Collections.singletonMap("k", 1))));
	}

	@Test
	public void loadsJsonFromFile() throws Exception {
		File object = tmp.newFile("object.json");
		Files.write(object.toPath(), "{\"名\":\"值\"}".getBytes(StandardCharsets.UTF_8));
		File array = tmp.newFile("array.json");
		Files.write(array.toPath(), "[1,2]".getBytes(StandardCharsets.UTF_8));

		// The file is read as UTF-8, so the Chinese key and value survive.
		assertEquals("值", ApiGson.loadJsonObjectFromFile(object.getPath()).get("名").getAsString());
		assertEquals(2, ApiGson.loadJsonArrayFromFile(array.getPath()).size());
		// Reading an object file as an array, or reading a missing file, gives null.
		assertNull(ApiGson.loadJsonArrayFromFile(object.getPath()));
		assertNull(ApiGson.loadJsonObjectFromFile(new File(tmp.getRoot(), "missing.json").getPath()));
	}
}
