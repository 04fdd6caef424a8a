// Addition beside jiaozivideoplayer: posted by view.MyVideoPlayer when a playback ends.
package cn.jzvd;

public class VideoPlayTimeEvent {
    /**
     * Seconds of this playback actually spent playing (pauses excluded).
     */
    public long time;

    public VideoPlayTimeEvent(long time) {
        this.time = time;
    }
}
