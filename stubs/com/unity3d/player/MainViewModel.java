package com.unity3d.player;

/** Stand-in for the Unity player's view model (no Unity engine here): it has no engine assets to download. */
public class MainViewModel {

    public void downloadAppIconAsset() {
    }
}
