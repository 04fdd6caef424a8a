/*
 * Lists picked media paths with a delete icon on each entry for the replay-topic screen, and adds
 * no "add" tile. The public field type, set by the owner, decides how every cell is drawn: 0 loads
 * each path as an image, and any other value treats it as a video and shows one frame with a play
 * icon. When the last entry is deleted, the adapter calls setEnable(true, true) on the hosting
 * ReplayTopicActivity.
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
import com.zenrenix.team.live.activity.ReplayTopicActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseReplayTopicPicAdapter extends BaseAdapter {
    private List<String> list = new ArrayList<>();
    private Context mContext;
    /**
     * Applies to every row at once, so the list cannot mix images and videos.
     */
    public  int type = 0;

    public ChooseReplayTopicPicAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addData(List<String> mData) {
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
            // The frame is read in getView on each bind, on the calling thread, using a new
            // retriever every time.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(list.get(position));
            // The time argument is in microseconds, so this asks for the frame nearest 1 µs, which
            // is essentially the opening frame.
            Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
            try {
                // Releasing the retriever happens before Glide loads the bitmap, because the
                // bitmap has already been extracted by then.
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
                list.remove(position);
                notifyDataSetChanged();
                // The context must be a ReplayTopicActivity, otherwise the cast throws; the call
                // only runs once the list has become empty.
                if (list.size()==0){
                    ((ReplayTopicActivity)mContext).setEnable(true,true);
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
