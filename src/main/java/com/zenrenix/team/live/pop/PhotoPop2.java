/*
 * Shows the picture urls in a full-screen, focusable popup with a black background and a
 * ViewPager, opened at the given index. Each page is an ImageView that Glide loads, and tapping
 * any page dismisses the popup.
 */
package com.zenrenix.team.live.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen preview of pictures, swiped left and right; a tap closes it.
 */
public class PhotoPop2 {

    public static void showPhoto(final Activity activity, int index, final ArrayList<String> urls) {
        ViewPager pager = new ViewPager(activity);
        // The last argument makes the window focusable, so it receives key input such as back.
        final PopupWindow pw = new PopupWindow(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so a view matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Page views are created on demand and removed in destroyItem, so only the pages
                // near the current one exist at a time.
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });
                Glide.with(activity).load(urls.get(position)).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after the adapter is set so the index is checked against urls; ViewPager
        // clamps an index outside 0..size-1.
        pager.setCurrentItem(index);
        // The popup is anchored to the decor view, so the activity window must already be
        // attached.
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
