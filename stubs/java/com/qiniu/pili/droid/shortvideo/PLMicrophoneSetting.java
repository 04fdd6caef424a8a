// Stand-in for the Qiniu short-video SDK microphone settings: no audio capture, the value is only kept.
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
    private int channelConfig;

    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
