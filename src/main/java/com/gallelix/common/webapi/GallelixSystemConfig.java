/*
 * On first access, loads settings from the classpath bundles system-shared and then system into
 * one static map, and the later bundle overwrites keys from the earlier one. get and getX both
 * trigger the load and then read the map by underscore keys, so a property written as mongo.host
 * is read with P.mongo_host or getX("mongo_host").
 */
package com.gallelix.common.webapi;

import java.util.ResourceBundle;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * smartv配置文件配置
 * 依次读取 system-shared 和 system，后读的值覆盖先读的值。
 */
public class GallelixSystemConfig {
    private static final Logger log = Logger.getLogger(GallelixSystemConfig.class);
    /**
     * Keys are stored with dots turned into underscores; the map stays empty until a load stores
     * at least one entry.
     */
    private static TreeMap<String, String> data = new TreeMap<String, String>();

    public enum P {
        //服务
        cookie_web_domain,

        static_gallelix_domain,
        api_gallelix_domain,
        cs_gallelix_domain,
        box_gallelix_domain,
        weixin_gallelix_domain,
        server_pku_domain,
        api_ruyi_domain,
        nlp_ruyi_domain,
        dialog_ruyi_domain,
        search_gallelix_domain,
        scheduler_gallelix_domain,

        //模型
        models_path,

        //第三方 API
        amap_key,
        bmap_key,
        leancloud_app_id,
        leancloud_app_key,
        leancloud_api_url,
        qiniu_access_key,
        qiniu_secrete_key,
        qiniu_bucket_name,

        //mongo
        mongo_enabled,
        mongo_security_enabled,
        mongo_host,
        mongo_port,
        mongo_username,
        mongo_passwd,

        //cacheKvsMongoDB
        cache_mongodb_dbname,
        cache_mongodb_collectionname,

        //版本
        version,
        name,
        ;

        public String key() {
            return name().replace('_', '.');
        }
    }

    private static String normalizeKey(String key){
        return key.replace('.', '_');
    }

    /**
     * Synchronized so that concurrent first calls load only once. A non-empty map skips loading,
     * but if neither bundle gives any key, loading runs again on every lookup.
     */
    private static synchronized void init() {
        if (null != data && data.size() > 0) {
            return;
        }

        log.info("init config");

        String[] configFiles = {"system-shared", "system"};
        for (String configFile : configFiles) {
            // A missing bundle is logged and skipped, so the other bundle can still load.
            try {
                ResourceBundle sys = ResourceBundle.getBundle(configFile);

                //自定配置
                for (P p : P.values()) {
                    if (sys.containsKey(p.key())) {
                        data.put(p.name(), sys.getString(p.key()));
                    }
                }

                //System配置 `.`使用`_`替代
                for (String key : sys.keySet()) {
                    // Every bundle key is stored here, so the P keys copied above are written
                    // again under the same name with the same value.
                    String keyNorm = normalizeKey(key);
                    data.put(keyNorm, sys.getString(key));
                }

                log.info("loaded config " + configFile + " " + sys.keySet().size());
            } catch (Exception e) {
                e.printStackTrace();
                log.error("loadConfig " + configFile + " failed. cannot find file in classpath");
            }
        }

        log.info("loaded config " + data.size());
        // only the keys, the values hold passwords and secret keys
        log.info(data.keySet());
    }

    public static String get(P p) {
        init();
        return data.get(p.name());
    }

    /**
     * The key is looked up as given, so callers must pass the underscore form.
     */
    public static String getX(String key) {
        init();
        return data.get(key);
    }

    /**
     * True only when both version and name were loaded.
     */
    protected static boolean validate() {
        boolean ret = true;
        ret &= null != get(P.version);
        ret &= null != get(P.name);
        return ret;
    }
}
