/*
 * Holds the tool's global settings, which are built once through the nested AppConfigBuilder.
 * Callers chain its setters, each of which stores a value and returns the same builder, and then
 * call build. build copies the builder's values into a new AppConfig, turns the debug logging
 * helpers on or off from debugMode, and fills proxyHost from logTag when it is empty. After build,
 * the values are read through Lombok getters. Only payload, flushInterval and listener also get
 * Lombok setters, so they are the only fields that can change later.
 */
package com.telravik.tool.bucket;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telravik.tool.utils.DebugLog;
import com.telravik.tool.utils.DebugUtils;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import unnamed.ConfigListener;
import unnamed.ConfigProxy;

/**
 * @desc 全局配置信息
 */
public class AppConfig {
    /**
     * Lombok gives boolean fields is-prefixed getters, so this one is read as isDebugMode(). build
     * also passes the same value to DebugUtils and DebugLog.
     */
    @Getter
    private boolean debugMode;

    /**
     * This field has a Lombok setter, so it can be replaced after build. It is typed as Object, so
     * readers must cast it to whatever they expect.
     */
    @Getter
    @Setter
    private Object payload;

    @Getter
    private String channel;

    @Getter
    private boolean autoTrackEnabled;

    @Getter
    private String loginToken;

    @Getter
    private boolean trackEnabled;

    @Getter
    private ConfigProxy proxy;

    @Getter
    private String secret;

    /**
     * build stores the builder's list reference without copying it, so later changes to the list
     * given to setExcludedClasses show up here. It is null unless that setter was called.
     */
    @Getter
    private List<Class<?>> excludedClasses;

    @Getter
    private boolean ignoreErrors;

    @Getter
    private String sourceName;

    /**
     * This value can still be changed after build. Neither class gives it an initializer, so it is
     * 0 unless setFlushInterval was called.
     */
    @Getter
    @Setter
    private int flushInterval;

    @Getter
    @Setter
    private ConfigListener listener;

    @NonNull
    @Getter
    private Class<?> activityClass;

    @Getter
    private String eventPrefix;

    @Getter
    private String appVersion;

    @Getter
    private String deviceModel;

    /**
     * The initializer here is 0, but build always copies the builder's value. The builder starts
     * at 1, so a built config has retryCount 1 unless setRetryCount was called.
     */
    @Getter
    private int retryCount;

    /**
     * As with activityClass, setServiceClass must be called before build, because nothing checks
     * this field for null.
     */
    @NonNull
    @Getter
    private Class<?> serviceClass;

    /**
     * Besides its own use, build falls back to this value for proxyHost.
     */
    @Getter
    private String logTag = "";

    /**
     * This is kept as a String rather than a number. The builder starts with the same text.
     */
    @Getter
    private String maxQueueSize = "200000";

    @Getter
    private String cacheDir = "";

    @Getter
    private String referrer = "";

    @Getter
    private String region = "";

    @Getter
    private String language = "";

    @Getter
    private int priority = 0;

    @Getter
    private String clientId = "";

    @Getter
    private String sessionId = "";

    @Getter
    private String pushToken = "";

    @Getter
    private String profileKey = "";

    @Getter
    private String extraInfo = "";

    @Getter
    private String carrier = "";

    @Getter
    private String brand = "";

    @Getter
    private String osVersion = "";

    /**
     * The two endpoints are stored separately, and build copies both from the builder, whose
     * initial values match these.
     */
    @Getter
    private String sensorsUrl = "https://tracking.example:4006/sa?project=demo";

    @Getter
    private String sensorsTestUrl = "http://tracking-test.example/sa?project=demo_test";

    /**
     * An empty or null value from the builder is replaced by logTag in build. So after build this
     * is empty only when logTag is empty too.
     */
    @Getter
    private String proxyHost = "";

    @Getter
    private String projectVersion = "1";

    @Getter
    private String productIdPrefix = "17305_prdid_";

    @NonNull
    @Getter
    private String productCode = "";

    @Getter
    private boolean crashReporting = false;

    @Getter
    private boolean verboseLogging = false;

    /**
     * This is deprecated, but build still copies the builder's field over it. The initializer of 1
     * therefore survives only in instances not made by build; a built config has 0 unless
     * setThreadPoolSize was called.
     */
    @Deprecated
    @Getter
    private int threadPoolSize = 1;

    /**
     * This and the four fields below have no builder setter and are not touched by build. Because
     * AppConfig has no setter for them either, a built config always carries these initial values.
     */
    @Getter
    private String prodBaseUrl = "https://tool.example/";

    @Getter
    private String testBaseUrl = "https://test.tool.example/";

    @Getter
    private String prodApiUrl = "https://tool.example/";

    @Getter
    private String testApiUrl = "https://test.tool.example/";

    @Getter
    private String legacyBaseUrl = "http://rebate.example/";

    /**
     * Collects values in its own fields and validates nothing until build. Its defaults mirror
     * AppConfig's, except that trackEnabled starts true and retryCount starts at 1 here.
     */
    public static final class AppConfigBuilder {

        private boolean debugMode;

        @NonNull
        private Class<?> activityClass;

        private String sourceName;

        private String appVersion;

        private String eventPrefix;

        private ConfigProxy proxy;

        private String deviceModel;

        private String channel;

        @Deprecated
        private int threadPoolSize;

        private Object payload;

        private String loginToken;

        private int flushInterval;

        @NonNull
        private Class<?> serviceClass;

        private String secret;

        private List<Class<?>> excludedClasses;

        private boolean autoTrackEnabled;

        private ConfigListener listener;

        private boolean ignoreErrors;

        private int retryCount = 1;

        private String logTag = "";

        private String maxQueueSize = "200000";

        private String cacheDir = "";

        private String referrer = "";

        private String region = "";

        private String language = "";

        private int priority = 0;

        private String clientId = "";

        private String sessionId = "";

        private String pushToken = "";

        private String profileKey = "";

        private String extraInfo = "";

        private String carrier = "";

        private String brand = "";

        private String osVersion = "";

        private String sensorsUrl = "https://tracking.example:4006/sa?project=demo";
        private String sensorsTestUrl = "http://tracking-test.example/sa?project=demo_test";
        private String proxyHost = "";
        private String projectVersion = "1";
        private String productIdPrefix = "17305_prdid_";
        private String appName = "bbznet";

        /**
         * This starts true, while AppConfig's own field starts false, so built configs have
         * tracking on unless setTrackEnabled(false) is called.
         */
        private boolean trackEnabled = true;

        @NonNull
        private String productCode = "";

        private boolean crashReporting = false;

        private boolean verboseLogging = false;

        /**
         * Equivalent to calling the constructor; each call returns a fresh builder with default
         * values.
         */
        public static AppConfigBuilder create() {
            return new AppConfigBuilder();
        }

        public AppConfigBuilder setLoginToken(String loginToken) {
            this.loginToken = loginToken;
            return this;
        }

        public AppConfigBuilder setIgnoreErrors(boolean ignoreErrors) {
            this.ignoreErrors = ignoreErrors;
            return this;
        }

        public AppConfigBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public AppConfigBuilder setSensorsUrl(String sensorsUrl) {
            this.sensorsUrl = sensorsUrl;
            return this;
        }

        public AppConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public AppConfigBuilder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * This is one of the two class values that must be set before build.
         */
        public AppConfigBuilder setServiceClass(@NonNull Class<?> serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        /**
         * The value still reaches the config through build, where it overwrites AppConfig's
         * initial 1.
         */
        @Deprecated
        public AppConfigBuilder setThreadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public AppConfigBuilder setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public AppConfigBuilder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public AppConfigBuilder setAutoTrackEnabled(boolean autoTrackEnabled) {
            this.autoTrackEnabled = autoTrackEnabled;
            return this;
        }

        public AppConfigBuilder setSensorsTestUrl(String sensorsTestUrl) {
            this.sensorsTestUrl = sensorsTestUrl;
            return this;
        }

        public AppConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AppConfigBuilder setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        /**
         * Any int is stored, including zero or negative values; there is no range check.
         */
        public AppConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public AppConfigBuilder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public AppConfigBuilder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public AppConfigBuilder setListener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public AppConfigBuilder setProfileKey(String profileKey) {
            this.profileKey = profileKey;
            return this;
        }

        public AppConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Accepts any text, and nothing here checks that it is numeric.
         */
        public AppConfigBuilder setMaxQueueSize(String maxQueueSize) {
            this.maxQueueSize = maxQueueSize;
            return this;
        }

        public AppConfigBuilder setProjectVersion(String projectVersion) {
            this.projectVersion = projectVersion;
            return this;
        }

        /**
         * Passing null or an empty string leaves proxyHost to be filled from logTag during build.
         */
        public AppConfigBuilder setProxyHost(String proxyHost) {
            this.proxyHost = proxyHost;
            return this;
        }

        public AppConfigBuilder setActivityClass(@NonNull Class<?> activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public AppConfigBuilder setFlushInterval(int flushInterval) {
            this.flushInterval = flushInterval;
            return this;
        }

        public AppConfigBuilder setEventPrefix(String eventPrefix) {
            this.eventPrefix = eventPrefix;
            return this;
        }

        public AppConfigBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public AppConfigBuilder setProductCode(@NonNull String productCode) {
            this.productCode = productCode;
            return this;
        }

        public AppConfigBuilder setCrashReporting(boolean crashReporting) {
            this.crashReporting = crashReporting;
            return this;
        }

        public AppConfigBuilder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public AppConfigBuilder setTrackEnabled(boolean trackEnabled) {
            this.trackEnabled = trackEnabled;
            return this;
        }

        public AppConfigBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public AppConfigBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AppConfigBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public AppConfigBuilder setPushToken(String pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public AppConfigBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public AppConfigBuilder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        public AppConfigBuilder setProxy(ConfigProxy proxy) {
            this.proxy = proxy;
            return this;
        }

        /**
         * The list is kept by reference and reaches the built config as the same object.
         */
        public AppConfigBuilder setExcludedClasses(@NonNull List<Class<?>> excludedClasses) {
            this.excludedClasses = excludedClasses;
            return this;
        }

        public AppConfigBuilder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        /**
         * Creates a new AppConfig on each call. The builder is not reset, so the same builder can
         * produce several configs, all of which share any list reference it holds.
         */
        public AppConfig build() {
            // The new object starts with AppConfig's own initializers, and each assignment below
            // overwrites one of them. So for every copied field the builder's value, including its
            // default, is the one that ends up in the config.
            AppConfig appConfig = new AppConfig();
            appConfig.language = language;
            appConfig.clientId = clientId;
            appConfig.osVersion = osVersion;
            appConfig.logTag = logTag;
            appConfig.productIdPrefix = productIdPrefix;
            appConfig.sensorsUrl = sensorsUrl;
            appConfig.carrier = carrier;
            appConfig.brand = brand;
            appConfig.maxQueueSize = maxQueueSize;
            appConfig.sessionId = sessionId;
            appConfig.region = region;
            appConfig.profileKey = profileKey;
            appConfig.projectVersion = projectVersion;
            appConfig.sensorsTestUrl = sensorsTestUrl;
            appConfig.proxyHost = proxyHost;
            appConfig.extraInfo = extraInfo;
            appConfig.referrer = referrer;
            appConfig.pushToken = pushToken;
            appConfig.cacheDir = cacheDir;
            appConfig.priority = priority;
            appConfig.debugMode = debugMode;
            appConfig.retryCount = retryCount;
            appConfig.trackEnabled = trackEnabled;
            appConfig.eventPrefix = eventPrefix;
            appConfig.secret = secret;
            appConfig.autoTrackEnabled = autoTrackEnabled;
            appConfig.listener = listener;
            appConfig.activityClass = activityClass;
            appConfig.serviceClass = serviceClass;
            appConfig.productCode = productCode;
            appConfig.flushInterval = flushInterval;
            appConfig.payload = payload;
            appConfig.excludedClasses = excludedClasses;
            appConfig.sourceName = sourceName;
            appConfig.channel = channel;
            appConfig.crashReporting = crashReporting;
            // verboseLogging is only stored; the logging switches below are driven by debugMode
            // alone.
            appConfig.verboseLogging = verboseLogging;
            appConfig.proxy = proxy;
            appConfig.deviceModel = deviceModel;
            appConfig.appVersion = appVersion;
            appConfig.loginToken = loginToken;
            appConfig.ignoreErrors = ignoreErrors;
            appConfig.threadPoolSize = threadPoolSize;
            // 设置日志开关
            DebugUtils.setDebug(debugMode);
            // Both switches receive the same debugMode. These are static calls, so every build
            // call applies them again with that config's value.
            DebugLog.setLogEnabled(debugMode);
            // proxyHost 为空时回退为 logTag
            if (TextUtils.isEmpty(proxyHost)) {
                // For example, if proxyHost was left as "" and logTag is "net",
                // appConfig.proxyHost becomes "net". TextUtils.isEmpty also treats null as empty,
                // and if logTag is empty or null as well, proxyHost simply takes that value.
                appConfig.proxyHost = logTag;
            }
            return appConfig;
        }

        public AppConfigBuilder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * The value is copied to the config as is and does not affect DebugUtils or DebugLog.
         */
        public AppConfigBuilder setVerboseLogging(boolean verboseLogging) {
            this.verboseLogging = verboseLogging;
            return this;
        }

        /**
         * The builder starts with the same prefix as AppConfig, so the config's value differs only
         * when this setter is called.
         */
        public AppConfigBuilder setProductIdPrefix(String productIdPrefix) {
            this.productIdPrefix = productIdPrefix;
            return this;
        }

        /**
         * Stored as given and copied by build, with no check for null.
         */
        public AppConfigBuilder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }
    }

}
