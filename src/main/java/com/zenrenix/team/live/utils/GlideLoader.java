/*
 * Adapts the image picker's ImageLoader interface to Glide. Thumbnails are center-cropped,
 * previews load unchanged, and clearing goes to Glide's memory cache.
 */
package com.zenrenix.team.live.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.zenrenix.team.live.base.MyApplication;

/**
 * Image loading for the image picker, done with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath)
                .apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide.get returns the app-wide instance, so this clears the memory cache that every
        // screen shares.
        Glide.get(MyApplication.context).clearMemory();
    }
}
