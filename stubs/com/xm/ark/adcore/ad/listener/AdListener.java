package com.xm.ark.adcore.ad.listener;

/** Stand-in for the ad SDK's ad listener (no ad SDK here): told of an ad's life. */
public interface AdListener {
}
