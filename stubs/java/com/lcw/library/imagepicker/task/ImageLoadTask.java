// Stand-in for ImagePicker's ImageLoadTask: scans MediaStore images and reports them grouped by folder.
package com.lcw.library.imagepicker.task;

import android.content.Context;

import com.lcw.library.imagepicker.listener.MediaLoadCallback;

public class ImageLoadTask implements Runnable {

    private final Context mContext;
    private final MediaLoadCallback mCallback;

    public ImageLoadTask(Context context, MediaLoadCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void run() {
        mCallback.loadMediaSuccess(MediaLoadTask.group("全部图片", MediaLoadTask.query(mContext, false)));
    }
}
