/*
 * Answers the ringing call by sending a headset-hook key press through AudioManager, as if a wired
 * headset's button were pressed.
 */
package com.wk.callmodule.call;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * 接电话 (Android 5.0 - 7.1): a headset-hook key press through AudioManager answers the ringing call
 */
public class Api21CallAnswerer implements CallAnswerer {

    @Override
    public boolean answer(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without the audio service nothing is sent, so callers can try another way.
        if (audioManager == null) return false;
        // Sends a down and then an up event, making one full button press.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        // True means the key events were sent, not that the call was answered.
        return true;
    }
}
