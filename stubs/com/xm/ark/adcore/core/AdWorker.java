package com.xm.ark.adcore.core;

import java.io.Serializable;

/**
 * Stand-in for the ad SDK's ad worker (no ad SDK here): it loads and shows nothing.
 * Serializable so that a theme that holds one can be parcelled.
 */
public class AdWorker implements Serializable {

    /** Releases the worker (the SDK's scrambled name for destroy): there is nothing to release. */
    public void oO0oo() {
    }
}
