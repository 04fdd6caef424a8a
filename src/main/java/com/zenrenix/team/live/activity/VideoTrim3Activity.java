package com.zenrenix.team.live.activity;

import android.content.pm.ActivityInfo;

/**
 * Picks a local video for a topic: the chosen file goes to the topic video editor, which posts
 * the edited path back to the topic screen.
 */
public class VideoTrim3Activity extends VideoTrim2Activity {

    @Override
    protected void edit(String path) {
        VideoEdit2Activity.start(this, path, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
