package com.zenrenix.team.live.pop;

import android.app.Activity;

/**
 * Share sheet of the videos in the profile lists; the same sheet as ShareWindowDetails.
 */
public class ShareWindow extends ShareWindowDetails {

    public ShareWindow(Activity context) {
        super(context);
    }
}
