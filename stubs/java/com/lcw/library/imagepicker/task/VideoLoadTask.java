// Stand-in for ImagePicker's VideoLoadTask: scans MediaStore videos and reports them grouped by folder.
package com.lcw.library.imagepicker.task;

import android.content.Context;

import com.lcw.library.imagepicker.listener.MediaLoadCallback;

public class VideoLoadTask implements Runnable {

    private final Context mContext;
    private final MediaLoadCallback mCallback;

    public VideoLoadTask(Context context, MediaLoadCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void run() {
        mCallback.loadMediaSuccess(MediaLoadTask.group("全部视频", MediaLoadTask.query(mContext, true)));
    }
}
