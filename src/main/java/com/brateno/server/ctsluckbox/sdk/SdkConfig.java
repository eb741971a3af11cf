/*
 * Holds SDK settings: a process-wide id prefix in a static field, plus per-instance ids, module
 * list, version name, log level, permission state and feature flags. An instance comes either from
 * the no-argument constructor, which keeps the field defaults, or from Builder. Builder refuses to
 * build until every required string, the module array and the permission are set. It then feeds
 * all its fields into the full constructor and applies logEnabled afterwards. The nested Companion
 * forwards to the static prefix accessors and adds a null check on writes.
 */
package com.brateno.server.ctsluckbox.sdk;

import kotlin.jvm.internal.Intrinsics;

public final class SdkConfig {
    /**
     * Static, so changing it through either setter changes it for every config in the process.
     */
    private static String sdkPrefix = "A0";
    private int idLength = 26;
    private String taAppId = "";
    private String buglyId = "";
    private String appId = "";
    /**
     * Public and null in instances from the no-argument constructor until setModules is called.
     */
    public String[] modules;
    private String versionName = "";
    private int logLevel = 1;
    private PermissionState userPermission = PermissionState.INIT;
    private boolean autoStart = true;
    private boolean statsEnabled;
    private boolean debugEnabled;
    private boolean logEnabled;
    private boolean crashEnabled;
    private boolean netEnabled;

    public final static Companion Companion = new Companion();

    public SdkConfig() {
    }

    /**
     * This static setter takes null without a check; only the Companion path rejects null.
     */
    public static final void setSdkPrefix(String sdkPrefix) {
        SdkConfig.sdkPrefix = sdkPrefix;
    }

    public static final String getSdkPrefix() {
        return sdkPrefix;
    }

    public final String getBuglyId() {
        return this.buglyId;
    }

    public final void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public final void setModules(String[] modules) {
        Intrinsics.checkNotNullParameter(modules, "<set-?>");
        this.modules = modules;
    }

    /**
     * Every reference argument must be non-null or a NullPointerException is thrown before any
     * field is set. logEnabled is not a parameter, so it stays false unless set afterwards.
     */
    public SdkConfig(int idLength, String taAppId, String buglyId, String appID, String[] modules, String verName, int logLevel, PermissionState userPer, boolean autoStart, boolean statsEnabled, boolean debugEnabled, boolean crashEnabled, boolean netEnabled) {
        Intrinsics.checkNotNullParameter(taAppId, "taAppId");
        Intrinsics.checkNotNullParameter(buglyId, "buglyId");
        Intrinsics.checkNotNullParameter(appID, "appId");
        Intrinsics.checkNotNullParameter(modules, "modules");
        Intrinsics.checkNotNullParameter(verName, "verName");
        Intrinsics.checkNotNullParameter(userPer, "userPer");

        this.idLength = idLength;
        this.taAppId = taAppId;
        this.buglyId = buglyId;
        this.appId = appID;
        // Going through setModules repeats the null check already done above.
        setModules(modules);
        this.versionName = verName;
        this.logLevel = logLevel;
        this.userPermission = userPer;
        this.autoStart = autoStart;
        this.statsEnabled = statsEnabled;
        this.debugEnabled = debugEnabled;
        this.crashEnabled = crashEnabled;
        this.netEnabled = netEnabled;
    }

    public static final class Companion{

        public final void setSdkPrefix(String sdkPrefix) {
            Intrinsics.checkNotNullParameter(sdkPrefix, "<set-?>");
            SdkConfig.setSdkPrefix(sdkPrefix);
        }

        public final String getSdkPrefix() {
            return SdkConfig.getSdkPrefix();
        }

        private Companion() {
        }

    }

    /**
     * Defaults match SdkConfig's own: idLength 26, logLevel 1, autoStart true. The required
     * references start null, and build rejects them while they stay null.
     */
    public static class Builder{
        private int idLength = 26;
        private String taAppId;
        private String buglyId;
        private String appId;
        private String[] modules;
        private String versionName;
        private int logLevel = 1;
        private PermissionState userPermission;
        private boolean autoStart = true;
        private boolean statsEnabled;
        private boolean debugEnabled;
        private boolean logEnabled;
        private boolean crashEnabled;
        private boolean netEnabled;

        public Builder() {
        }

        /**
         * Checks run in this order and the first null one throws an
         * UninitializedPropertyAccessException naming it; for example, a builder missing only
         * withAppId fails with "APP_ID".
         */
        public SdkConfig build() {
            if (this.taAppId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("TA_APP_ID");
            }
            if (this.buglyId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("BUGLY_APP_ID");
            }
            if (this.appId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("APP_ID");
            }
            if (this.modules == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moduleArray");
            }
            if (this.versionName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("versionName");
            }
            if (this.userPermission == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userPermission");
            }

            SdkConfig sdkConfig = new SdkConfig(this.idLength, this.taAppId, this.buglyId, this.appId, this.modules, this.versionName, this.logLevel, this.userPermission, this.autoStart, this.statsEnabled, this.debugEnabled, this.crashEnabled, this.netEnabled);
            // Applied after construction because the constructor has no logEnabled parameter. The
            // builder's value starts false and none of its with-methods shown here changes it.
            sdkConfig.setLogEnabled(this.logEnabled);
            return sdkConfig;
        }

        /**
         * Each with-method returns this same builder so calls can chain. Null strings, arrays and
         * states are rejected at once rather than at build time.
         */
        public Builder withAppId(String v) {
            Intrinsics.checkNotNullParameter(v, "v");
            this.appId = v;
            return this;
        }

        public Builder withModules(String[] v) {
            Intrinsics.checkNotNullParameter(v, "v");
            this.modules = v;
            return this;
        }

        public Builder withBuglyId(String v) {
            Intrinsics.checkNotNullParameter(v, "v");
            this.buglyId = v;
            return this;
        }

        public Builder withTaAppId(String v) {
            Intrinsics.checkNotNullParameter(v, "v");
            this.taAppId = v;
            return this;
        }

        public Builder withStatsEnabled(boolean v) {
            this.statsEnabled = v;
            return this;
        }

        public Builder withUserPermission(PermissionState v) {
            Intrinsics.checkNotNullParameter(v, "v");
            this.userPermission = v;
            return this;
        }

        public Builder withAutoStart(boolean v) {
            this.autoStart = v;
            return this;
        }

        public Builder withDebugEnabled(boolean v) {
            this.debugEnabled = v;
            return this;
        }

        public Builder withCrashEnabled(boolean v) {
            this.crashEnabled = v;
            return this;
        }

        /**
         * Any int is accepted; no range is checked here or in build.
         */
        public Builder withLogLevel(int v) {
            this.logLevel = v;
            return this;
        }

        public Builder withVersionName(String v) {
            Intrinsics.checkNotNullParameter(v, "v");
            this.versionName = v;
            return this;
        }

        /**
         * Stored as given; no bounds are checked.
         */
        public Builder withIdLength(int v) {
            this.idLength = v;
            return this;
        }
    }

}
