package com.xm.ark.base.services;

import java.util.List;

/** Stand-in for the ad SDK's scene-ad service (no ad SDK here). */
public interface IModuleSceneAdService {
    /** Names of the events whose upload the server's configuration filters. */
    List<String> getFilterUploadEventList();
}
