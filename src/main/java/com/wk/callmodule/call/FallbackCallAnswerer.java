/*
 * Second answering contract; CallManager.endCall delegates to it and returns its boolean result.
 */
package com.wk.callmodule.call;

import android.content.Context;

public interface FallbackCallAnswerer {
    boolean answer(Context context);
}
