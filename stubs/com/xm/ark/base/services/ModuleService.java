package com.xm.ark.base.services;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's service registry (no ad SDK here): it holds the scene-ad
 * service, whose filtered-event list is empty until the configuration sets it.
 */
public final class ModuleService {

    private static final SceneAdService SCENE_AD_SERVICE = new SceneAdService();

    private ModuleService() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        if (serviceClass == IModuleSceneAdService.class) {
            return (T) SCENE_AD_SERVICE;
        }
        return null;
    }

    /** The scene-ad service of this stand-in. */
    public static final class SceneAdService implements IModuleSceneAdService {
        private final List<String> filterUploadEventList = new ArrayList<>();

        @Override
        public List<String> getFilterUploadEventList() {
            return filterUploadEventList;
        }
    }
}
