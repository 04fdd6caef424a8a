/*
 * Supplies rows for an AdapterView from ChooseIDDao.ChooseID entries, showing each entry's
 * parentRole. Positions 0 and 2 keep their row but set the label INVISIBLE, so that space stays
 * blank.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.bean.ChooseIDDao;

import java.util.ArrayList;
import java.util.List;

public class IDAdapter extends BaseAdapter {
    private Context mcontext;
    private List<ChooseIDDao.ChooseID> datas = new ArrayList<>();

    public IDAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        // getItem and getItemId return null and 0 for every position, so lookups through the
        // adapter give no item data.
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
        // Every call inflates a fresh item_chooseshen view and holder and ignores convertView, so
        // nothing carries over between rows.
        ViewHolder holder = new ViewHolder();
        View vv;
        vv = View.inflate(mcontext, R.layout.item_chooseshen, null);
        holder.name = vv.findViewById(R.id.name);

        vv.setTag(holder);

        final ChooseIDDao.ChooseID list = datas.get(position);

        // Example: in a five-item list, rows 1, 3 and 4 show parentRole, while rows 0 and 2 keep
        // their height but show no text.
        if (position == 0 || position == 2) {
            holder.name.setVisibility(View.INVISIBLE);
        } else {
            holder.name.setText(list.parentRole);
            holder.name.setVisibility(View.VISIBLE);
        }

        return vv;
    }

    class ViewHolder {
        TextView name;
    }

    public void setDatas(List<ChooseIDDao.ChooseID> datas) {
        this.datas = datas;
    }
}
