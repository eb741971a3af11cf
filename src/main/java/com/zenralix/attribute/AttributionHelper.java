/*
 * Holds the attribution record type and the static entry points around it. initialize claims a
 * single provider slot under the class lock, then starts the attribution manager. refresh sends a
 * later update either to the dispatcher or to a forced manager update, depending on which provider
 * holds the slot. loadCachedAttribution reads the same "attribute_helper" store the manager
 * writes, so it can return a saved result without any network work.
 */
package com.zenralix.attribute;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenralix.mpsp.PreferenceProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionHelper {
    /**
     * Flat attribution record in which every string defaults to empty and extraInfo to an empty
     * object, so isAttributed alone tells whether the record has been set.
     */
    public static class Attribute {
        public String mediaSource;
        public String clickTime;
        public String installTime;
        public String adSiteId;
        public String adPlanId;
        public String adCampaignId;
        public String adCreativeId;
        public String mtParams;
        public JSONObject extraInfo;

        public Attribute() {
            mediaSource = "";
            clickTime = "";
            installTime = "";
            adSiteId = "";
            adPlanId = "";
            adCampaignId = "";
            adCreativeId = "";
            mtParams = "";
            extraInfo = new JSONObject();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Attribute)) {
                return false;
            }
            Attribute attribute = (Attribute) o;
            if (!TextUtils.equals(mediaSource, attribute.mediaSource)) {
                return false;
            }
            if (!TextUtils.equals(clickTime, attribute.clickTime)) {
                return false;
            }
            if (!TextUtils.equals(installTime, attribute.installTime)) {
                return false;
            }
            if (!TextUtils.equals(adSiteId, attribute.adSiteId)) {
                return false;
            }
            if (!TextUtils.equals(adPlanId, attribute.adPlanId)) {
                return false;
            }
            if (!TextUtils.equals(adCampaignId, attribute.adCampaignId)) {
                return false;
            }
            if (!TextUtils.equals(adCreativeId, attribute.adCreativeId)) {
                return false;
            }
            if (!TextUtils.equals(mtParams, attribute.mtParams)) {
                return false;
            }
            return TextUtils.equals(extraInfo.toString(), attribute.extraInfo.toString());
        }

        @Override
        public String toString() {
            return "Attribute{" +
                    "mediaSource='" + mediaSource + '\'' +
                    ", clickTime='" + clickTime + '\'' +
                    ", installTime='" + installTime + '\'' +
                    ", adSiteId='" + adSiteId + '\'' +
                    ", adPlanId='" + adPlanId + '\'' +
                    ", adCampaignId='" + adCampaignId + '\'' +
                    ", adCreativeId='" + adCreativeId + '\'' +
                    ", extraInfo='" + extraInfo.toString() + '\'' +
                    ", mtParams='" + mtParams + '\'';
        }

        /**
         * Builds a record from stored keys, which must match the keys the manager writes,
         * including the mixed-case "mt_Params"; a missing key reads as an empty string.
         */
        public Attribute(SharedPreferences preferences) {
            this.mediaSource = preferences.getString("media_source", "");
            this.clickTime = preferences.getString("click_time", "");
            this.installTime = preferences.getString("install_time", "");
            this.adSiteId = preferences.getString("ad_site_id", "");
            this.adPlanId = preferences.getString("ad_plan_id", "");
            this.adCampaignId = preferences.getString("ad_campaign_id", "");
            this.adCreativeId = preferences.getString("ad_creative_id", "");
            this.mtParams = preferences.getString("mt_Params", "");
            String extra = preferences.getString("extra_info", "");
            // An absent extra_info reads as an empty string, which is not valid JSON, so the catch
            // produces an empty object instead of failing.
            try {
                extraInfo = new JSONObject(extra);
            } catch (JSONException e) {
                extraInfo = new JSONObject();
            }
        }

        public boolean isOrganic() {
            // The check ignores case, so "Organic" also counts, and an organic record still passes
            // isAttributed.
            return "organic".equalsIgnoreCase(mediaSource);
        }

        public boolean isAttributed() {
            return !TextUtils.isEmpty(mediaSource);
        }

    }

    /**
     * Name of the provider that claimed initialization; it is null until initialize runs and is
     * read and written only under the class lock.
     */
    private static String providerName;

    public static void initialize(Context context, AttributionCallback callback, String appKey) {
        // A repeated call for "self" returns quietly, but if a different provider already holds
        // the slot the call throws, so only one provider can ever hold it.
        synchronized (AttributionHelper.class) {
            if (providerName != null) {
                if (TextUtils.equals(providerName, "self")) {
                    return;
                }
                throw new IllegalArgumentException("Another attribution provider is initialized: " + providerName);
            }
            providerName = "self";
        }
        AttributionManager.initialize(context, callback, appKey);
    }

    /**
     * Works without initialize and returns null when no media source has been stored, so callers
     * get either a non-empty record or nothing.
     */
    public static Attribute loadCachedAttribution(Context context) {
        SharedPreferences preferences = PreferenceProvider.getInstance(context).getPreferences("attribute_helper");
        // Fall back to legacy shared preferences when the store is still empty
        if (preferences.getAll().isEmpty()) {
            preferences = context.getSharedPreferences("attribute_helper", Context.MODE_MULTI_PROCESS);
        }
        AttributionHelper.Attribute attribution = new AttributionHelper.Attribute(preferences);
        if (!attribution.isAttributed()) {
            return null;
        }
        return attribution;
    }

    public static void refresh() {
        String provider;
        // Calling before initialize throws IllegalArgumentException; the provider name is copied
        // under the lock and then acted on outside it.
        synchronized (AttributionHelper.class) {
            if (providerName == null) {
                throw new IllegalArgumentException("AttributionHelper is not initialized yet");
            }
            provider = providerName;
        }
        // An "af" provider is notified through the dispatcher; any other value, including "self",
        // asks the manager for a forced update that bypasses the one-hour skip.
        if (TextUtils.equals(provider, "af")) {
            AttributionDispatcher.notifyNetworkAvailable();
        } else {
            AttributionManager.triggerForceUpdate();
        }
    }
}
