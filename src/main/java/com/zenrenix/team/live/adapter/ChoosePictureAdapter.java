/*
 * Shows a grid of picked picture paths that holds at most 9 entries, and adds a trailing "add"
 * tile while there are fewer than 9. getCount decides whether that tile exists and stores the
 * result in the shared field type, which getView then reads. Tapping the add tile posts a
 * ChoosePicEvent on the default EventBus. Tapping a picture's delete icon removes that path from
 * the list and refreshes the grid.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.event.ChoosePicEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoosePictureAdapter extends BaseAdapter {
    /**
     * Replaced by reference in addData, so deletions made here are visible to any caller that
     * still holds the same list.
     */
    private List<String> list = new ArrayList<>();
    private Context mContext;
    /**
     * 0 means the add tile is present and 1 means the grid is full; only getCount writes it, and
     * getView assumes getCount ran first.
     */
    private int type = 0;

    public ChoosePictureAdapter(Context mContext) {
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
        // Example: 3 paths give a count of 4, with position 3 being the add tile; 9 paths give a
        // count of 9 and no add tile.
        if (list.size() < 9) {
            type = 0;
            return list.size() + 1;
        } else {
            type = 1;
            return list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Only valid for real picture positions; asking for the add tile's index would go past the
        // end of the list.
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == 0) {
            // The add tile sits at index list.size(), one past the last picture, and hides its
            // delete icon so it cannot be removed.
            if (list.size() == position) {
                holder.ivDelete.setVisibility(View.GONE);
                Glide.with(mContext).load(R.mipmap.add_img).into(holder.ivPic);
            } else {
                Glide.with(mContext).load(list.get(position)).into(holder.ivPic);
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
        } else {
            Glide.with(mContext).load(list.get(position)).into(holder.ivPic);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }


        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks are needed because a recycled view can be bound to either kind of
                // cell; only the add tile with free room posts the event.
                if (list.size() == position && list.size() < 9) {
                    ChoosePicEvent event = new ChoosePicEvent();
                    EventBus.getDefault().post(event);
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; notifyDataSetChanged rebinds every cell
                // so later positions shift down by one.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        ImageView ivDelete;
    }

}
