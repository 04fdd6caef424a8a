// Stand-in for UMeng social login: no platform app is reached; the user data comes from setUserInfo.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> userInfo;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Sets the profile (uid, screen_name, profile_image_url, ...) the platform answers with; null means the
     * user cannot be signed in.
     */
    public static synchronized void setUserInfo(Map<String, String> info) {
        userInfo = info == null ? null : new HashMap<>(info);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> info;
        synchronized (UMShareAPI.class) {
            info = userInfo == null ? null : new HashMap<>(userInfo);
        }
        listener.onStart(platform);
        if (info == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no signed-in user"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, info);
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        setUserInfo(null);
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    /** Nothing comes back from a platform app here, so results are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
