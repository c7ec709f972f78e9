/*
 * Static helpers around Gson's tree model: reads that fall back to a caller's default, writes
 * along paths that create missing intermediate objects, conversions between text, Java objects and
 * trees, and two ways to compare expected JSON with actual JSON. Reads go through getValue, by one
 * name or by a path, and then a getAs converter that returns the default when the element is
 * missing or of the wrong kind. Writes by path go through getAddJsonElement, which setValue,
 * appendValue and the path forms of copyValue use to reach or create the parent. Comparisons use
 * either compareTopLevel's canonical token strings or compareRecusive's recursive walk, with debug
 * logging of each mismatch. The only shared state is the static default Gson used by fromJson and
 * toJson.
 */
package com.gallelix.common.ext;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.gallelix.common.core.ApiFile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class ApiGson {
	/**
	 * Default-configured Gson shared by fromJson and toJson; toStringPretty builds its own
	 * instance because it needs different settings.
	 */
	private static Gson gson = new Gson();
	
	/**
	 * Sets a string property, replacing any value under the same name. A null or non-object
	 * element, a null name or a null value is ignored without error, so callers need not check
	 * first.
	 */
	public static void addProperty(JsonElement ele, String p, String v) {
		if ((null == ele) || (!ele.isJsonObject())) {
			return;
		}
		
		if ((null == p) || (null == v)) {
			return;
		}
		
		ele.getAsJsonObject().addProperty(p, v);
	}
	
	/**
	 * Same as the string form, but an int value cannot be null, so only the element and the name
	 * are checked.
	 */
	public static void addProperty(JsonElement ele, String p, int v) {
		if ((null == ele) || (!ele.isJsonObject())) {
			return;
		}
		
		if (null == p) {
			return;
		}
		
		ele.getAsJsonObject().addProperty(p, v);
	}
	
	public static void addProperty(JsonElement ele, String p, double v) {
		if ((null == ele) || (!ele.isJsonObject())) {
			return;
		}
		
		if (null == p) {
			return;
		}
		
		ele.getAsJsonObject().addProperty(p, v);
	}
	
	/**
	 * Reads the field as a string list, appends the value and writes the whole list back as a new
	 * string array that replaces the field. The list is rebuilt through getAsString, so number
	 * entries become strings and non-primitive entries are dropped: [1,{"x":2},"a"] plus "b"
	 * becomes ["1","a","b"]. With should_unique, adding "a" to ["a"] leaves the content as it was,
	 * but the field is still rewritten.
	 */
	public static List<String> addStringArray(JsonObject json_data, String field, String value, boolean should_unique) {
		List<String> ret = getListStringValue(json_data, field);
		// A null value returns the current contents without touching the field.
		if (null == value) {
			return ret;
		}
		
		if (!should_unique) {
			ret.add(value);
		} else if (!ret.contains(value)) {
			ret.add(value);
		}

		// With no object the list is still returned, holding only the value, since
		// getListStringValue gave an empty list.
		if (null != json_data) {
			json_data.add(field, ApiGson.genJsonArray(ret));
		}
		return ret;
	}

    /**
     * Deep copy by printing to text and parsing it back, so the result shares no elements with the
     * source.
     */
    public static JsonObject clone(JsonObject src) {
        return ApiGson.fromString(ApiGson.toString(src)).getAsJsonObject();
    }

    /**
     * Logs at debug level only, so the comparison trace appears only when debug logging is on for
     * this class.
     */
    private static void log(String msg) {
        Logger.getLogger(ApiGson.class).debug(msg);
    }


    //walks the fields of value_expect; extra fields in value_output are ignored
    public static boolean compareRecusive(JsonElement value_expect, JsonElement value_output, String field, Collection<String> list_field_for_compare) {
        // A Java null on either side, meaning a missing value rather than a JSON null, counts as a
        // mismatch.
        if ((null == value_expect) || (null == value_output)) {
            return false;
        }

        //compare primitives on string level
        if (value_expect.isJsonPrimitive() && value_output.isJsonPrimitive()) {

            // Primitives are compared by their text after ApiChinese.normalize_punc, so the number
            // 1 and the string "1" match here, unlike in compareTopLevel.
            String str_output = ApiChinese.normalize_punc(value_output.getAsString());
            String str_expect = ApiChinese.normalize_punc(value_expect.getAsString());
            if (str_output.equals(str_expect)) {
                return true;
            } else {
                log("--->mismatched [primitive] field " + field);
                log("acutal" + value_output);
                log("expect" + value_expect);
                return false;
            }
        } else if (value_expect.isJsonArray() && value_output.isJsonArray()) {
            JsonArray json_expect = value_expect.getAsJsonArray();
            JsonArray json_output = value_output.getAsJsonArray();

            // Arrays must be the same length and are matched by position. The label is not
            // extended for elements, so the log names only the array field.
            if (json_expect.size() != json_output.size()) {
                log("--->mismatched [array] field " + field);
                log("acutal" + ApiGson.toString(value_output));
                log("expect" + ApiGson.toString(value_expect));
                return false;
            }

            // The &= keeps visiting the elements after a failure, so each mismatched element is
            // logged, while the object branch below stops at the first failing key.
            boolean ret = true;
            for (int i = 0; i < json_expect.size(); i ++) {
                ret &= compareRecusive(json_expect.get(i), json_output.get(i), field, list_field_for_compare);
            }

            return ret;
        } else if (value_expect.isJsonObject() && value_output.isJsonObject()) {
            JsonObject json_expect = value_expect.getAsJsonObject();
            JsonObject json_output = value_output.getAsJsonObject();

            boolean ret = true;
            // Only the keys of the expected object are walked, so extra keys in the output are
            // accepted. Example: expect {"a":1} against output {"a":"1","b":2} gives true.
            for (Map.Entry<String, JsonElement> entry: json_expect.entrySet()) {
                String field_new = entry.getKey();

                if (!json_output.has(field_new)) {
                    log("---> missing field " + field +"."+field_new);
                    return false;
                }

                value_expect = entry.getValue();
                value_output = json_output.get(field_new);
                // The label grows as a dotted path, for example "root.user.name", which the log
                // lines use.
                ret = ret & compareRecusive(value_expect, value_output, field + "." + field_new,  list_field_for_compare);
                if (!ret) {
                    return false;
                }
            }
            return ret;
        } else if (value_expect.isJsonNull() && value_output.isJsonNull()) {
            return true;
        } else {
            log("---> mismatched type " + field);
            return false;
        }
    }

    /**
     * Checks an actual object against an expected one in three steps: the title field must be a
     * primitive, every required field must be present, and then compareTopLevel must pass. Here
     * the output comes first, but compareTopLevel takes the expected value first.
     */
    public static boolean compareSimple(JsonObject json_output,
                                        JsonObject json_expect,
                                        String field_title,
                                        Collection<String> list_field_required,
                                        Collection<String> list_field_for_compare
    ) {
        log(">>>>>Start validation -------");
        // getStringValue returns null for a missing or non-primitive title and also when
        // json_output is null, so each of these ends validation early.
        String title = getStringValue(json_output, field_title);
        if (null == title) {
            log("<<<<< missing title field " + field_title);
            return false;
        }
        log("[title]" + title);

        boolean isMissingRequiredField = false;
        // Every required field is checked before failing, so the log lists all missing fields, not
        // only the first.
        for(String field: list_field_required) {
            if(!json_output.has(field)) {
                log("missing required field " + field);
                isMissingRequiredField = true;
            }
        }
        if (isMissingRequiredField) {
            log("<<<<<<< missing required fields");
            return false;
        }

        boolean isSame = compareTopLevel(json_expect, json_output, list_field_for_compare);
        log("<<<<<<< validate end with " + isSame);
        return isSame;
    }

	/**
	 * Compares only the top-level keys of the expected object, each through its canonical token
	 * string, so key order in nested objects does not matter but array order and value type do. A
	 * null or empty list_field_for_compare compares every expected key; a non-empty one limits the
	 * check, e.g. ["id"] checks only "id". Keys found only in the output are ignored.
	 */
	public static boolean compareTopLevel(JsonElement value_expect, JsonElement value_output, Collection<String> list_field_for_compare) {
		if (value_expect.isJsonObject() && value_output.isJsonObject()) {
			JsonObject json_expect = value_expect.getAsJsonObject();
			JsonObject json_output = value_output.getAsJsonObject();

			for(Map.Entry<String, JsonElement> entry: json_expect.entrySet()) {
				String name = entry.getKey();
				
				if (null != list_field_for_compare) {
					if (list_field_for_compare.size() > 0) {
						if (!list_field_for_compare.contains(name)) {
							continue;//only compare listed fields
						}
					}
				}
				
				if(!json_output.has(name)) {
					log("--->missing " + name);
					log("<<<<<<< validate false");
					return false;
				}

                // Both sides get the same canonical form and the same ApiChinese.normalize_punc
                // pass before the string compare, so equal data gives equal strings.
                String str_output = ApiGson.toCanonicalListString(json_output.get(name)).toString();
                String str_expect = ApiGson.toCanonicalListString(entry.getValue()).toString();

                str_output = ApiChinese.normalize_punc(str_output);
                str_expect = ApiChinese.normalize_punc(str_expect);

                if (! str_expect.equals(str_output) ) {
					log("--->mismatched field " + name);
					log("acutal" + str_output);
					log("expect" + str_expect);
					log("<<<<<<< validate false");
					return false;
				}
			}

			log("<<<<<<< validate true");
			return true;
		}

		// Anything other than two objects, arrays included, fails.
		log("<<<<<<< validate false, need json object");
		return false;
	}
	
	/**
	 * Copies one source field into one target field. Returns the copied element, or null when
	 * either object is null or the source field is missing. The element is added as is, so source
	 * and target share it.
	 */
	public static JsonElement copyValue(
        JsonObject target,
        String field_target,
        
        JsonObject src,
        String field_src
    ){
        if (null == src) {
            return null;
        }
        
        if (null == target) {
            return null;
        }
    
        JsonElement e = getValue(src, field_src);

        if (null != e) {
            target.add(field_target, e);
            return e;
        }

        return null;
    }

    /**
     * The source is read along a nested path; the target is a top-level field.
     */
    public static JsonElement copyValue(
        JsonObject target,
        String field_target,
        
        JsonObject src,
        String[] field_path
    ){
        if (null == src) {
            return null;
        }
        
        if (null == target) {
            return null;
        }
    
        JsonElement e = getValue(src, field_path);
        if (null != e) {
            target.add(field_target, e);
            return e;
        }

        return null;
    }
    
    /**
     * The target is written along a path through setValue, which creates missing intermediate
     * objects. The result is null when a step of the target path exists but is not an object.
     */
    public static JsonElement copyValue(
        JsonObject target,
        String[] field_path_target,
        
        JsonObject src,
        String field_src
    ){
        if (null == src) {
            return null;
        }
        
        if (null == target) {
            return null;
        }
    
        JsonElement e = getValue(src, field_src);

        if (null != e) {
            return setValue(target, field_path_target, e);
        }

        return null;
    }

    /**
     * Both sides use paths, with the same null results as the other overloads.
     */
    public static JsonElement copyValue(
        JsonObject target,
        String[] field_path_target,
        
        JsonObject src,
        String[] field_path
    ){
        if (null == src) {
            return null;
        }
        
        if (null == target) {
            return null;
        }
    
        JsonElement e = getValue(src, field_path);
        if (null != e) {
            return setValue(target, field_path_target, e);
        }

        return null;
    }
    
    /**
     * Walks the path from ele. It inserts an empty object for each missing intermediate step and
     * defaultValue for a missing last step, then returns the element at the end. Example: {} with
     * path [a,b] and default [] becomes {"a":{"b":[]}}, and that array is returned. An existing
     * last value is returned whatever its kind. If a step reaches a non-object, e.g. {"a":5} with
     * path [a,b], the result is null, and any steps created before that remain.
     */
    public static JsonElement getAddJsonElement(JsonElement ele, String[] field_path, JsonElement defaultValue) {
        if((null == field_path) || (0 == field_path.length)) {
            return null;
        }
        
        //traverse all the elements along the path
        //add new element if field is missing
        JsonElement cur = ele;
        for(int i = 0; i < field_path.length; i++) {
            String field = field_path[i];
            JsonObject curObject = getAsJsonObject(cur, null);
            if (null == curObject) {
                return null;
            }

            if (curObject.has(field)) {
                cur = curObject.get(field);
            } else {
                if (i < field_path.length - 1) {
                    cur = new JsonObject();
                } else {
                    // The default instance itself is inserted, so callers pass a fresh element and
                    // can change the tree by changing the returned one.
                    cur = defaultValue;
                }

                curObject.add(field, cur);
            }
        }
      
        return cur;
    }
    
    /**
     * Wraps the single field in a one-step path.
     */
    public static JsonElement appendValue(
        JsonElement ele,
        String field,
        JsonElement v
    ) {
        String[] field_path = new String[1];
        field_path[0] = field;
        
        return appendValue(ele, field_path, v);
    }
    
    /**
     * Appends v to the array at the path, creating the array and any missing parents when absent.
     * Example: {} with [tags] and "x" gives {"tags":["x"]}. Returns v, or null when the field
     * holds something other than an array or the path cannot be walked.
     */
    public static JsonElement appendValue(
        JsonElement ele,
        String[] field_path,
        JsonElement v
    ) {
        if ((null == field_path) || (0 == field_path.length)) {
            return null;
        }
        
        if (null == v) {
            return null;
        }
        
        if (null == ele) {
            return null;//only update existing json object
        }

        JsonElement baseElement = getAddJsonElement(ele, field_path, new JsonArray());

        JsonArray baseArray = getAsJsonArray(baseElement, null);      
        if (null == baseArray) {
            return null;
        }

        baseArray.add(v);      
        return v;
    }

    public static JsonElement setValue(
            JsonElement ele,
            String[] field_path,
            String v
    ) {
        return setValue(ele, field_path, new JsonPrimitive(v));
    }
    
    /**
     * Sets v at the last step of the path, creating parent objects as needed and overwriting any
     * existing value. Example: {} with [a,b,c] gives {"a":{"b":{"c":v}}}. The first two steps go
     * to getAddJsonElement with a new object as the default, and c is then added on the object it
     * returns.
     */
    public static JsonElement setValue(
            JsonElement ele,
            String[] field_path,
            JsonElement v
    ) {
        if ((null == field_path) || (0 == field_path.length)) {
            return null;
        }
        
        if (null == v) {
            return null;
        }
        
        if (null == ele) {
            return null;//only update existing json object
        }

        JsonElement baseElement = ele;
        // A one-step path sets the value directly on ele, which must itself be an object.
        if(field_path.length > 1) {
            String[] field_path_base = Arrays.copyOf(field_path, field_path.length - 1);
            baseElement = getAddJsonElement(ele, field_path_base, new JsonObject());
        }

        String field = field_path[field_path.length - 1];
        JsonObject baseObject = getAsJsonObject(baseElement, null);

        if (null == baseObject) {
            return null;
        }
        
        baseObject.add(field, v);
        return v;
    }
    
    /**
     * Empty means Java null, JSON null, an empty array or object, or the empty string. Numbers and
     * booleans are never empty, and " " is not empty.
     */
    public static boolean isEmpty(JsonElement ele) {
    	if (null == ele) {
    		return true;
    	}
    	
    	if (ele.isJsonArray()) {
    		return ele.getAsJsonArray().size() == 0;
    	} else if (ele.isJsonObject()) {
    		return ele.getAsJsonObject().entrySet().size() == 0;
    	} else if (ele.isJsonNull()) {
    		return true;
    	} else {
    		JsonPrimitive p = ele.getAsJsonPrimitive();
    		
    		if (p.isString()) {
    			return p.getAsString().isEmpty();
    		} else {
    			return false;
    		}
    	}
    }

     /**
      * Adds every source entry to the target, overwriting keys with the same name, and returns the
      * target; the elements are shared, not cloned.
      */
     public static JsonObject copyValues(
        JsonObject target,
        JsonObject src
    ){
        if (null == src) {
            return null;
        }
        
        if (null == target) {
            return null;
        }
    
        for(Map.Entry<String, JsonElement> entry: src.entrySet()) {
            target.add(entry.getKey(), entry.getValue());
        }
        return target;
    }

     /**
      * list_field must not be null. src.get returns null only for a missing key, so a field that
      * holds JSON null is still copied as JSON null.
      */
     public static JsonObject copyValues(
        JsonObject target,
        JsonObject src,
        String[] list_field
    ){
        if (null == src) {
            return null;
        }
        
        if (null == target) {
            return null;
        }

        for(String field: list_field) {
            if (null != src.get(field)) {
                target.add(field, src.get(field));
            }
        }
        return target;
    }

	/**
	 * Both fromJson forms use the shared default Gson; the Type form is for generic targets such
	 * as a List of some class.
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
    
    public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}
    
    
    public static JsonElement fromString(String text){
        // Only null or empty text, or a syntax error, gives null.
        if (null == text || text.isEmpty()) {
            return null;
        }

        try {
            JsonParser parser = new JsonParser();
		    return parser.parse(text);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
    
    /**
     * Goes through text, so the tree reflects Gson's default serialization, which leaves out
     * fields whose value is null.
     */
    public static JsonElement fromObject(Object obj) {
    	return ApiGson.fromString(ApiGson.toJson(obj));
    }

     /**
      * A null element gives null text, for which Gson's fromJson returns null.
      */
     public static <T> T toObject(JsonElement jsonData, Class<T> clazz) {
        String json_data = toString(jsonData);
        return fromJson(json_data, clazz);
    }

     /**
      * Each string becomes a string primitive. Null or empty input gives an empty array, never
      * null.
      */
     public static JsonArray genJsonArray(Collection<String> data) {
        JsonArray ret = new JsonArray();
        if (null == data) {
            return ret;
        }
        if (data.size() <= 0) {
            return ret;
        }

        for (String v: data) {
            ret.add(new JsonPrimitive(v));
        }

        return ret;
    }

    /**
     * Keys and values are stored through toString, so every value becomes a JSON string: a map
     * entry 5 -> true becomes "5":"true".
     */
    public static JsonObject genJsonObject(Map data) {
        JsonObject ret = new JsonObject();
        if (null == data) {
            return ret;
        }

        for (Object ent: data.entrySet()) {
            Map.Entry entry = (Map.Entry)ent;
            ret.addProperty(entry.getKey().toString(), entry.getValue().toString());
        }
        return ret;
    } 

    /**
     * Only a real boolean primitive is read; the string "true" or the number 1 gives the default.
     */
    public static boolean getAsBoolean(JsonElement ele, boolean defaultValue) {
        if (null == ele) {
            return defaultValue;
        }

        if (!ele.isJsonPrimitive()) {
            return defaultValue;
        }

        if (!ele.getAsJsonPrimitive().isBoolean()) {
            return defaultValue;
        }

        return ele.getAsBoolean();
    }
    
    /**
     * Only the kind is checked, so any primitive goes to Gson for conversion: the string "2.5"
     * gives 2.5. A non-numeric string or a boolean throws Gson's NumberFormatException instead of
     * giving the default.
     */
    public static double getAsDouble(JsonElement ele, double defaultValue) {
        if (null == ele) {
            return defaultValue;
        }

        if (!ele.isJsonPrimitive()) {
            return defaultValue;
        }
        
        return ele.getAsDouble();
    }
    
    /**
     * Converted by Gson as in getAsDouble. A fractional number is truncated toward zero, so 3.7
     * gives 3.
     */
    public static int getAsInt(JsonElement ele, int defaultValue) {
        if (null == ele) {
            return defaultValue;
        }

        if (!ele.isJsonPrimitive()) {
            return defaultValue;
        }
        
        return ele.getAsInt();
    }
    
    /**
     * Same rules as getAsInt but with long range, so a value such as 3000000000 is kept.
     */
    public static long getAsLong(JsonElement ele, long defaultValue) {
        if (null == ele) {
            return defaultValue;
        }

        if (!ele.isJsonPrimitive()) {
            return defaultValue;
        }
        
        return ele.getAsLong();
    }
    
    /**
     * Returns the array itself, so changes to it reach the tree; any other kind gives the default.
     */
    public static JsonArray getAsJsonArray(JsonElement ele, JsonArray defaultValue) {
        if (null != ele) {
            if (ele.isJsonArray()) {
                return ele.getAsJsonArray();
            }
        }

        return defaultValue;
    }

    public static JsonObject getAsJsonObject(JsonElement ele, JsonObject defaultValue) {
        if (null != ele) {
            if (ele.isJsonObject()) {
                return ele.getAsJsonObject();
            }
        }

        return defaultValue;
    }
    
    /**
     * Any primitive converts to text: 12 gives "12" and true gives "true". Objects, arrays and
     * JSON null give the default.
     */
    public static String getAsString(JsonElement ele, String defaultValue) {
        if (null != ele) {
            if (ele.isJsonPrimitive()) {
                return ele.getAsString();
            }
        }

        return defaultValue;
    }
    
    /**
     * Each typed getter pairs getValue, by name or by path, with the matching getAs converter, so
     * a missing field, a JSON null and a wrong kind all give defaultValue.
     */
    public static boolean getBooleanValue(JsonElement ele, String name, boolean defaultValue) {
        JsonElement v = getValue(ele, name);
        return getAsBoolean(v, defaultValue);
    }
    
    public static boolean getBooleanValue(JsonElement ele, String[] field_path, boolean defaultValue) {
        JsonElement v = getValue(ele, field_path);
        return getAsBoolean(v, defaultValue);
    }

    public static double getDoubleValue(JsonElement ele, String name, double defaultValue) {
        JsonElement v = getValue(ele, name);

        return getAsDouble(v, defaultValue);
    }

    public static double getDoubleValue(JsonElement ele, String[] field_path, double defaultValue) {
        JsonElement v = getValue(ele, field_path);
        
        return getAsDouble(v, defaultValue);
    }

    public static int getIntValue(JsonElement ele, String name, int defaultValue) {
        JsonElement v = getValue(ele, name);

        return getAsInt(v, defaultValue);
    }

    public static int getIntValue(JsonElement ele, String[] field_path, int defaultValue) {
        JsonElement v = getValue(ele, field_path);
        
        return getAsInt(v, defaultValue);
    }
    
    public static long getLongValue(JsonElement ele, String name, long defaultValue) {
        JsonElement v = getValue(ele, name);

        return getAsLong(v, defaultValue);
    }

    public static long getLongValue(JsonElement ele, String[] field_path, long defaultValue) {
        JsonElement v = getValue(ele, field_path);
        
        return getAsLong(v, defaultValue);
    }
    
    /**
     * The default is a new, detached array on each call, so adding to it does not change ele.
     */
    public static JsonArray getJsonArrayValue(JsonElement ele, String name) {
        return getJsonArrayValue(ele, name, new JsonArray());
    }
    
    public static JsonArray getJsonArrayValue(JsonElement ele, String name, JsonArray defaultValue) {
        JsonElement v = getValue(ele, name);
        return getAsJsonArray(v, defaultValue);
    }
    
    public static JsonArray getJsonArrayValue(JsonElement ele, String[] field_path) {
        return getJsonArrayValue(ele, field_path, new JsonArray());
    }
    
    public static JsonArray getJsonArrayValue(JsonElement ele, String[] field_path, JsonArray defaultValue) {
        JsonElement v = getValue(ele, field_path);
        return getAsJsonArray(v, defaultValue);
    }
    
    /**
     * An empty path returns ele unchanged. A step ends with null at a missing key or when the
     * current value is not an object; a JSON null partway along the path counts as not an object.
     */
    public static JsonElement getValue(JsonElement ele, String[] field_path) {
        for (String field: field_path) {
            if (null == ele) {
                return null;
            }
            if (!ele.isJsonObject()) {
                return null;
            }

            ele = ele.getAsJsonObject().get(field);
        }

        return ele;
    }

    /**
     * As with arrays, the default object is new and is not attached to ele.
     */
    public static JsonObject getJsonObjectValue(JsonElement ele, String[] field_path) {
        return getJsonObjectValue(ele, field_path, new JsonObject());
    }
    public static JsonObject getJsonObjectValue(JsonElement ele, String name) {
        return getJsonObjectValue(ele, name, new JsonObject());
    }

    public static JsonObject getJsonObjectValue(JsonElement ele, String name, JsonObject defaultValue) {
        JsonElement v = getValue(ele, name);
        return getAsJsonObject(v, defaultValue);
    }
    
    public static JsonObject getJsonObjectValue(JsonElement ele, String[] field_path, JsonObject defaultValue) {
        JsonElement v = ApiGson.getValue(ele, field_path);
        return ApiGson.getAsJsonObject(v, defaultValue); 
    }    

    /**
     * Keeps only the object entries of the array and skips primitives, arrays and nulls. The
     * objects returned are the ones in the tree.
     */
    public static List<JsonObject> getListJsonObjectValue(JsonElement ele, String name) {
        List<JsonObject> ret = new ArrayList<JsonObject>();
        JsonArray json_ary = getJsonArrayValue(ele, name, new JsonArray());

        for (JsonElement x: json_ary) {
            JsonObject entry = ApiGson.getAsJsonObject(x, null);
            if (null != entry) {
                ret.add(entry);
            }
        }
        return ret;
    }

    /**
     * Keeps only primitive entries and turns numbers and booleans into text. JSON null entries are
     * skipped because they are not primitives. Example: [1,null,"a",[2]] gives ["1","a"].
     */
    public static List<String> getListStringValue(JsonElement ele, String name) {
        List<String> ret = new ArrayList<String>();
        JsonArray json_ary = getJsonArrayValue(ele, name, new JsonArray());

        for (JsonElement x: json_ary) {
            String entry = ApiGson.getAsString(x, null);
            if (null != entry) {
                ret.add(entry);
            }
        }
        return ret;
    }
    
    public static List<String> getListStringValue(JsonElement ele, String[] field_path) {
        List<String> ret = new ArrayList<String>();
        JsonArray json_ary = getJsonArrayValue(ele, field_path, new JsonArray());

        for (JsonElement x: json_ary) {
            String entry = ApiGson.getAsString(x, null);
            if (null != entry) {
                ret.add(entry);
            }
        }
        return ret;
    }

    /**
     * With keys null, every entry of the object is read; otherwise only the listed keys that are
     * present. Values are read with Gson's getAsString, so the number 5 becomes "5". A non-object
     * ele is treated as an empty object and gives an empty map.
     */
    public static HashMap<String, String> getMapStringValue(JsonElement ele, String[] keys) {
        HashMap<String, String> ret = new HashMap<String, String>();
        JsonObject obj = getAsJsonObject(ele, new JsonObject());

        if (null == keys) {
            for(Map.Entry<String, JsonElement> e: obj.entrySet()) {
                ret.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            for(String key: keys) {
                if (obj.has(key)) {
                    ret.put(key, obj.get(key).getAsString());
                }
            }
        }

        return ret;
    }

    /**
     * A missing or non-primitive field gives null here, which compareSimple uses to detect a
     * missing title.
     */
    public static String getStringValue(JsonElement ele, String name) {
        return getStringValue(ele, name, null);
    }

    public static String getStringValue(JsonElement ele, String name, String defaultValue) {
        JsonElement v = getValue(ele, name);
        return getAsString(v, defaultValue);
    }

    public static String getStringValue(JsonElement ele, String[] field_path, String defaultValue) {
        JsonElement v = getValue(ele, field_path);
        
        return getAsString(v, defaultValue);
    }

    /**
     * Gson's get returns null for a missing key but JsonNull for a key set to null; the getAs
     * helpers treat both as absent.
     */
    public static JsonElement getValue(JsonElement object, String name) {
        if (null == object) {
            return null;
        }

        if (!object.isJsonObject()) {
            return null;
        }

        return object.getAsJsonObject().get(name);
    }

	
    /**
     * The TreeSet returns the keys in sorted order; a non-object gives an empty set.
     */
    public static Collection<String> listKeys(JsonElement ele) {
    	Collection<String> ret = new TreeSet<String>();
    	if (null == ele) {
    		return ret;
    	}
    	
    	if (!ele.isJsonObject()) {
    		return ret;
    	}
    	
    	for(Map.Entry<String, JsonElement> entry: ele.getAsJsonObject().entrySet()) {
		    ret.add(entry.getKey());
	    }
    	
    	return ret;
    }
    
    /**
     * Gives null when the text fails to parse or parses to something other than an array; the
     * object loader below does the same for objects.
     */
    public static JsonArray loadJsonArrayFromFile(String filepath) {
        return getAsJsonArray(fromString(ApiFile.readFile(filepath)), null);
    }
    
    public static JsonObject loadJsonObjectFromFile(String filepath) {
        return getAsJsonObject(fromString(ApiFile.readFile(filepath)), null);
    }

    /**
     * The result is the token list's List.toString, so tokens are joined by ", " inside square
     * brackets. It is meant for comparison and is not valid JSON.
     */
    public static String toCanonicalString(JsonElement ele) {
        return toCanonicalListString(ele).toString();
    }

    /**
     * Builds a token list that is the same for equal content regardless of object key order. Array
     * order still matters. A primitive keeps its JSON form, so the string "1" and the number 1
     * differ. A JSON null gives the token null.
     */
    public static List<String> toCanonicalListString(JsonElement json_ele) {
        ArrayList<String> ret = new ArrayList<String>();
        if (null == json_ele) {
            return ret;
        }
        if (json_ele.isJsonArray()) {
            for(JsonElement ele: json_ele.getAsJsonArray()) {
                // The size check works because the opening bracket is inserted only after the
                // loop, so ret is empty before the first element and no leading comma is added.
                if (ret.size() > 0) {
                    ret.add(",");
                }
                ret.addAll(toCanonicalListString(ele));
            }

            ret.add(0, "[");
            ret.add("]");
            return ret;
        } else if ( json_ele.isJsonPrimitive() ) {
            // toString keeps the JSON form, so strings keep their quotes and stay distinct from
            // numbers.
            ret.add(json_ele.toString());
            return ret;
        } else if (json_ele.isJsonNull()) {
            ret.add("null");
            return ret;
        }
        else {
            JsonObject data = json_ele.getAsJsonObject();

            // Keys are sorted through a TreeSet, so objects with the same entries in a different
            // order give the same tokens. Example: {"b":1,"a":true} gives the tokens { "a": true ,
            // "b": 1 }.
            TreeSet<String> keys = new TreeSet<String>();
            for(Map.Entry<String, JsonElement> entry: data.entrySet()) {
                keys.add(entry.getKey());
            }

            for(String key: keys) {
                JsonElement v = data.get(key);

                if (ret.size() > 0) {
                    ret.add(",");
                }
                ret.add(String.format("\"%s\":", key));
                ret.addAll(toCanonicalListString(v));
            }

            ret.add(0, "{");
            ret.add("}");
            return ret;
        }
    }
    
    /**
     * Uses the shared default Gson; the Type form keeps generic type information when serializing.
     */
    public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
    
    public static String toJson(Object obj, Type typeToken) {
		return gson.toJson(obj, typeToken);
    }
    
    /**
     * Gives compact JSON text, or null for a null element, which fromString maps back to null.
     */
    public static String toString(JsonElement json) {
        if (null == json) {
            return null;
        }
        else {
            return json.toString();
        }
    }
    
    /**
     * Builds a new Gson on each call with pretty printing on and HTML escaping off, so characters
     * such as < and = stay as written.
     */
    public static String toStringPretty(JsonElement obj) {
        Gson gson=new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();
        return gson.toJson(obj);
    }

    /**
     * Text that fails to parse, or null or empty text, is printed as null.
     */
    public static String toStringPretty(String json_text) {
        JsonElement ele = fromString(json_text);
        return toStringPretty(ele);
    }
}
