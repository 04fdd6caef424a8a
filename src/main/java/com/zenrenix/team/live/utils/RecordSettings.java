package com.zenrenix.team.live.utils;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

/**
 * Recorder option tables; VideoRecordActivity picks entries by index. The size tables list every
 * level the SDK offers, in its order.
 */
public class RecordSettings {
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] PREVIEW_SIZE_RATIO_ARRAY =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.values();

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVEL_ARRAY =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();

    public static final PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL[] ENCODING_SIZE_LEVEL_ARRAY =
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.values();

    /** Bit rates in bps. */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {
            500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000,
            1600 * 1000, 2000 * 1000, 2500 * 1000, 4000 * 1000
    };

    public static final int[] AUDIO_CHANNEL_NUM_ARRAY = {1, 2};

    /** Speeds of the radio buttons rbtn1..rbtn5; rbtn3 is normal speed. */
    public static final double[] RECORD_SPEED_ARRAY = {0.5, 0.75, 1.0, 1.5, 2.0};
}
