// Stand-in for the app's modified ImagePicker grid adapter: square media thumbnails with a tick box, selection kept in SelectionManager.
package com.lcw.library.imagepicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.manager.SelectionManager;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.lcw.library.imagepicker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker2Adapter extends RecyclerView.Adapter<ImagePicker2Adapter.Holder> {

    private final Context mContext;
    private final List<MediaFile> mMediaFileList;
    /** Selected paths in tap order; the same list as SelectionManager.getSelectPaths(), emptied for each new adapter. */
    public ArrayList<String> mSelectImagePaths;
    private OnItemClickListener mOnItemClickListener;

    public ImagePicker2Adapter(Context context, List<MediaFile> mediaFileList) {
        mContext = context;
        mMediaFileList = mediaFileList;
        mSelectImagePaths = SelectionManager.getInstance().getSelectPaths();
        mSelectImagePaths.clear();
    }

    /** The file at position, or null when position is outside the list (e.g. NO_POSITION). */
    public MediaFile getMediaFile(int position) {
        return position >= 0 && position < mMediaFileList.size() ? mMediaFileList.get(position) : null;
    }

    /** Toggles path: unselects it if selected, else selects it while under maxCount (with maxCount 1 it replaces the old pick). */
    public void setImageData(String path, int maxCount, int position) {
        SelectionManager.getInstance().setMaxCount(maxCount);
        if (!mSelectImagePaths.remove(path)) {
            if (maxCount == 1) {
                mSelectImagePaths.clear();
            }
            if (mSelectImagePaths.size() < maxCount) {
                mSelectImagePaths.add(path);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mMediaFileList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout item = new FrameLayout(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int gap = Utils.dp(mContext, 1);
        item.setPadding(gap, gap, gap, gap);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView duration = new TextView(mContext);
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(12);
        duration.setPadding(gap * 4, 0, gap * 4, gap * 2);
        item.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        TextView check = new TextView(mContext);
        check.setGravity(Gravity.CENTER);
        check.setTextColor(Color.WHITE);
        int size = Utils.dp(mContext, 24);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
        lp.setMargins(0, gap * 4, gap * 4, 0);
        item.addView(check, lp);
        return new Holder(item, image, check, duration);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaFile file = mMediaFileList.get(position);
        ImageLoader loader = ConfigManager.getInstance().getImageLoader();
        if (loader != null) {
            loader.loadImage(holder.image, file.getPath());
        }
        boolean selected = mSelectImagePaths.contains(file.getPath());
        holder.check.setText(selected ? "\u2713" : "");
        holder.check.setBackgroundColor(selected ? 0xFF02CCBE : 0x66000000);
        long seconds = file.getDuration() / 1000;
        holder.duration.setText(file.getDuration() > 0 ? String.format("%d:%02d", seconds / 60, seconds % 60) : "");
    }

    public interface OnItemClickListener {

        void onMediaClick(View view, int position);

        void onMediaCheck(View view, int position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView check;
        final TextView duration;

        Holder(View item, ImageView image, TextView check, TextView duration) {
            super(item);
            this.image = image;
            this.check = check;
            this.duration = duration;
            item.setOnClickListener(this);
            check.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mOnItemClickListener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == check) {
                mOnItemClickListener.onMediaCheck(v, position);
            } else {
                mOnItemClickListener.onMediaClick(v, position);
            }
        }
    }
}
