/*
 * Starts an attribution SDK against a test or production endpoint, chosen by build channel, and
 * passes a successful result to JavaScript as an "attribute_success" event. The success callback
 * copies the seven standard fields, then every key of any extra info, into one string map. It then
 * copies that map into a React WritableMap and sends it. A failure callback does nothing, so
 * JavaScript gets no event in that case. The class is a singleton reached through its static
 * instance.
 */
package com.brateno.server.ctsluckbox.sdk;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.zenralix.attribute.AttributionCallback;
import com.zenralix.attribute.AttributionHelper;
import com.zenralix.attribute.AttributionHelper.Attribute;
import com.brateno.server.ctsluckbox.MainApplication;
import com.brateno.server.ctsluckbox.utils.ChannelChecker;
import com.brateno.server.ctsluckbox.utils.RNCommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class AttributionManager {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final AttributionManager instance = new AttributionManager();

    private AttributionManager() {
    }

    public final void initAttribution() {
        // A test channel selects the test endpoint; every other channel uses the production one.
        boolean isTestChannel = ChannelChecker.INSTANCE.isTestChannel();
        String url;
        if (isTestChannel) {
            url = "https://test.attribution.example/cm/attribute";
        } else {
            url = "https://api.attribution.example/cm/attribute";
        }

        AttributionHelper.initialize(
                MainApplication.Companion.getInstance(),
                new AttributionCallback() {
                    @Override
                    public void onSuccess(Attribute attribution) {
                        Intrinsics.checkNotNullParameter(attribution, "attribute");

                        // Each standard field must be non-null. A null value throws
                        // NullPointerException from its check, and no event is sent.
                        Map<String, String> map = new HashMap<>();
                        String mediaSource = attribution.mediaSource;
                        Intrinsics.checkNotNullExpressionValue(mediaSource, "attribute.mediaSource");
                        map.put("media_source", mediaSource);
                        String clickTime = attribution.clickTime;
                        Intrinsics.checkNotNullExpressionValue(clickTime, "attribute.clickTime");
                        map.put("click_time", clickTime);
                        String installTime = attribution.installTime;
                        Intrinsics.checkNotNullExpressionValue(installTime, "attribute.installTime");
                        map.put("install_time", installTime);
                        String adSiteId = attribution.adSiteId;
                        Intrinsics.checkNotNullExpressionValue(adSiteId, "attribute.adSiteId");
                        map.put("ad_site_id", adSiteId);
                        String adPlanId = attribution.adPlanId;
                        Intrinsics.checkNotNullExpressionValue(adPlanId, "attribute.adPlanId");
                        map.put("ad_plan_id", adPlanId);
                        String adCampaignId = attribution.adCampaignId;
                        Intrinsics.checkNotNullExpressionValue(adCampaignId, "attribute.adCampaignId");
                        map.put("ad_campaign_id", adCampaignId);
                        String adCreativeId = attribution.adCreativeId;
                        Intrinsics.checkNotNullExpressionValue(adCreativeId, "attribute.adCreativeId");
                        map.put("ad_creative_id", adCreativeId);

                        // Extra keys are added after the standard fields, so an extra key named,
                        // for example, "media_source" replaces the standard value in the event.
                        if (attribution.extraInfo != null) {
                            JSONObject extraInfo = attribution.extraInfo;
                            try {
                                Iterator<String> keys = extraInfo.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // The try block wraps the whole loop. If getString throws on
                                    // one key, every later key is dropped, while keys already
                                    // copied stay in the map.
                                    map.put(key, extraInfo.getString(key));
                                }
                            } catch (Exception ignored) {
                                // Malformed extra info is skipped.
                            }
                        }

                        // The JS event carries the copied fields. A failure while sending is only
                        // printed.
                        try {
                            WritableMap params = Arguments.createMap();
                            // HashMap iteration order is unspecified, but this only affects
                            // insertion order into the event map, not its contents.
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                params.putString(entry.getKey(), entry.getValue());
                            }
                            // The event is sent only on success, with a flat map of string values.
                            RNCommonUtils.Companion.sendEvent("attribute_success", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed attribution sends no event, so JavaScript must not wait on one.
                    @Override
                    public void onFailure() {

                    }
                },
                url);
    }
}
