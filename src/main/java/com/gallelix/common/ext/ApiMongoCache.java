package com.gallelix.common.ext;

import com.gallelix.common.webapi.GallelixSystemConfig;
import com.gallelix.common.webapi.GallelixSystemConfig.P;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mongodb.MongoClientSettings;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.UpdateOptions;
import com.mongodb.client.model.Updates;

import java.util.Collections;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.bson.types.ObjectId;

/**
 * Key-value entries on MongoDB, one document per group and key: group, key, value (kept in its JSON
 * type) and expire (epoch ms, 0 = never). The connection comes from GallelixSystemConfig.
 */
public class ApiMongoCache {

	private static MongoClient client;

	private static synchronized MongoCollection<Document> getCollection() {
		String dbname = GallelixSystemConfig.get(P.cache_mongodb_dbname);
		if (null == client) {
			ServerAddress address = new ServerAddress(GallelixSystemConfig.get(P.mongo_host),
					Integer.parseInt(GallelixSystemConfig.get(P.mongo_port)));
			MongoClientSettings.Builder builder = MongoClientSettings.builder()
					.applyToClusterSettings(b -> b.hosts(Collections.singletonList(address)));
			if (Boolean.parseBoolean(GallelixSystemConfig.get(P.mongo_security_enabled))) {
				builder.credential(MongoCredential.createCredential(GallelixSystemConfig.get(P.mongo_username),
						dbname, GallelixSystemConfig.get(P.mongo_passwd).toCharArray()));
			}
			client = MongoClients.create(builder.build());
		}
		return client.getDatabase(dbname).getCollection(GallelixSystemConfig.get(P.cache_mongodb_collectionname));
	}

	private static Bson byKey(String group, String key) {
		return Filters.and(Filters.eq("group", group), Filters.eq("key", key));
	}

	// wrapping lets any JSON type, not only an object, become a BSON value
	private static Object toBson(JsonElement value) {
		return Document.parse("{\"v\":" + ApiGson.toString(value) + "}").get("v");
	}

	private static long toExpire(int expireInMinute) {
		return 0 == expireInMinute ? 0 : System.currentTimeMillis() + expireInMinute * 60000L;
	}

	/**
	 * The document as JSON, with its id as the string "id"; null when there is none.
	 */
	public static JsonObject get(String group, String key) {
		Document doc = getCollection().find(byKey(group, key)).first();
		if (null == doc) {
			return null;
		}
		JsonObject ret = ApiGson.fromString(doc.toJson()).getAsJsonObject();
		ret.remove("_id");
		ret.addProperty("id", doc.getObjectId("_id").toHexString());
		return ret;
	}

	public static String add(String group, String key, JsonElement value, int expireInMinute) {
		Document doc = new Document("group", group).append("key", key)
				.append("value", toBson(value)).append("expire", toExpire(expireInMinute));
		getCollection().insertOne(doc);
		return doc.getObjectId("_id").toHexString();
	}

	/**
	 * Inserts the document when there is none for that group and key.
	 */
	public static void update(String group, String key, JsonElement value, int expireInMinute) {
		getCollection().updateOne(byKey(group, key),
				Updates.combine(Updates.set("value", toBson(value)), Updates.set("expire", toExpire(expireInMinute))),
				new UpdateOptions().upsert(true));
	}

	public static boolean delete(String id) {
		return getCollection().deleteOne(Filters.eq("_id", new ObjectId(id))).getDeletedCount() > 0;
	}
}
