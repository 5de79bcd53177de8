/*
 * Contract for answering a call from a Context, returning a boolean result.
 */
package com.wk.callmodule.call;

import android.content.Context;

/**
 * 接电话
 */
public interface CallAnswerer {

    boolean answer(Context context);
}
