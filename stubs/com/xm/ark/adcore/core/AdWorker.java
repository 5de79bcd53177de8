package com.xm.ark.adcore.core;

import android.app.Activity;
import android.content.Context;

import com.xm.ark.adcore.ad.listener.AdListener;

import java.io.Serializable;

/**
 * Stand-in for the ad SDK's ad worker (no ad SDK here): it has no ad to show; loading
 * succeeds at once, and showing a (reward) ad reports it watched to its end and closed, so
 * that the code after an ad runs. Serializable so that a theme that holds one can be parcelled.
 */
public class AdWorker implements Serializable {

    private transient AdListener listener;

    public AdWorker() {
    }

    public AdWorker(Context context, String placementId, AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void show(Activity activity) {
        if (listener != null) {
            listener.onRewardFinish();
            listener.onAdClosed();
        }
    }

    /** Releases the worker (the SDK's scrambled name for destroy): there is nothing to release. */
    public void oO0oo() {
    }
}
