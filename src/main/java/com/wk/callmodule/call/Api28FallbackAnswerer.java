/*
 * Ends the current call through TelecomManager once the ANSWER_PHONE_CALLS permission is granted.
 * Despite the class name, the call is ended, not answered.
 */
package com.wk.callmodule.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

/**
 * 挂断电话 (Android 9+): ends the call through TelecomManager
 */
public class Api28FallbackAnswerer implements FallbackCallAnswerer {

    /**
     * TelecomManager.endCall exists only from Android 9, so callers must check the SDK level
     * first.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public boolean answer(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // endCall needs ANSWER_PHONE_CALLS; without it, or without the telecom service, this
        // returns false without trying.
        if (telecomManager != null && context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS)
                == PackageManager.PERMISSION_GRANTED) {
            // The result is telecom's own report of whether a call was ended.
            return telecomManager.endCall();
        }
        return false;
    }
}
