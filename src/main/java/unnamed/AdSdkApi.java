/*
 * Declares what an ad SDK wrapper offers: setup and mode switches that take the Application,
 * queries whose answers arrive later through an IResponse callback instead of a return value,
 * splash, preload and event reporting, and teardown.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.telravik.tool.network.response.IResponse;
import com.xm.ark.adcore.core.SceneAdParams;

public interface AdSdkApi {

    void initSdk(Application application);
    void setPrivacyMode(Application application, boolean isPrivacy);
    void setDebugMode(Application application, boolean isDebug);
    void openSettings(Context context);

    void requestConfig(IResponse<JSONObject> response);

    void requestPermissionState(Context context, IResponse<Boolean> response);
    void queryAdEnabled(IResponse<Boolean> response);
    void preloadAds(Application application);

    void startSplash(Application application);
    /**
     * The only method that hands a value back directly rather than through a callback.
     */
    SceneAdParams buildSceneParams(Application application);

    void onAppStart(Application application);

    void reportEvent(Context context, boolean eventKey, String obj, boolean force,
                     IResponse<Object> response);

    void setChannel(String channel);
    void clearCache();

    void release();
}
