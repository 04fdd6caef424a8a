/*
 * Supplies the cells of a picture grid from a list of image locations, reusing the feedback item
 * layout with its delete and play icons hidden. Glide loads each picture into the cell, and a tap
 * passes the whole list and the tapped index to the preview popup.
 */
package com.zenrenix.team.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.pop.PhotoPop2;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only picture grid of a topic or a point. A tap previews the pictures from the tapped one;
 * the context must be an Activity for that.
 */
public class TopicPicAdapter extends BaseAdapter {
    private ArrayList<String> list = new ArrayList<>();
    private Context mContext;

    public TopicPicAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends rather than replaces, so repeated calls keep earlier pictures and duplicates.
     */
    public void addData(List<String> mData) {
        list.addAll(mData);
        notifyDataSetChanged();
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
        if (convertView == null) {
            // Icons are hidden only when a cell is first inflated; recycled cells already have
            // them hidden.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fankui, null);
            convertView.findViewById(R.id.delete).setVisibility(View.GONE);
            convertView.findViewById(R.id.play).setVisibility(View.GONE);
        }
        Glide.with(mContext).load(list.get(position)).into((ImageView) convertView.findViewById(R.id.iv));
        // Set again on every call because a recycled cell may now show another position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts the context, so a non-Activity context fails here on tap.
                PhotoPop2.showPhoto((Activity) mContext, position, list);
            }
        });
        return convertView;
    }
}
