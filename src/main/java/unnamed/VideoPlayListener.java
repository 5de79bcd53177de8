/*
 * Callbacks a video player uses to report play and ad-play state changes, progress updates and
 * player events.
 */
package unnamed;

public interface VideoPlayListener {
    void onPlayStateChanged(int playState,int adPlayState);
    void onPlayUpdate(int playDuration,int videoDuration,float progress,boolean isPlaying);
    void onPlayProgress(int playDuration,int videoDuration,float progress,boolean isPlaying);
    //播放器事件
    void onPlayEvent(int playState,int adPlayState);
}
