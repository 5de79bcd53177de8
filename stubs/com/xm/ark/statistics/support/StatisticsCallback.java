package com.xm.ark.statistics.support;

import org.json.JSONObject;

/** Stand-in for the ad SDK's statistics hook (no ad SDK here): may filter an event before upload. */
public interface StatisticsCallback {
    boolean shouldFilterEvent(String eventName, JSONObject extJsonData);
}
