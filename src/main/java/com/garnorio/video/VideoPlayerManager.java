package com.garnorio.video;

/**
 * Keeps the one video player that plays at a time: starting another player releases it.
 */
public class VideoPlayerManager {

    private static VideoPlayerManager instance;

    private VideoPlayer current;

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    void setCurrentVideoPlayer(VideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    void clearCurrentVideoPlayer(VideoPlayer player) {
        if (current == player) {
            current = null;
        }
    }

    public void pause() {
        if (current != null) {
            current.pause();
        }
    }

    public void release() {
        if (current != null) {
            VideoPlayer player = current;
            current = null;
            player.release();
        }
    }

    /** Leaves full screen if the current player is in it; true when back was used up that way. */
    public boolean onBackPressed() {
        return current != null && current.isFullScreen() && current.exitFullScreen();
    }
}
