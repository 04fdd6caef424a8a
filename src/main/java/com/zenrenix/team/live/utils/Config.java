/*
 * Fixed paths of the recorded, edited and watermarked videos in a ShortVideo folder at the root of
 * external storage.
 */
package com.zenrenix.team.live.utils;

import android.os.Environment;

/**
 * Files written by the short-video recorder and editor.
 */
public class Config {
    /**
     * The paths are evaluated once when the class loads, and nothing here creates the folder.
     */
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/ShortVideo/";
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record.mp4";
    public static final String EDITED_FILE_PATH = VIDEO_STORAGE_DIR + "edited.mp4";
    public static final String EDITED_FILE_PATH1 = VIDEO_STORAGE_DIR + "watermarked.mp4";
}
