package com.xm.ark.adcore.ad.listener;

/** Stand-in for the ad SDK's ad listener (no ad SDK here): told of an ad's life. */
public interface AdListener {

    default void onAdLoaded() {
    }

    default void onAdFailed(String message) {
    }

    /** A reward ad was watched to its end. */
    default void onRewardFinish() {
    }

    default void onAdClosed() {
    }
}
