package com.xm.ark.utils;

import unnamed.DensityUtils;

/** Stand-in for the ad SDK's pixel helper (no ad SDK here): dp to pixels by the screen's density. */
public final class PxUtils {

    private PxUtils() {
    }

    public static int dip2px(float dp) {
        return DensityUtils.dpToPx(dp);
    }
}
