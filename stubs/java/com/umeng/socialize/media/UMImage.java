// Stand-in for a UMeng share image: a drawable resource id or an image url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private int resourceId;
    private String url;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }
}
