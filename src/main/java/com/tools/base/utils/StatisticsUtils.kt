/*
 * Sends named events with small property objects to SensorsDataAPI's shared instance.
 */
package com.tools.base.utils

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** Tracking of the program's events through the Sensors Analytics SDK. */
object StatisticsUtils {

    @JvmStatic
    fun track(event: String, value: String) {
        // Sent as a single property named "value".
        SensorsDataAPI.sharedInstance().track(event, JSONObject().put("value", value))
    }

    @JvmStatic
    fun trackItemShow(event: String, sourceId: Any, id: Any) {
        // The ids go in as "source_id" and "id"; JSONObject.put accepts strings, numbers and
        // booleans for these.
        SensorsDataAPI.sharedInstance().track(event, JSONObject().put("source_id", sourceId).put("id", id))
    }
}
