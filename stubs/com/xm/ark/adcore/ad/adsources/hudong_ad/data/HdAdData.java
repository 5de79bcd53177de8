package com.xm.ark.adcore.ad.adsources.hudong_ad.data;

/** Stand-in for the ad SDK's interactive-ad data (no ad SDK here). */
public class HdAdData {
}
