// Stand-in for ImagePicker's MediaLoadTask: scans MediaStore images and videos and reports them grouped by folder.
package com.lcw.library.imagepicker.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.data.MediaFolder;
import com.lcw.library.imagepicker.listener.MediaLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaLoadTask implements Runnable {

    private final Context mContext;
    private final MediaLoadCallback mCallback;

    public MediaLoadTask(Context context, MediaLoadCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void run() {
        ArrayList<MediaFile> files = query(mContext, false);
        files.addAll(query(mContext, true));
        Collections.sort(files, new Comparator<MediaFile>() {
            @Override
            public int compare(MediaFile a, MediaFile b) {
                return Long.compare(b.getDateToken(), a.getDateToken());
            }
        });
        mCallback.loadMediaSuccess(group("图片和视频", files));
    }

    /** Existing images (or videos) in MediaStore, newest first. */
    static ArrayList<MediaFile> query(Context context, boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED};
        ArrayList<MediaFile> files = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return files;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    files.add(new MediaFile(path, cursor.getLong(1) * 1000, video ? cursor.getLong(2) : 0));
                }
            }
        } finally {
            cursor.close();
        }
        return files;
    }

    /** First folder holds every file under allName, then one folder per parent directory. Empty input gives no folders. */
    static ArrayList<MediaFolder> group(String allName, List<MediaFile> files) {
        ArrayList<MediaFolder> folders = new ArrayList<>();
        if (files.isEmpty()) {
            return folders;
        }
        folders.add(new MediaFolder(allName, new ArrayList<>(files)));
        Map<String, MediaFolder> byDir = new LinkedHashMap<>();
        for (MediaFile file : files) {
            File dir = new File(file.getPath()).getParentFile();
            String key = dir == null ? "" : dir.getPath();
            MediaFolder folder = byDir.get(key);
            if (folder == null) {
                folder = new MediaFolder(dir == null ? "" : dir.getName(), new ArrayList<MediaFile>());
                byDir.put(key, folder);
            }
            folder.getMediaFileList().add(file);
        }
        folders.addAll(byDir.values());
        return folders;
    }
}
