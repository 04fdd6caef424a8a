/*
 * Feeds the picked media paths to a grid for the topic-release screen, with no "add" tile and a
 * delete icon on each cell. The owner sets the public type field: with 0 every path is loaded as a
 * picture, and with any other value each path is treated as a video whose early frame is shown
 * beneath a play icon. Removing the final entry calls setEnable(true, true) on the
 * ReleaseTopicActivity that hosts the grid.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.ReleaseTopicActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseTopicPicAdapter extends BaseAdapter {
    private List<String> list = new ArrayList<>();
    private Context mContext;
    /**
     * One mode for the whole adapter; changing it needs a refresh before cells redraw in the new
     * mode.
     */
    public  int type = 0;

    public ChooseTopicPicAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addData(List<String> mData) {
        // Keeps the caller's list object, so removals below change the caller's data as well.
        this.list = mData;
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fankui, null);
            holder = new ViewHolder();
            holder.ivPic = convertView.findViewById(R.id.iv);
            holder.ivDelete = convertView.findViewById(R.id.delete);
            holder.play = convertView.findViewById(R.id.play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type==0){
            Glide.with(mContext).load(list.get(position)).into(holder.ivPic);
            holder.play.setVisibility(View.GONE);
        }else {
            // Each bind opens the file synchronously to pull a frame; nothing is cached between
            // binds.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(list.get(position));
            // getFrameAtTime takes microseconds, so 1 requests the frame closest to the very start
            // of the clip.
            Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(mContext).load(bitmap).into(holder.ivPic);
            holder.play.setVisibility(View.VISIBLE);

        }


        holder.ivDelete.setVisibility(View.VISIBLE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is the one captured when the cell was bound; the full refresh that
                // follows rebinds the remaining cells at their new positions.
                list.remove(position);
                notifyDataSetChanged();
                // Casting mContext assumes the adapter was built with a ReleaseTopicActivity; this
                // is reached only after the last item is gone.
                if (list.size()==0){
                    ((ReleaseTopicActivity)mContext).setEnable(true,true);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        ImageView ivDelete;
        ImageView play;
    }

}
