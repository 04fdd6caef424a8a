/*
 * Shows a multi-select list of JvBaoItem names. Each item's own select field decides whether its
 * row is highlighted: 1 means chosen, and any other value means not. A tap toggles that item
 * between 1 and 0 and redraws all rows. It then posts an empty GetIDEvent on the default EventBus,
 * so a subscriber learns that the selection changed and reads the items for details.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.bean.JvBaoItem;
import com.zenrenix.team.live.event.GetIDEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JvBaoAdapter extends BaseAdapter {
    private Context mcontext;
    private List<JvBaoItem> datas = new ArrayList<>();
    private int select = -1;

    public JvBaoAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View vv;
        // A new row view is inflated on every call, and convertView is ignored.
        vv = View.inflate(mcontext, R.layout.item_jvbao, null);
        holder.name = vv.findViewById(R.id.name);

        vv.setTag(holder);

        final JvBaoItem list = datas.get(position);


        holder.name.setText(list.name);

        // Only the exact value 1 counts as selected. Unselected text uses the literal grey #999999
        // rather than a color resource.
        if (list.select==1) {
            holder.name.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_choose_c1));//点击色
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.white));//点击色
        } else {
            holder.name.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_choose_c2));
            holder.name.setTextColor(Color.parseColor("#999999"));
        }

        //点击子列表时
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written into the JvBaoItem itself, which is the same object as in
                // the list passed to setDatas, so the caller's list sees the new value. Any value
                // other than 1 becomes 1.
                if(list.select==1){
                    list.select = 0;
                }else{
                    list.select = 1;
                }
                notifyDataSetChanged();

                GetIDEvent event = new GetIDEvent();
                // No position is set on this event; the receiver has to scan the items' select
                // flags.
                EventBus.getDefault().post(event);
            }
        });
        return vv;
    }

    class ViewHolder {
        TextView name;
    }

    public void setDatas(List<JvBaoItem> datas) {
        this.datas = datas;
    }

}
