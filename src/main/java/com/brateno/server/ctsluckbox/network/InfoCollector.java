/*
 * Gathers device details and app-install details and packs them into React Native WritableMaps.
 * The sources are the DeviceInfo singleton, phone and MAC helper utilities, a shared property
 * store and cached attribution data. Each collect method fills a fresh private builder, one setter
 * per field, then calls that builder's toWritableMap to copy the fields into map keys. Most string
 * values pass through nonNullString first, so they reach JavaScript as empty strings instead of
 * null. The class keeps no state of its own and is reached through its single shared instance.
 */
package com.brateno.server.ctsluckbox.network;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.zenralix.attribute.AttributionHelper;
import com.zenralix.matrix.DeviceInfo;
import com.zenralix.matrix.MacAddressUtils;
import com.zenralix.matrix.PhoneInfoUtils;
import com.zenralix.matrix.PropertyStore;

public final class InfoCollector {

    /**
     * Single shared instance. The private constructor below prevents other instances, and the
     * React bridge module calls the collectors through this field.
     */
    public static final InfoCollector instance = new InfoCollector();

    private InfoCollector() {
    }

    /**
     * Builds the device map from a new DeviceInfoBuilder, so nothing carries over between calls.
     * uniqueId and the int values are passed through unchanged, so uniqueId can end up null while
     * the other strings become empty when absent.
     */
    @NonNull
    public final WritableMap collectDeviceInfo(@NonNull Context context) {
        DeviceInfoBuilder builder = new DeviceInfoBuilder();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        builder.setDeviceId(nonNullString(deviceInfo.getDeviceId()));
        builder.setImei(nonNullString(deviceInfo.getImei()));
        builder.setOaid(nonNullString(deviceInfo.getOaid()));
        builder.setMac(nonNullString(MacAddressUtils.getMacAddress(context)));
        builder.setGaid(nonNullString(deviceInfo.getGaid()));
        builder.setNetCarrier(nonNullString(deviceInfo.getNetCarrier()));
        builder.setNetworkType(deviceInfo.getNetworkType());
        builder.setUniqueId(deviceInfo.getUniqueId());
        // Fixed at 1, which also matches the builder's default, so the map always reports osType
        // 1.
        builder.setOsType(1);
        builder.setOsVersion(nonNullString(deviceInfo.getOsVersion()));
        // Read from the running platform's SDK level rather than from DeviceInfo.
        builder.setSdkInt( Build.VERSION.SDK_INT );
        builder.setUserGroupId(deviceInfo.getUserGroupId());
        builder.setVendor(nonNullString(deviceInfo.getVendor()));
        builder.setBrand(nonNullString(deviceInfo.getBrand()));
        builder.setModel(nonNullString(deviceInfo.getModel()));
        builder.setProduct(nonNullString(deviceInfo.getProduct()));
        builder.setFingerprint(nonNullString(deviceInfo.getFingerprint()));
        builder.setUserAgent(nonNullString(PhoneInfoUtils.getUserAgent(context)));
        builder.setWidth(deviceInfo.getScreenWidth());
        builder.setHeight(deviceInfo.getScreenHeight());
        // These two ints are turned into booleans in toWritableMap, where only the value 1 maps to
        // true.
        builder.setTelephonyState(PhoneInfoUtils.getTelephonyState(context));
        builder.setSimState(PhoneInfoUtils.getSimState(context));

        // The stored value is cast to String, so a non-String value under this key throws
        // ClassCastException out of this method. A missing key yields an empty distinctId.
        Object distinctId = PropertyStore.properties.get("key_distinct_id");
        if (distinctId != null) {
            builder.setDistinctId((String) distinctId);
        } else {
            builder.setDistinctId("");
        }

        return builder.toWritableMap();
    }

    /**
     * Builds the client map from package, version, channel and first-use data. Attribution fields
     * are added only when a cached attribution exists. Without one, those eight builder fields
     * stay null, unlike the other strings, which are turned into empty strings when absent.
     */
    @NonNull
    public final WritableMap collectClientInfo(@NonNull Context context) {
        ClientInfoBuilder builder = new ClientInfoBuilder();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        builder.setPkgName(nonNullString(deviceInfo.getPackageName()));
        // String.valueOf never returns null, so nonNullString is skipped here and for
        // firstUseTime.
        builder.setVersionCode( String.valueOf(deviceInfo.getVersionCode()));
        builder.setVersionName(nonNullString(deviceInfo.getVersionName()));
        builder.setChannel(nonNullString(deviceInfo.getChannel()));
        builder.setFirstUseTime(String.valueOf(deviceInfo.getFirstUseTime()));
        AttributionHelper.Attribute attribute = AttributionHelper.loadCachedAttribution(context);
        // A missing cached attribution skips this whole block, leaving mediaSource through
        // mtParams unset.
        if (attribute != null) {
            builder.setMediaSource(nonNullString(attribute.mediaSource));
            builder.setCampaignId(nonNullString(attribute.adCampaignId));
            builder.setAdSiteId(nonNullString(attribute.adSiteId));
            builder.setPlanId(nonNullString(attribute.adPlanId));
            builder.setClickTime(nonNullString(attribute.clickTime));
            builder.setInstallTime(nonNullString(attribute.installTime));
            builder.setAdCreativeId(nonNullString(attribute.adCreativeId));
            builder.setMtParams(nonNullString(attribute.mtParams));
        }

        return builder.toWritableMap();
    }

    /**
     * Maps null to the empty string and returns any other value unchanged, including an empty one.
     */
    @NonNull
    public final String nonNullString(@Nullable String value) {
        return value != null ? value : "";
    }

    /**
     * Mutable holder for one client-info snapshot. Every field starts null, and each setter
     * overwrites its field, so calling a setter twice keeps the last value.
     */
    private static final class ClientInfoBuilder {

        private String pkgName;
        private String versionCode;
        private String versionName;
        private String channel;
        private String firstUseTime;
        private String mediaSource;
        private String campaignId;
        private String adSiteId;
        private String planId;
        private String clickTime;
        private String installTime;
        private String adCreativeId;
        private String mtParams;

        public final void setPkgName(@Nullable String pkgName) {
            this.pkgName = pkgName;
        }

        public final void setVersionCode(@Nullable String versionCode) {
            this.versionCode = versionCode;
        }

        public final void setVersionName(@Nullable String versionName) {
            this.versionName = versionName;
        }

        public final void setChannel(@Nullable String channel) {
            this.channel = channel;
        }

        public final void setFirstUseTime(@Nullable String firstUseTime) {
            this.firstUseTime = firstUseTime;
        }

        public final void setMediaSource(@Nullable String mediaSource) {
            this.mediaSource = mediaSource;
        }

        public final void setCampaignId(@Nullable String campaignId) {
            this.campaignId = campaignId;
        }

        public final void setAdSiteId(@Nullable String adSiteId) {
            this.adSiteId = adSiteId;
        }

        public final void setPlanId(@Nullable String planId) {
            this.planId = planId;
        }

        public final void setClickTime(@Nullable String clickTime) {
            this.clickTime = clickTime;
        }

        public final void setInstallTime(@Nullable String installTime) {
            this.installTime = installTime;
        }

        public final void setAdCreativeId(@Nullable String adCreativeId) {
            this.adCreativeId = adCreativeId;
        }

        public final void setMtParams(@Nullable String mtParams) {
            this.mtParams = mtParams;
        }


        /**
         * Copies each field under a key equal to the field name. Fields never set are passed to
         * putString as null.
         */
        @NonNull
        public final WritableMap toWritableMap() {
            WritableMap map = Arguments.createMap();
            map.putString("pkgName", pkgName);
            map.putString("versionCode", versionCode);
            map.putString("versionName", versionName);
            map.putString("channel", channel);
            map.putString("firstUseTime", firstUseTime);
            map.putString("mediaSource", mediaSource);
            map.putString("campaignId", campaignId);
            map.putString("adSiteId", adSiteId);
            map.putString("planId", planId);
            map.putString("clickTime", clickTime);
            map.putString("installTime", installTime);
            map.putString("adCreativeId", adCreativeId);
            map.putString("mtParams", mtParams);
            return map;
        }
    }

    /**
     * Mutable holder for one device-info snapshot. String fields start null and int fields start
     * at 0, except osType, which starts at 1.
     */
    private static final class DeviceInfoBuilder {

        private String deviceId;
        private String oaid;
        private String imei;
        private String gaid;
        private String netCarrier;
        private int networkType;
        private String uniqueId;
        /**
         * This default of 1 applies if setOsType is never called.
         */
        private int osType = 1;
        private String osVersion;
        private int sdkInt;
        private int userGroupId;
        private String vendor;
        private String brand;
        private String model;
        private String product;
        private String fingerprint;
        private String userAgent;
        private int width;
        private int height;
        private int telephonyState;
        private int simState;
        private String mac;
        private String distinctId;

        public final void setDeviceId(@Nullable String deviceId) {
            this.deviceId = deviceId;
        }

        public final void setOaid(@Nullable String oaid) {
            this.oaid = oaid;
        }

        public final void setImei(@Nullable String imei) {
            this.imei = imei;
        }

        public final void setGaid(@Nullable String gaid) {
            this.gaid = gaid;
        }

        public final void setNetCarrier(@Nullable String netCarrier) {
            this.netCarrier = netCarrier;
        }

        public final void setNetworkType(int networkType) {
            this.networkType = networkType;
        }

        public final void setUniqueId(@Nullable String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public final void setOsType(int osType) {
            this.osType = osType;
        }

        public final void setOsVersion(@Nullable String osVersion) {
            this.osVersion = osVersion;
        }

        public final void setSdkInt(int sdkInt) {
            this.sdkInt = sdkInt;
        }

        public final void setUserGroupId(int userGroupId) {
            this.userGroupId = userGroupId;
        }

        public final void setVendor(@Nullable String vendor) {
            this.vendor = vendor;
        }

        public final void setBrand(@Nullable String brand) {
            this.brand = brand;
        }

        public final void setModel(@Nullable String model) {
            this.model = model;
        }

        public final void setProduct(@Nullable String product) {
            this.product = product;
        }

        public final void setFingerprint(@Nullable String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public final void setUserAgent(@Nullable String userAgent) {
            this.userAgent = userAgent;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final void setTelephonyState(int telephonyState) {
            this.telephonyState = telephonyState;
        }

        public final void setSimState(int simState) {
            this.simState = simState;
        }

        public final void setMac(@Nullable String mac) {
            this.mac = mac;
        }

        public final void setDistinctId(@Nullable String distinctId) {
            this.distinctId = distinctId;
        }

        /**
         * Strings go in with putString and ints with putInt, except the telephony and SIM states,
         * which become booleans. The IMEI value is stored under the key "Imei"; every other key
         * matches its field name.
         */
        @NonNull
        public final WritableMap toWritableMap() {
            WritableMap map = Arguments.createMap();
            map.putString("deviceId", deviceId);
            map.putString("Imei", imei);
            map.putString("oaid", oaid);
            map.putString("mac", mac);
            map.putString("gaid", gaid);
            map.putString("netCarrier", netCarrier);
            map.putInt("networkType", networkType);
            map.putString("uniqueId", uniqueId);
            map.putInt("osType", osType);
            map.putString("osVersion", osVersion);
            map.putInt("sdkInt", sdkInt);
            map.putInt("userGroupId", userGroupId);
            map.putString("vendor", vendor);
            map.putString("brand", brand);
            map.putString("model", model);
            map.putString("product", product);
            map.putString("fingerprint", fingerprint);
            map.putString("userAgent", userAgent);
            map.putInt("width", width);
            map.putInt("height", height);
            // Only the value 1 yields true; any other state, such as 0 or 5, yields false.
            map.putBoolean("telephonyState", telephonyState == 1);
            map.putBoolean("simState", simState == 1);
            map.putString("distinctId", distinctId);
            return map;
        }
    }
}
