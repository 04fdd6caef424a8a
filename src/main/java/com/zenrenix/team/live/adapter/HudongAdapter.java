/*
 * Lists interaction messages in a RecyclerView. Each bind fills avatar, name, content and time,
 * and picks the action text from msgType. Tapping a row fetches details from the server before
 * navigating. Types 0 and 1 request video details and open Page2Activity. Type 2 requests topic
 * details and opens TopicDetailsActivity. Each request posts a Gson-serialized VideoInfoPost and
 * shows a toast on failure. The list comes from outside through setDatas.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.Page2Activity;
import com.zenrenix.team.live.activity.TopicDetailsActivity;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.MessageDao;
import com.zenrenix.team.live.bean.TopicDetailsDao;
import com.zenrenix.team.live.bean.VideoDetailsDao;
import com.zenrenix.team.live.request.VideoInfoPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HudongAdapter extends RecyclerView.Adapter<HudongAdapter.VH> {

    private Context mcontext;
    /**
     * Reassigned by reference in setDatas; null reads as zero rows.
     */
    private List<MessageDao.Message.MessageList> datas = new ArrayList<>();

    public HudongAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hudong, parent, false);
        VH viewHolder = new VH(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        final MessageDao.Message.MessageList list = datas.get(position);

        // The empty_photo drawable is shown whenever Glide cannot load the avatar.
        Glide.with(mcontext).load(list.avatar).error(R.mipmap.empty_photo).into(holder.civ);

        holder.name.setText(list.userName);
        holder.content.setText(list.content);
        holder.time.setText(list.createdTime);

        // Only the values 0 to 3 are handled. Any other msgType matches no case, so action and
        // name visibility keep whatever the recycled holder last showed. Type 3 hides the name,
        // and the other three show it.
        switch (list.msgType) {
            case 0:
                holder.action.setText("评论了你");
                holder.name.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.action.setText("点赞了你");
                holder.name.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.action.setText("@了你");
                holder.name.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.action.setText("你的话题/视频被删除");
                holder.name.setVisibility(View.GONE);
                break;
        }

        // A new listener replaces the old one on every bind, so a recycled holder acts on its
        // current message. Type 0 opens video details with message extra 1, type 1 with 0, and
        // type 2 opens the topic by tid. Type 3, and any other value, does nothing on tap.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list.msgType == 0) {
                    junmDetails(list.videoId, 1);
                } else if (list.msgType == 1) {
                    junmDetails(list.videoId, 0);
                } else if (list.msgType == 2) {
                    jumpTopic(list.tid);
                }

            }
        });
    }

    /**
     * Posts {topicId} as JSON to selectTopicInfo, and only on success starts TopicDetailsActivity
     * with the returned entity as the Serializable extra "data". Both the HTTP failure and the
     * server failure show the message as a toast, and no screen opens.
     */
    private void jumpTopic(String topicId) {
        VideoInfoPost videoInfoPost = new VideoInfoPost();
        videoInfoPost.topicId = topicId;

        Gson gson = new Gson();
        String s = gson.toJson(videoInfoPost);

        ApiServiceSupport.getInstance().getTaylorAction().selectTopicInfo(Object2Body.body(s)).enqueue(new WrapperCallback<TopicDetailsDao>() {
            @Override
            public void onHttpFailed(String message) {
                ToastUtils.showFailedToast(message);
            }

            @Override
            public void onSuccess(TopicDetailsDao topicDetailsDao, Response response) {
                Intent intent = new Intent(mcontext, TopicDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", topicDetailsDao.getEntity());
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.showFailedToast(message);
            }
        });
    }

    /**
     * Posts the video id to selectVideoInfo and, on success, opens Page2Activity with the entity
     * as "data". type is final so the callback can forward it as the int extra "message": 1 for a
     * msgType 0 row, 0 for msgType 1. Failures show a toast, as in jumpTopic.
     */
    private void junmDetails(String id, final int type) {
        VideoInfoPost videoInfoPost = new VideoInfoPost();
        videoInfoPost.id = id;

        Gson gson = new Gson();
        String s = gson.toJson(videoInfoPost);

        ApiServiceSupport.getInstance().getTaylorAction().selectVideoInfo(Object2Body.body(s)).enqueue(new WrapperCallback<VideoDetailsDao>() {
            @Override
            public void onHttpFailed(String message) {
                ToastUtils.showFailedToast(message);
            }

            @Override
            public void onSuccess(VideoDetailsDao videoDetailsDao, Response response) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", videoDetailsDao.getEntity());
                intent.putExtras(bundle);
                intent.putExtra("message", type);
                mcontext.startActivity(intent);
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.showFailedToast(message);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Null-checked because setDatas stores whatever it receives.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Does not notify the adapter, so rows refresh only after the caller calls
     * notifyDataSetChanged.
     */
    public void setDatas(List<MessageDao.Message.MessageList> datas) {
        this.datas = datas;
    }

    /**
     * Row views bound from item_hudong by ButterKnife.bind; layout is the view that receives the
     * row click listener.
     */
    public class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.civ)
        CircleImageView civ;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.action)
        TextView action;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.lincontent)
        LinearLayout lincontent;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
