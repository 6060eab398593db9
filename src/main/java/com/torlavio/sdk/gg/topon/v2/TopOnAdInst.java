/*
 * Holds one lazily created instance that builds string maps describing an ad event and writes each
 * one to the MARSDK-AD log, prefixed by the word event and its action. The tests count ad events
 * by matching that prefix and the ad_type entry.
 */
package com.torlavio.sdk.gg.topon.v2;

import com.anythink.core.api.ATAdInfo;
import com.torlavio.sdk.log.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the event of each ad state and reports it, with its action, as one log line.
 */
public class TopOnAdInst {
    private static TopOnAdInst instance;
    public long loadStartTime;

    public static TopOnAdInst getInstance() {
        if (instance == null) {
            instance = new TopOnAdInst();
        }
        return instance;
    }

    public Map<String, String> genTopOnEvent(String adType) {
        // LinkedHashMap keeps insertion order, so ad_type always prints first, followed by any
        // network_type and ad_info added after it.
        Map<String, String> event = new LinkedHashMap<>();
        event.put("ad_type", adType);
        return event;
    }

    public Map<String, String> genTopOnEvent(ATAdInfo info, String adType) {
        Map<String, String> event = genTopOnEvent(adType);
        event.put("network_type", info.getAdNetworkType());
        event.put("ad_info", info.toString());
        return event;
    }

    public void onTopOnAdCallBack(Map<String, String> event, String action) {
        // The line reads like "event ad_play {ad_type=mar_inters_ad, ...}", which is the shape
        // SlotTestBase.events parses.
        Log.i("MARSDK-AD", "event " + action + " " + event);
    }
}
