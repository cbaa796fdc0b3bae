/* Stand-in for the ad SDK's video player (the SDK is not in this project): it keeps the play state only. */
package com.qq.e.comm.plugin.video;

public class VideoPlayer {
    private boolean autoPlay;
    private boolean playing;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
