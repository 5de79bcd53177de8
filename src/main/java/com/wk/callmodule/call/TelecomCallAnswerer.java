/*
 * Answers the ringing call through TelecomManager; CallManager uses this implementation from
 * Android O (API 26) upward.
 */
package com.wk.callmodule.call;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

import com.wp.host.CipherUtil;

/**
 * 使用 TelecomManager 接听来电
 */
public class TelecomCallAnswerer implements CallAnswerer {

    /**
     * Returns true once acceptRingingCall has been issued, and false when the service is missing
     * or the checked permission is not granted; both the service name and the permission come from
     * CipherUtil.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean answer(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(CipherUtil.encrypt(""));
        if (telecomManager != null && context.checkSelfPermission(CipherUtil.encrypt("")) == PackageManager.PERMISSION_GRANTED) {
            telecomManager.acceptRingingCall();
            return true;
        } else {
            return false;
        }
    }
}
