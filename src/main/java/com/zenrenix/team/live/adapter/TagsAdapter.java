/*
 * Lists tags in a RecyclerView, with each row showing the tag name, a marker for new tags and an
 * add button. When a tag's select is 1, the button is grey, disabled and carries the already-added
 * label; otherwise it is enabled with the add label. A tap on the button posts a SelcetLoacatEvent
 * with the row position on the default EventBus. This adapter never changes datas itself, so
 * updating the data and refreshing is left to whoever receives the event.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.bean.TagsDao;
import com.zenrenix.team.live.event.SelcetLoacatEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.VH> {

    private Context mcontext;
    private List<TagsDao.Tags> datas = new ArrayList<>();

    public TagsAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {


        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags, parent, false);
        final VH holder = new VH(itemView);


        return holder;
    }


    @Override
    public void onBindViewHolder(VH holder, final int position) {
       // tags is final so that it stays fixed for this bind.
       final TagsDao.Tags tags = datas.get(position);
        holder.name.setText(tags.labelName);

       // Only select == 1 counts as added, so any other value, such as 0, takes the enabled
       // branch. Both branches set color, enabled state and text, because a recycled holder keeps
       // the last row's state.
       if(tags.select==1){
           holder.add.setTextColor(Color.parseColor("#999999"));
           holder.add.setEnabled(false);
           holder.add.setText("已添加");
       }else{
           holder.add.setTextColor(Color.parseColor("#9AD500"));
            holder.add.setEnabled(true);
           holder.add.setText("添加");
       }
        // The isnew marker shows only when the id is the literal string new. id must not be null,
        // since equals is called on it.
        if (tags.id.equals("new")){
            holder.address.setVisibility(View.VISIBLE);
        }else{
            holder.address.setVisibility(View.GONE);
        }

       holder.add.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
           SelcetLoacatEvent event = new SelcetLoacatEvent();
               // The position sent is the one captured at bind time, so it indexes datas as it was
               // when this row was bound.
               event.position = position;
               EventBus.getDefault().post(event);

           }
       });

    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list from setDatas(null) counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.isnew)
        TextView address;
        @BindView(R.id.add)
        TextView add;


        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * The list reference is replaced without any notify call, so the caller triggers the redraw.
     */
    public void setDatas(List<TagsDao.Tags> pic) {
        datas = pic;
    }
}
