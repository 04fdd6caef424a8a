/*
 * Binds category entries into item_category rows showing the name and two optional icons. The row
 * at index select is drawn as selected, with white text and arrow icon 02; the others get grey
 * text and icon 01. Each entry's type picks which icon is visible, and every call inflates a new
 * row.
 */
package com.zenrenix.team.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.bean.CategoryDao;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoyAdapter extends BaseAdapter {
    private List<CategoryDao.Category> datas = new ArrayList<>();
    /**
     * Public, but writing it directly does not redraw rows; setSelect does. No range check: an
     * index outside the list leaves every row unselected.
     */
    public int select = 0;

    private Context mcontext;

    public HomeCategoyAdapter(Context context) {
        mcontext = context;

    }

    public void setSelect(int index) {
        select = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setDatas shows as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Turns off lint's WrongViewCast check for this method.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        View v = View.inflate(mcontext, R.layout.item_category, null);
        holder.name = v.findViewById(R.id.name);
        holder.all=v.findViewById(R.id.all);
        holder.xia=v.findViewById(R.id.xia);
        holder.lin=v.findViewById(R.id.layout);
        v.setTag(holder);


        final CategoryDao.Category  data = datas.get(i);
        holder.name.setText(data.categoryName);
        if (select == i) {
            holder.name.setTextColor(mcontext.getResources().getColor(R.color.white));
            holder.xia.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.kind_angle_02));


        } else {
            holder.name.setTextColor(Color.parseColor("#999999"));
            holder.xia.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.kind_angle_01));
        }
        // Type 1 hides both icons, type 2 shows only "all", and any other type shows only the
        // arrow.
        if(data.type==1){
            holder.xia.setVisibility(View.GONE);
            holder.all.setVisibility(View.GONE);
        }else if(data.type==2){
            holder.xia.setVisibility(View.GONE);
            holder.all.setVisibility(View.VISIBLE);
        }else {
            holder.xia.setVisibility(View.VISIBLE);
            holder.all.setVisibility(View.GONE);
        }
        return v;
    }


    class ViewHolder {
        LinearLayout lin;
        TextView name;
        ImageView all,xia;
    }

    /**
     * Stores the list reference and triggers no redraw; callers call notifyDataSetChanged
     * afterwards.
     */
    public void setDatas(List<CategoryDao.Category>  datas1) {
        datas = datas1;
    }
}
