// Stand-in for the Qiniu short-video SDK audio encoder settings: values are only kept.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    private int channels = 1;
    private boolean hwCodec = true;

    public PLAudioEncodeSetting setChannels(int channels) {
        this.channels = channels;
        return this;
    }

    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        hwCodec = enabled;
        return this;
    }
}
