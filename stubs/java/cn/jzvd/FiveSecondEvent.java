// Addition beside jiaozivideoplayer: posted once by view.MyVideoPlayer after five seconds of playback.
package cn.jzvd;

public class FiveSecondEvent {
}
