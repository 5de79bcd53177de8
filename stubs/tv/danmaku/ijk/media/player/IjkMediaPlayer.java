package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer is not served; its player loads native
 * code): the members the program calls, playback handed on to android.media.MediaPlayer,
 * whose events come back through the ijkplayer listeners.
 */
public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer player = new MediaPlayer();

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> notifyOnPrepared());
        // MediaPlayer gives no sample aspect ratio, so 1:1 is always passed on here, whereas
        // ijkplayer passes the stream's own ratio.
        player.setOnVideoSizeChangedListener((mp, width, height) -> notifyOnVideoSizeChanged(width, height, 1, 1));
        // Only MediaPlayer's info codes arrive, so ijkplayer's own extra codes, such as a rotation
        // change, never reach the listener.
        player.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
        player.setOnSeekCompleteListener(mp -> notifyOnSeekComplete());
    }

    /** ijkplayer's options tune its own FFmpeg engine; MediaPlayer has none of them, so none applies. */
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }
}
