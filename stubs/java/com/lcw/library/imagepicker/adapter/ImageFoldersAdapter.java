// Stand-in for ImagePicker's ImageFoldersAdapter: rows of folder cover, name and file count.
package com.lcw.library.imagepicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcw.library.imagepicker.data.MediaFolder;
import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.lcw.library.imagepicker.utils.Utils;

import java.util.List;

public class ImageFoldersAdapter extends RecyclerView.Adapter<ImageFoldersAdapter.Holder> {

    private final Context mContext;
    private final List<MediaFolder> mMediaFolderList;
    private OnImageFolderChangeListener mListener;

    public ImageFoldersAdapter(Context context, List<MediaFolder> mediaFolderList) {
        mContext = context;
        mMediaFolderList = mediaFolderList;
    }

    public void setOnImageFolderChangeListener(OnImageFolderChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mMediaFolderList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = Utils.dp(mContext, 8);
        row.setPadding(pad, pad, pad, pad);
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = Utils.dp(mContext, 56);
        row.addView(cover, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setTextColor(Color.BLACK);
        name.setTextSize(15);
        name.setPadding(pad * 2, 0, 0, 0);
        row.addView(name);
        return new Holder(row, cover, name);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaFolder folder = mMediaFolderList.get(position);
        holder.name.setText(folder.getFolderName() + " (" + folder.getMediaFileList().size() + ")");
        ImageLoader loader = ConfigManager.getInstance().getImageLoader();
        if (loader != null && !folder.getMediaFileList().isEmpty()) {
            loader.loadImage(holder.cover, folder.getMediaFileList().get(0).getPath());
        }
    }

    public interface OnImageFolderChangeListener {

        void onImageFolderChange(View view, int position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView cover;
        final TextView name;

        Holder(View row, ImageView cover, TextView name) {
            super(row);
            this.cover = cover;
            this.name = name;
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // This stub keeps no current folder and draws no selected mark; the library's adapter
            // records the tapped folder and marks it before notifying the listener.
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onImageFolderChange(v, position);
            }
        }
    }
}
