package com.zenrenix.team.live.bean;

/**
 * A local video file found on the device.
 */
public class VideoModel {
    private String name;
    private String path;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
