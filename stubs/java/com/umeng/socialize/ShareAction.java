// Stand-in for the UMeng share builder: no social app is opened; the share is recorded and reported as done.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** Platform and link of the last share, for whoever needs to see what was shared. */
    public static SHARE_MEDIA lastPlatform;
    public static UMWeb lastMedia;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        lastPlatform = platform;
        lastMedia = media;
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
