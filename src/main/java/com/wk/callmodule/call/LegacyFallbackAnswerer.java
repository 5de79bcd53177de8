/*
 * Ends the call through the telephony interface that TelephonyManager keeps internally, reached by
 * reflection, and reports false on any failure.
 */
package com.wk.callmodule.call;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 挂断电话 (before Android 9): ends the call through the telephony service's endCall
 */
public class LegacyFallbackAnswerer implements FallbackCallAnswerer {

    @Override
    public boolean answer(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is not public, so it is looked up as a declared method and made
            // accessible.
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephony = getITelephony.invoke(telephonyManager);
            // The returned object's endCall is looked up on its runtime class, and its Boolean
            // result is returned.
            return (Boolean) telephony.getClass().getMethod("endCall").invoke(telephony);
        } catch (Exception e) {
            // A missing method, denied access, a null service or an exception inside endCall all
            // end up here as false.
            return false;
        }
    }
}
