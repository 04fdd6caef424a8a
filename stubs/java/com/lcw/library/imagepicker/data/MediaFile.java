// Stand-in for ImagePicker's MediaFile: one image or video found in MediaStore.
package com.lcw.library.imagepicker.data;

public class MediaFile {

    private final String path;
    private final long dateToken;
    private final long duration;

    /** dateToken in milliseconds; duration in milliseconds, 0 for images. */
    public MediaFile(String path, long dateToken, long duration) {
        this.path = path;
        this.dateToken = dateToken;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDateToken() {
        return dateToken;
    }

    public long getDuration() {
        return duration;
    }
}
