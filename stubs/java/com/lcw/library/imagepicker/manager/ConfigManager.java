// Stand-in for ImagePicker's ConfigManager: holds the image loader and selection mode shared by the picker views.
package com.lcw.library.imagepicker.manager;

import com.lcw.library.imagepicker.utils.ImageLoader;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    private ImageLoader mImageLoader;
    private int mSelectionMode;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public int getSelectionMode() {
        return mSelectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
    }
}
