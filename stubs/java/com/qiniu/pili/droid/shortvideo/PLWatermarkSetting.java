// Stand-in for the Qiniu short-video SDK watermark settings: no drawing, values are only kept.
package com.qiniu.pili.droid.shortvideo;

public class PLWatermarkSetting {
    private int resourceId;
    private float x;
    private float y;
    private int alpha = 255;

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
