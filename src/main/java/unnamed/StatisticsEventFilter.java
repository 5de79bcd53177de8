/*
 * Decides whether a statistics event is dropped before upload. It combines the filter list from
 * the scene-ad module service with checks on integer fields of the event's JSON. Three specially
 * named events each get their own rule, while any other listed event is dropped outright. When
 * none of its own rules drop the event, it defers to the wrapped callback, if there is one.
 */
package unnamed;

import com.xm.ark.base.services.IModuleSceneAdService;
import com.xm.ark.base.services.ModuleService;
import com.wp.host.CipherUtil;
import com.xm.ark.statistics.support.StatisticsCallback;

import java.util.List;

import org.json.JSONObject;

public class StatisticsEventFilter implements StatisticsCallback {

    private final StatisticsCallback mEventUploadCallback;

    StatisticsEventFilter(final StatisticsCallback eventUploadCallback) {
        mEventUploadCallback = eventUploadCallback;
    }

    @Override
    public boolean shouldFilterEvent(String eventName, JSONObject extJsonData) {

        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        final List<String> filterEventList = adService.getFilterUploadEventList();
        // optInt yields 0 when the key is absent or not a number, so a missing field counts as
        // empty too.
        boolean filterCommonEmptyEvent =  extJsonData.optInt(CipherUtil.decrypt("")) == 0;
        boolean filterEventUrlExistUploadEvent = filterEventList != null && filterEventList.size() > 0 &&
                filterEventList.contains(eventName);
        // Only an event already on the filter list can match here. Any value other than 200 under
        // the decrypted key, including a missing one (read as 0), marks it.
        boolean filterResponseFail = filterEventUrlExistUploadEvent && extJsonData.optInt(CipherUtil.decrypt("")) != 200;


        boolean listCheckedEvent = CipherUtil.decrypt("").equals(eventName);
        boolean valueCheckedEvent = CipherUtil.decrypt("").equals(eventName);
        boolean responseCheckedEvent = CipherUtil.decrypt("").equals(eventName);

        boolean shouldFilterEvent = false;

        // 特定事件按各自的条件判断是否过滤
        if (listCheckedEvent || valueCheckedEvent || responseCheckedEvent) {
            // Each special name is judged only by its own condition. A special event that passes
            // is not dropped here but still goes on to the wrapped callback.
            shouldFilterEvent = (listCheckedEvent && filterEventUrlExistUploadEvent) ||
                    (valueCheckedEvent && filterCommonEmptyEvent) || (responseCheckedEvent && filterResponseFail);
            if (shouldFilterEvent) {
                return true;
            }
        } else if (filterEventUrlExistUploadEvent) {
            // An ordinary event on the module's filter list is dropped without asking the wrapped
            // callback.
            return true;
        }

        // 最后判断调用者是否需要过滤
        shouldFilterEvent = mEventUploadCallback != null && mEventUploadCallback.shouldFilterEvent(eventName, extJsonData);

        return shouldFilterEvent;
    }
}
