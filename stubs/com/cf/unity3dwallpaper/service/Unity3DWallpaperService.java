package com.cf.unity3dwallpaper.service;

import android.service.wallpaper.WallpaperService;

/** Stand-in for the Unity engine's live wallpaper service (no Unity engine here): a plain engine that draws nothing. */
public class Unity3DWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
