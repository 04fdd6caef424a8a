// Stand-in for ImagePicker's launcher: collects the options and opens ImagePickerActivity for a result.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

public class ImagePicker {

    /** Result extra: ArrayList<String> of the newly chosen paths. */
    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private final Intent mIntent = new Intent();

    /** A fresh picker per call, so options from an earlier pick do not carry over. */
    public static ImagePicker getInstance() {
        return new ImagePicker();
    }

    public ImagePicker setTitle(String title) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_SHOW_IMAGE, showImage);
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_SHOW_VIDEO, showVideo);
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /** Paths the caller already holds: they count toward the max and are not offered again. */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        mIntent.putStringArrayListExtra(ImagePickerActivity.EXTRA_IMAGE_PATHS, imagePaths);
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        ConfigManager.getInstance().setImageLoader(imageLoader);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        mIntent.setClass(activity, ImagePickerActivity.class);
        activity.startActivityForResult(mIntent, requestCode);
    }
}
