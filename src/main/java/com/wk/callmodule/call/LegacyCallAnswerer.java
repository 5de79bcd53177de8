/*
 * Answers the ringing call by sending a headset-hook key as media-button broadcasts, one for the
 * press and one for the release.
 */
package com.wk.callmodule.call;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 接电话 (before Android 5.0): a headset-hook media button broadcast answers the ringing call
 */
public class LegacyCallAnswerer implements CallAnswerer {

    @Override
    public boolean answer(Context context) {
        // Down then up, as one full button press.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
            // Sent as an ordered broadcast, limited to receivers that hold CALL_PRIVILEGED.
            context.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");
        }
        // Always true: it reports that the broadcasts were sent, not that the call was answered.
        return true;
    }
}
