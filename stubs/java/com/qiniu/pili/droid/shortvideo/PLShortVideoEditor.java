// Stand-in for the Qiniu short-video editor: no GL or codec work; choices are kept and save() copies the source file.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PLShortVideoEditor {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GLSurfaceView preview;
    private PLVideoEditSetting setting;
    private PLVideoSaveListener saveListener;
    private PLVideoFilterListener playbackListener;
    private PLVideoFilterListener saveFilterListener;
    private PLWatermarkSetting watermark;
    private PLWatermarkSetting saveWatermark;
    private String filter;
    private String mvEffect;
    private String mvMask;
    private String audioMixFile;
    private float videoVolume = 1;
    private float audioMixVolume = 1;
    private boolean playing;
    private long positionMs;
    private boolean saving;

    private final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            saving = false;
            String src = setting == null ? null : setting.getSourceFilepath();
            String dest = setting == null ? null : setting.getDestFilepath();
            if (src == null || dest == null || !new File(src).isFile()) {
                if (saveListener != null) {
                    saveListener.onSaveVideoFailed(PLShortVideoRecorder.ERROR_NO_VIDEO);
                }
                return;
            }
            try {
                File out = new File(dest);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    PLShortVideoRecorder.copy(new File(src), os);
                } finally {
                    os.close();
                }
            } catch (IOException e) {
                if (saveListener != null) {
                    saveListener.onSaveVideoFailed(PLShortVideoRecorder.ERROR_IO);
                }
                return;
            }
            if (saveListener != null) {
                // A single 1f update, whereas the SDK reports progress in steps while it encodes.
                saveListener.onProgressUpdate(1f);
                saveListener.onSaveVideoSuccess(dest);
            }
        }
    };

    public PLShortVideoEditor(GLSurfaceView preview) {
        this.preview = preview;
    }

    public void setVideoEditSetting(PLVideoEditSetting setting) {
        this.setting = setting;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        saveListener = listener;
    }

    public long getDurationMs() {
        return durationOf(setting == null ? null : setting.getSourceFilepath());
    }

    public long getAudioMixFileDuration() {
        return durationOf(audioMixFile);
    }

    /**
     * Reads the length from the file's metadata; 0 when there is no file or no readable length.
     */
    private static long durationOf(String path) {
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }

    public void setBuiltinFilter(String name) {
        filter = name;
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return PLBuiltinFilter.list();
    }

    public void setMVEffect(String mvFile, String maskFile) {
        mvEffect = mvFile;
        mvMask = maskFile;
    }

    public void setWatermark(PLWatermarkSetting setting) {
        watermark = setting;
    }

    public void updateSaveWatermark(PLWatermarkSetting setting) {
        saveWatermark = setting;
    }

    /**
     * An empty path removes the mix file.
     */
    public void setAudioMixFile(String path) {
        audioMixFile = path == null || path.isEmpty() ? null : path;
    }

    public void setAudioMixVolume(float videoVolume, float audioMixVolume) {
        this.videoVolume = videoVolume;
        this.audioMixVolume = audioMixVolume;
    }

    /**
     * Only stores the listener and sets a flag: nothing is drawn on the preview and the listener
     * is never called, unlike the SDK, which renders each frame through it.
     */
    public void startPlayback(PLVideoFilterListener listener) {
        playbackListener = listener;
        playing = true;
    }

    public void pausePlayback() {
        playing = false;
    }

    public void resumePlayback() {
        playing = true;
    }

    public void stopPlayback() {
        playing = false;
        positionMs = 0;
    }

    public void seekTo(int timeMs) {
        positionMs = timeMs;
    }

    /**
     * Stays at the last seekTo value while playing, whereas the SDK position advances with
     * playback.
     */
    public long getCurrentPosition() {
        return positionMs;
    }

    /**
     * Runs on the main thread after the caller returns, so a save listener set just after save() still hears
     * the result.
     */
    public void save() {
        save(null);
    }

    public void save(PLVideoFilterListener listener) {
        saveFilterListener = listener;
        handler.removeCallbacks(saveTask);
        saving = true;
        handler.post(saveTask);
    }

    /**
     * Can only drop a save still waiting in the handler queue; once the copy runs it finishes,
     * unlike the SDK, which can stop an encode in progress.
     */
    public void cancelSave() {
        if (!saving) {
            return;
        }
        saving = false;
        handler.removeCallbacks(saveTask);
        if (saveListener != null) {
            saveListener.onSaveVideoCanceled();
        }
    }
}
