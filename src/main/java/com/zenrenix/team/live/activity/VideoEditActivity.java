package com.zenrenix.team.live.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenrenix.team.live.pop.LoadingPop;

/**
 * The editor of a freshly recorded clip: the topic video editor, except that a saved clip goes on
 * to the publish screen with its path, cover and length in seconds. Publishing posts
 * VideoUploadEvent, which closes this screen.
 */
public class VideoEditActivity extends VideoEdit2Activity {

    /**
     * Opens the editor for the video at path.
     */
    public static void start(Activity activity, String path, int previousOrientation) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(MP4_PATH, path);
        intent.putExtra(PREVIOUS_ORIENTATION, previousOrientation);
        activity.startActivity(intent);
    }

    @Override
    public void onSaveVideoSuccess(final String filepath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                next.setEnabled(true);
                LoadingPop.pw.dismiss();
                Intent intent = new Intent(VideoEditActivity.this, VideoUpLoadActivity.class);
                intent.putExtra("path", filepath);
                intent.putExtra("cover", cover_url);
                intent.putExtra("time", (int) (mShortVideoEditor.getDurationMs() / 1000));
                startActivity(intent);
            }
        });
    }
}
