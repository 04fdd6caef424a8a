/*
 * Shows a single-choice list of role names from ChooseIDDao.ChooseID entries. select holds the
 * chosen position. getView draws that row with the highlight drawable and white text, and every
 * other row in grey. A tap stores the row's position and redraws all rows. It then posts a
 * GetIDEvent carrying that position on the default EventBus for any subscriber.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.bean.ChooseIDDao;
import com.zenrenix.team.live.event.GetIDEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IDChild2Adapter extends BaseAdapter {
    private Context mcontext;
    private List<ChooseIDDao.ChooseID> datas = new ArrayList<>();
    /**
     * -1 means nothing is chosen, so before the first tap every row is drawn unselected. setDatas
     * does not reset it, so a new list starts with the old index highlighted.
     */
    private int select = -1;

    public IDChild2Adapter(Context context) {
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
        // Each call inflates a new row and ignores convertView, so the highlight comes only from
        // comparing select with position.
        ViewHolder holder = new ViewHolder();
        View vv;
        vv = View.inflate(mcontext, R.layout.item_chooseshenchild2, null);
        holder.name = vv.findViewById(R.id.name);

        vv.setTag(holder);

        final ChooseIDDao.ChooseID list = datas.get(position);

        holder.name.setText(list.role);

        if (select == position) {
            holder.name.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_choose_c1));//点击色
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.white));//点击色
        } else {
            holder.name.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.shape_choose_c2));
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.colorTextGrey));
        }

        //点击子列表时
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged makes the AdapterView call getView again for the visible
                // rows, which moves the highlight. The event that follows carries the same index.
                select = position;
                notifyDataSetChanged();

                GetIDEvent event = new GetIDEvent();
                event.position = select;
                EventBus.getDefault().post(event);
            }
        });
        return vv;
    }

    class ViewHolder {
        TextView name;
    }

    public void setDatas(List<ChooseIDDao.ChooseID> datas) {
        this.datas = datas;
    }

}
