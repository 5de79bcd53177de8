package com.cf.unity3dwallpaper;

import android.content.Context;

/**
 * Stand-in for the Unity wallpaper engine's manager (no Unity engine here): it keeps the
 * scene it is asked to load and draws nothing.
 */
public final class UnityWallpaperManager {

    private static final ActivityManager ACTIVITY_MANAGER = new ActivityManager();

    private UnityWallpaperManager() {
    }

    public static ActivityManager getActivityManager() {
        return ACTIVITY_MANAGER;
    }

    /** The engine in the preview screen. */
    public static final class ActivityManager {
        private Context context;
        private String sceneName = "";
        private String config = "";

        public void init(Context context) {
            this.context = context;
        }

        public void loadScene(String sceneName, String config) {
            this.sceneName = sceneName;
            this.config = config;
        }

        public void loadEmptyScene() {
            loadScene("", "");
        }
    }
}
