/*
 * Client for a calendar service's v2 HTTP API. Each run* method appends a fixed path to one static
 * base URL and sends the caller's JsonObject, either as a GET through ApiHttp.doGetJson or as a
 * form POST through ApiHttp.doPostForm. Every request carries the same app-id and app-key headers.
 * The base URL is shared by the whole process and starts at the test server, so an init* or
 * setServiceBaseUrl call must run before any request meant for another server. The static
 * createUser* helpers only build request payloads locally, and the convert* helpers turn response
 * JSON into model objects.
 */
package com.gallelix.common.webapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gallelix.common.ext.ApiGson;
import com.gallelix.common.ext.ApiHttp;
import com.gallelix.common.webapi.model.V2Schedule;
import com.gallelix.common.webapi.model.V2ScheduleDevice;
import com.gallelix.common.webapi.model.V2ScheduleRecord;
import com.gallelix.common.webapi.model.V2ScheduleUser;
import com.gallelix.common.webapi.model.V2UserRecord;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ApiGallelixCsV2 {

    public static final String TEST_URL = "http://test.calendar-service.example/gallelix-cs/v2";
    public static final String PROD_URL = "https://www.calendar-service.example/gallelix-cs/v2";
    /**
     * Static, so all instances share it, and each request reads it when the request is made;
     * changing it redirects every later call from every instance.
     */
    private static String gServiceBaseUrl = TEST_URL;

    /**
     * The value is not checked; it is joined directly in front of paths that start with '/', so a
     * base ending in '/' would produce a double slash.
     */
    public static void setServiceBaseUrl(String url) {
        gServiceBaseUrl = url;
    }

    public static void initLocal() {
        setServiceBaseUrl("http://localhost:8080/gallelix-cs/v2");
    }

    public static void initProd() {
        setServiceBaseUrl(ApiGallelixCsV2.PROD_URL);
    }

    /**
     * Points at the gallelix-web v2 prefix on the test host instead of gallelix-cs.
     */
    public static void initGallelixWebV2() {
        setServiceBaseUrl("http://test.calendar-service.example/gallelix-web/v2");
    }

    private String getAppId() {
        return "gallelix-common";
    }

    private String getAppKey() {
        return "YOUR_APP_KEY";
    }

    /**
     * A new map is built for each request; the header names are TermSsrl constant names, so
     * renaming those constants changes the headers sent.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> ret = new HashMap<>();
        ret.put(TermSsrl.X_GALLELIX_WEB_V2_APP_ID.name(), this.getAppId());
        ret.put(TermSsrl.X_GALLELIX_WEB_V2_APP_KEY.name(), this.getAppKey());
        return ret;
    }

    public JsonObject runDebug(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/debug", input, null, this.getHeaders());
    }

    // 认证服务

    /**
     * 创建，使用deviceUuid标识设备
     *
     * @param wxUserInfo 微信信息，可以为NULL
     */
    public static JsonObject createUserIos(String lat, String lng, JsonObject wxUserInfo, String deviceUuid, String deviceToken, String deviceInfo) {
        return createUser(null, lat, lng, wxUserInfo, deviceUuid, deviceToken, deviceInfo);
    }

    public static JsonObject createUserWeixin(String weixinOpenId, String lat, String lng, JsonObject wxUserInfo) {
        return createUser(weixinOpenId, lat, lng, wxUserInfo, null, null, null);
    }

    /**
     * Builds the user payload without any network call. Location is added only when lat and lng
     * are both non-empty, and its source depends on deviceUuid: createUserIos with deviceUuid
     * "abc", lat "39.9" and lng "116.4" gives GPS-IOS, while createUserWeixin passes no deviceUuid
     * and gets GPS-WEIXIN.
     */
    public static JsonObject createUser(String weixinOpenId, String lat, String lng, JsonObject wxUserInfo, String deviceUuid, String deviceToken, String deviceInfo) {
        Date now = new Date();

        JsonObject task = new JsonObject();
        ApiGson.addProperty(task, TermSsrl.weixinId.name(), weixinOpenId);

        // The whole WeChat profile is stored as a JSON string; nickname, avatar and union id are
        // copied from its nickname, headimgurl and unionid fields.
        if (null != wxUserInfo) {
            task.addProperty(TermSsrl.wxUserInfo.name(), ApiGson.toString(wxUserInfo));
            ApiGson.copyValue(task, TermSsrl.nickname.name(), wxUserInfo, "nickname");
            ApiGson.copyValue(task, TermSsrl.avatar.name(), wxUserInfo, "headimgurl");
            ApiGson.copyValue(task, TermSsrl.wxUnionId.name(), wxUserInfo, "unionid");
        }

        if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)) {
            JsonObject locationInfo = new JsonObject();
            ApiGson.addProperty(locationInfo, TermSsrl.latitude.name(), lat);
            ApiGson.addProperty(locationInfo, TermSsrl.longitude.name(), lng);
            if (StringUtils.isEmpty(deviceUuid)) {
                ApiGson.addProperty(locationInfo, TermSsrl.locationSource.name(), "GPS-WEIXIN");
            } else {
                ApiGson.addProperty(locationInfo, TermSsrl.locationSource.name(), "GPS-IOS");
            }
            // Milliseconds since the epoch, taken from the single Date captured when the method
            // starts.
            locationInfo.addProperty(TermSsrl.updated.name(), now.getTime());
            // locationInfo is stored as a serialized JSON string, not as a nested object.
            task.addProperty(TermSsrl.locationInfo.name(), ApiGson.toString(locationInfo));
        }

        ApiGson.addProperty(task, TermSsrl.deviceUuid.name(), deviceUuid);
        ApiGson.addProperty(task, TermSsrl.deviceToken.name(), deviceToken);

        ApiGson.addProperty(task, TermSsrl.deviceInfo.name(), deviceInfo);

        // deviceType is set only when deviceInfo is non-empty, so the Weixin path, which passes
        // null, never gets it.
        if (!StringUtils.isEmpty(deviceInfo)) {
            ApiGson.addProperty(task, TermSsrl.deviceType.name(), "iphone");
        }

        return task;
    }

    /**
     * Builds a new object holding only the identifying deviceUuid and userUuid fields taken from
     * input.
     */
    public static JsonObject createUserIdOnlyIos(JsonObject input) {
        return ApiGson.copyValues(new JsonObject(), input, new String[]{TermSsrl.deviceUuid.name(), TermSsrl.userUuid.name()});
    }

    public static JsonObject createUserIdOnlyWeixin(JsonObject input) {
        return ApiGson.copyValues(new JsonObject(), input, new String[]{TermSsrl.weixinId.name()});
    }


    public JsonObject runUserLogin(JsonObject input) {
        return ApiHttp.doPostForm(gServiceBaseUrl + "/user/login", input, null, this.getHeaders());
    }

    public JsonObject runUserGet(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/user/get", input, null, this.getHeaders());
    }

    public JsonObject runUserFeedback(JsonObject input) {
        return ApiHttp.doPostForm(gServiceBaseUrl + "/user/feedback", input, null, this.getHeaders());
    }

    public JsonObject runUserGetDevices(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/user/get/devices", input, null, this.getHeaders());
    }

    public JsonObject runUserLogout(JsonObject input) {
        return ApiHttp.doPostForm(gServiceBaseUrl + "/user/logout", input, null, this.getHeaders());
    }

    /**
     * 日程服务
     */
    public JsonObject runScheduleCreate(JsonObject input) {
        return ApiHttp.doPostForm(gServiceBaseUrl + "/schedule/create", input, null, this.getHeaders());
    }

    /**
     * A null scheduleUuid returns null without sending a request, so callers must tell that apart
     * from a server reply. The same guard opens each per-schedule method below.
     */
    public JsonObject runScheduleUpdate(JsonObject input, String scheduleUuid) {
        if (null == scheduleUuid) {
            return null;
        }
        // The uuid becomes a path segment; for example "abc" yields <base>/schedule/abc/update.
        String url = String.format(gServiceBaseUrl + "/schedule/%s/update", scheduleUuid);
        return ApiHttp.doPostForm(url, input, null, this.getHeaders());
    }

    public JsonObject runScheduleUpdateAccept(JsonObject input, String scheduleUuid) {
        if (null == scheduleUuid) {
            return null;
        }
        String url = String.format(gServiceBaseUrl + "/schedule/%s/update/accept", scheduleUuid);
        return ApiHttp.doPostForm(url, input, null, this.getHeaders());
    }

    public JsonObject runScheduleUpdateReject(JsonObject input, String scheduleUuid) {
        if (null == scheduleUuid) {
            return null;
        }
        String url = String.format(gServiceBaseUrl + "/schedule/%s/update/reject", scheduleUuid);
        return ApiHttp.doPostForm(url, input, null, this.getHeaders());
    }

    public JsonObject runScheduleDelete(JsonObject input, String scheduleUuid) {
        if (null == scheduleUuid) {
            return null;
        }
        String url = String.format(gServiceBaseUrl + "/schedule/%s/delete", scheduleUuid);
        return ApiHttp.doPostForm(url, input, null, this.getHeaders());
    }

    /**
     * Reads send the input as a GET with JSON, while the update and delete calls above use form
     * POST.
     */
    public JsonObject runScheduleGet(JsonObject input, String scheduleUuid) {
        if (null == scheduleUuid) {
            return null;
        }
        String url = String.format(gServiceBaseUrl + "/schedule/%s/get", scheduleUuid);
        return ApiHttp.doGetJson(url, input, null, this.getHeaders());
    }

    public JsonObject runScheduleGetAttendee(JsonObject input, String scheduleUuid) {
        if (null == scheduleUuid) {
            return null;
        }
        String url = String.format(gServiceBaseUrl + "/schedule/%s/get/attendee", scheduleUuid);
        return ApiHttp.doGetJson(url, input, null, this.getHeaders());
    }

    public JsonObject runScheduleGetAll(JsonObject input, String scheduleUuid) {
        if (null == scheduleUuid) {
            return null;
        }

        String url = String.format(gServiceBaseUrl + "/schedule/%s/get/all", scheduleUuid);
        return ApiHttp.doGetJson(url, input, null, this.getHeaders());
    }

    /**
     * The batch endpoints put no id in the path, so every selection criterion travels in input.
     */
    public JsonObject runScheduleBatchList(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/schedule/batch/list", input, null, this.getHeaders());
    }

    public JsonObject runScheduleBatchListRange(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/schedule/batch/list/range", input, null, this.getHeaders());
    }

    public JsonObject runScheduleBatchListUser(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/schedule/batch/list/user", input, null, this.getHeaders());
    }

    public JsonObject runScheduleBatchUpload(JsonObject input) {
        return ApiHttp.doPostForm(gServiceBaseUrl + "/schedule/batch/upload", input, null, this.getHeaders());
    }

    public JsonObject runScheduleBatchDownload(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/schedule/batch/download", input, null, this.getHeaders());
    }


    /**
     * 日志服务
     */
    public JsonObject runLog(JsonObject input) {
        return ApiHttp.doPostForm(gServiceBaseUrl + "/log", input, null, this.getHeaders());
    }

    public JsonObject runLogQuery(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/log/query", input, null, this.getHeaders());
    }

    /**
     * kvs写入服务
     */
    public JsonObject runKvstoreSet(JsonObject input) {
        return ApiHttp.doPostForm(gServiceBaseUrl + "/kvstore/set", input, null, this.getHeaders());
    }

    /**
     * kvs读取服务
     */
    public JsonObject runKvstoreGet(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/kvstore/get", input, null, this.getHeaders());
    }

    public JsonObject runKvstoreQuery(JsonObject input) {
        return ApiHttp.doGetJson(gServiceBaseUrl + "/kvstore/query", input, null, this.getHeaders());
    }

    public JsonObject runKvstoreDelete(JsonObject input) {
        return ApiHttp.doPostForm(gServiceBaseUrl + "/kvstore/delete", input, null, this.getHeaders());
    }


    /**
     * 认证的实体转换服务
     */
    public static V2UserRecord convertUserRecord(JsonElement output) {
        // A null element returns null instead of being passed to Gson.
        if (null == output) {
            return null;
        }
        return ApiGson.toObject(output, V2UserRecord.class);
    }

    /**
     * 日程的实体转换服务
     */
    public static V2ScheduleRecord convertScheduleRecord(JsonElement output) {
        // A record is returned only when schedule, scheduleUser and scheduleDevice are all
        // present. If any one is missing, the partly filled record is dropped and null is
        // returned, so a null input and an incomplete response look the same to callers.
        if (null == output) {
            return null;
        }

        V2ScheduleRecord ret = new V2ScheduleRecord();

        JsonElement schedule = ApiGson.getValue(output, TermSsrl.schedule.name());
        if (null != schedule) {
            ret.setSchedule(ApiGson.toObject(schedule, V2Schedule.class));
        } else {
            return null;
        }

        JsonElement scheduleUser = ApiGson.getValue(output, TermSsrl.scheduleUser.name());
        if (null != scheduleUser) {
            ret.setScheduleUser(ApiGson.toObject(scheduleUser, V2ScheduleUser.class));
        } else {
            return null;
        }

        JsonElement scheduleDevice = ApiGson.getValue(output, TermSsrl.scheduleDevice.name());
        if (null != scheduleDevice) {
            ret.setScheduleDevice(ApiGson.toObject(scheduleDevice, V2ScheduleDevice.class));
        } else {
            return null;
        }

        return ret;
    }

}
