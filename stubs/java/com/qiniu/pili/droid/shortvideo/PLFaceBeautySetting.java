// Stand-in for the Qiniu short-video SDK face beauty settings: no image processing, values are only kept.
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
    private final float beauty;
    private final float whiten;
    private final float redden;

    public PLFaceBeautySetting(float beauty, float whiten, float redden) {
        this.beauty = beauty;
        this.whiten = whiten;
        this.redden = redden;
    }
}
