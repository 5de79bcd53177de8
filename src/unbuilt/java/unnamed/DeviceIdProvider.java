/*
 * Returns the device's Android ID and caches the first non-empty result in a static field. A
 * config switch can turn the lookup off, and when debugging is enabled an ID from DeviceInfoUtil
 * can take the place of the system value.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.telravik.tool.router.ServiceRouter;
import com.telravik.tool.utils.DebugLog;
import com.telravik.tool.utils.DebugUtils;
import com.wp.host.CipherUtil;

public class DeviceIdProvider {
    private static String mAndroidId = "";

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // A cached value short-circuits every later check, including the disable switch.
        if (!TextUtils.isEmpty(mAndroidId)) {
            return mAndroidId;
        }
        if (ServiceRouter.getInstance().getConfigProvider().isDisableAndroidId()) {
            DebugLog.log(CipherUtil.decrypt(""));
            return "";
        }
        if (DebugUtils.isDebugEnabled()) {
            String deviceId = DeviceInfoUtil.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                mAndroidId = deviceId;
            }
        }
        // Reached only when no debug ID was set. An empty result from Settings.Secure leaves the
        // cache empty, so the lookup runs again on the next call.
        if (context != null && mAndroidId.isEmpty()) {
            ContentResolver cr = context.getContentResolver();
            String android_id = Settings.Secure.getString(cr, CipherUtil.decrypt(""));
            mAndroidId = android_id;
        }
        return mAndroidId;
    }
}
