package com.xm.ark.adcore.core;

/** Stand-in for the ad SDK's start parameters (no ad SDK here). */
public class SceneAdParams {
}
