/*
 * Shows a list of system messages in a RecyclerView. setDatas hands over the list,
 * onCreateViewHolder inflates an item_xitong row, and onBindViewHolder fills the row with the
 * message's time and content. When a message has a non-empty url, a tap hint is added after the
 * content in yellow, with the rest in white, and tapping the row opens WebActivity on that url.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpic.team.basetools.utils.ColorPhrase;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.WebActivity;
import com.zenrenix.team.live.bean.XitongMessageDao;

import java.util.ArrayList;
import java.util.List;

public class XitongAdapter extends RecyclerView.Adapter<XitongAdapter.VH>{
    /**
     * Starts empty, so getItemCount returns 0 before setDatas is called.
     */
    private List<XitongMessageDao.Message.MessageList> datas = new ArrayList<>();
    private Context mcontext;
    public XitongAdapter(Context mcontext){
        this.mcontext = mcontext;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_xitong, viewGroup, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        final XitongMessageDao.Message.MessageList list = datas.get(i);
        StringBuilder sb = new StringBuilder();
        sb.append(list.content);
        // Expects url to be non-null. An empty url means there is no link, so no hint is added and
        // the click does nothing.
        if(!list.url.equals("")){
            sb.append("{点击查看}");
        }

        // ColorPhrase colours the text between the braces with innerColor and everything else with
        // outerColor.
        CharSequence phrase = ColorPhrase.from(sb.toString())
                .withSeparator("{}")
                .innerColor(Color.parseColor("#F4DC57"))
                .outerColor(Color.parseColor("#FFFFFF"))
                .format();
        vh.name.setText(phrase);
        vh.time.setText(list.createTimeStr);

        // A new listener is set on every bind because holders are reused for other rows. The
        // captured final list makes the click use this row's message.
        vh.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!list.url.equals("")){
                    Intent intent = new Intent(mcontext, WebActivity.class);
                    intent.putExtra("title", "系统消息");
                    intent.putExtra("url",list.url);
                    mcontext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Swaps the reference without notifying the adapter, so the caller must call
     * notifyDataSetChanged afterwards. A null list makes getItemCount return 0.
     */
    public void setDatas(List<XitongMessageDao.Message.MessageList> datas) {
        this.datas = datas;
    }

    public class VH extends RecyclerView.ViewHolder{
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.layout)
        LinearLayout layout;
        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
