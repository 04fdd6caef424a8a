/*
 * Supplies a grid of tag chips for one category, each toggling its own selection flag when tapped.
 * The selection lives in the CategoryChild objects, which are the same objects the category
 * adapters count for their titles, so a toggle here shows there on their next bind. After each
 * toggle the grid redraws and a ChangeCategoryEvent is posted on the default EventBus.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.bean.CategoryChild;
import com.zenrenix.team.live.event.ChangeCategoryEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryChildAdapter extends BaseAdapter {

    private Context mcontext;
    private List<CategoryChild> datas = new ArrayList<>();
    private int select = -1;

    public CategoryChildAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        // A null list from setDatas yields an empty grid.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Inflates a fresh row on every call instead of reusing convertView.
        convertView = View.inflate(mcontext, R.layout.item_cate, null);
        holder.name = convertView.findViewById(R.id.name);
        convertView.setTag(holder);

        final CategoryChild list = datas.get(position);

        holder.name.setText(list.tagName);
        // Only a select of 1 gets shape_cate with the main colour; any other value draws as
        // unselected.
        if (list.select == 1) {
            holder.name.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_cate));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.colorMain));
        } else {
            holder.name.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_cate1));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.white));
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 1 turns into 1, so after a tap the flag is always 0 or 1.
                if (list.select == 1) {
                    list.select = 0;
                } else {
                    list.select = 1;
                }
                notifyDataSetChanged();
                // The event carries no data, so listeners must read the tag flags themselves.
                EventBus.getDefault().post(new ChangeCategoryEvent());
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView name;
    }

    /**
     * Keeps the caller's list itself, so toggles change the same CategoryChild objects the caller
     * holds.
     */
    public void setDatas(List<CategoryChild> datas) {
        this.datas = datas;
    }
}
