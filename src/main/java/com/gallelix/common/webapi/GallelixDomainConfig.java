/*
 * Maps four service keys to URLs made of a base host plus a fixed service path and caches them in
 * static maps. init sets or keeps the base and rebuilds every URL. get calls init first, so a
 * lookup with no earlier setup uses the production host.
 */
package com.gallelix.common.webapi;

import java.util.HashMap;

/**
 * 按环境拼出各服务的地址
 */
public class GallelixDomainConfig {

    public enum ENV {
        prod("https://www.calendar-service.example"),
        test("http://test.calendar-service.example"),
        local("http://localhost:8080"),;

        String url;

        ENV(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    static HashMap<GallelixSystemConfig.P, String> servicePath = null;
    static String curBaseUrl = null;
    static HashMap<GallelixSystemConfig.P, String> curSettings = new HashMap<>();

    public static void init(String baseUrl) {
        if (null == servicePath) {
            servicePath = new HashMap<>();

            servicePath.put(GallelixSystemConfig.P.box_gallelix_domain, "gallelix-box");
            servicePath.put(GallelixSystemConfig.P.cs_gallelix_domain, "gallelix-cs");
            servicePath.put(GallelixSystemConfig.P.weixin_gallelix_domain, "gallelix-weixin");
            servicePath.put(GallelixSystemConfig.P.api_gallelix_domain, "gallelix/v2");
        }

        if (null != baseUrl) {
            curBaseUrl = baseUrl;
        } else if (null == curBaseUrl) {
            curBaseUrl = ENV.prod.getUrl();
        }

        for (GallelixSystemConfig.P p : servicePath.keySet()) {
            curSettings.put(p, String.format("%s/%s", curBaseUrl, servicePath.get(p)));
        }
    }

    /**
     * Keys outside the four mapped ones return null.
     */
    public static String get(GallelixSystemConfig.P p) {
        init(curBaseUrl);
        return curSettings.get(p);
    }
}
