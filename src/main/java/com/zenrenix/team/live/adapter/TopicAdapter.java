/*
 * Displays topics in a RecyclerView, each with a title, mention-aware content, time, collection
 * state, up to three participant avatars and a participant count. onBindViewHolder turns each
 * topic's user list into UserModel objects, so @-mentions in the content become clickable and open
 * either the own page or another user's page. Tapping the collect area disables it and calls
 * collectAction, which flips collectionStatus locally, refreshes and sends the old status to the
 * server. Either failure callback reverses the flip, and every callback re-enables the area.
 * Tapping the row or taolun opens TopicDetailsActivity with the topic as a serializable extra.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.MyPageNewActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.activity.TopicDetailsActivity;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.TopicListDao;
import com.zenrenix.team.live.request.CollectPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.model.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.VH> {

    private Context mcontext;
    private List<TopicListDao.TopicData.TopicList> datas = new ArrayList<>();

    public TopicAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {


        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topiclist, parent, false);
        final VH holder = new VH(itemView);


        return holder;
    }


    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // tab is final so the listeners below capture this topic object itself, not the position.
        final TopicListDao.TopicData.TopicList tab = datas.get(position);
        holder.title.setText(tab.title);
        // setRichText further down sets the content again with mention styling.
        holder.content.setText(tab.content);
        // With pointCount 0 only taolun is visible, otherwise only canyu. Both visibilities are
        // set on every bind, because a recycled holder keeps the last row's state.
        if (tab.pointCount == 0) {
            holder.canyu.setVisibility(View.GONE);
            holder.taolun.setVisibility(View.VISIBLE);
        } else {
            holder.canyu.setVisibility(View.VISIBLE);
            holder.taolun.setVisibility(View.GONE);
        }
        holder.canyu.setText(tab.pointCount + "人参与");

        // Users mentioned with @ in the content, made clickable by the rich text view
        ArrayList<UserModel> userModels = new ArrayList<>();
        // aUserList must not be null. Each entry keeps only its name and uid, which is all the
        // mention callback needs to tell users apart.
        for (TopicListDao.TopicData.TopicList.UserList user : tab.aUserList) {
            UserModel model = new UserModel();
            model.setUser_name(user.name);
            model.setUser_id(user.uid);
            userModels.add(model);
        }
        SpanAtUserCallBack atUserCallBack = new SpanAtUserCallBack() {
            @Override
            public void onClick(View view, UserModel model) {
                // Clicks that don't come from a TextView are ignored.
                if (view instanceof TextView) {
                    SharedPreferences userInfoUtil = PreferenceManager.getDefaultSharedPreferences(mcontext);
                    // The signed-in uid is read at click time. A match opens MyPageNewActivity
                    // with no extras, and any other id opens OthersPageActivity with the uid under
                    // the key id.
                    String myuid = userInfoUtil.getString("uid", "");
                    if (myuid.equals(model.getUser_id())) {
                        Intent mypage = new Intent(mcontext, MyPageNewActivity.class);
                        mcontext.startActivity(mypage);
                    } else {
                        Intent mypage = new Intent(mcontext, OthersPageActivity.class);
                        mypage.putExtra("id", model.getUser_id());
                        mcontext.startActivity(mypage);
                    }
                }
            }
        };
        // The callback and the mention color are set before setRichText, so the call that builds
        // the spans can use both.
        holder.content.setSpanAtUserCallBackListener(atUserCallBack);
        holder.content.setAtColor(Color.parseColor("#FFDA44"));
        holder.content.setRichText(tab.content, userModels, null);

        holder.time.setText(tab.createdTime);
        // Only collectionStatus 0 counts as not collected; any other value shows the collected
        // icon and label. Because collectAction flips this field and refreshes, the row shows the
        // new state right after a tap.
        if (tab.collectionStatus == 0) {
            holder.ivcollect.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_collection_01));
            holder.collect.setText("收藏");
        } else {
            holder.ivcollect.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_collection_02));
            holder.collect.setText("已收藏");
        }
        // Avatars follow the list size. With 3 or more, the first three load and every view shows;
        // with 2, civ3 is hidden; with 1, only civ1 shows; with 0, all three hide. Entries past
        // the third are never displayed.
        if (tab.partAvatar.size()>= 3){
            Glide.with(mcontext).load(tab.partAvatar.get(0)).into(holder.civ1);
            Glide.with(mcontext).load(tab.partAvatar.get(1)).into(holder.civ2);
            Glide.with(mcontext).load(tab.partAvatar.get(2)).into(holder.civ3);
            holder.civ1.setVisibility(View.VISIBLE);
            holder.civ2.setVisibility(View.VISIBLE);
            holder.civ3.setVisibility(View.VISIBLE);
        }else if (tab.partAvatar.size() == 2){
            Glide.with(mcontext).load(tab.partAvatar.get(0)).into(holder.civ1);
            Glide.with(mcontext).load(tab.partAvatar.get(1)).into(holder.civ2);
            holder.civ1.setVisibility(View.VISIBLE);
            holder.civ2.setVisibility(View.VISIBLE);
            holder.civ3.setVisibility(View.GONE);
        }else if (tab.partAvatar.size() == 1){
            Glide.with(mcontext).load(tab.partAvatar.get(0)).into(holder.civ1);
            holder.civ1.setVisibility(View.VISIBLE);
            holder.civ2.setVisibility(View.GONE);
            holder.civ3.setVisibility(View.GONE);
        }else if (tab.partAvatar.size() == 0){
            holder.civ1.setVisibility(View.GONE);
            holder.civ2.setVisibility(View.GONE);
            holder.civ3.setVisibility(View.GONE);
        }





        // A tap on the row and a tap on taolun do the same thing: open the topic's details with
        // the topic under the key data.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent topic_details = new Intent(mcontext,TopicDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", tab);
                topic_details.putExtras(bundle);
                mcontext.startActivity(topic_details);
            }
        });

        holder.taolun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent topic_details = new Intent(mcontext,TopicDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", tab);
                topic_details.putExtras(bundle);
                mcontext.startActivity(topic_details);
            }
        });

        holder.linCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks repeat taps while the request is in flight, and each of
                // the three callbacks enables the area again.
                holder.linCollect.setEnabled(false);
                collectAction(holder,position);
            }
        });
    }

    /**
     * Makes the same own-page or other-page choice as the mention callback, but takes the uid
     * directly.
     */
    private void jumpPage(String uid){
        SharedPreferences userInfoUtil = PreferenceManager.getDefaultSharedPreferences(mcontext);
        String myuid = userInfoUtil.getString("uid", "");
        if (myuid.equals(uid)){
            Intent mypage = new Intent(mcontext,MyPageNewActivity.class);
            mcontext.startActivity(mypage);

        }else{
            Intent mypage = new Intent(mcontext,OthersPageActivity.class);
            mypage.putExtra("id",uid);
            mcontext.startActivity(mypage);

        }
    }

    /**
     * location is the position captured when the row was bound, so it indexes datas as it was at
     * that time.
     */
    private void collectAction(final VH holder,final int location){
        CollectPost collectPost = new CollectPost();
        // item holds the topic object, so the callbacks undo the change on that object even if
        // datas is replaced in the meantime.
        final TopicListDao.TopicData.TopicList item = datas.get(location);
        collectPost.collectUid=datas.get(location).id;
        // collectStatus is read before the toggle below, so the request carries the old value: for
        // example, 0 when the row showed not collected.
        collectPost.collectStatus=datas.get(location).collectionStatus;
        // Toggle right away; the toggle is undone if the request fails
        if (datas.get(location).collectionStatus==0){
            datas.get(location).collectionStatus = 1;
        }else{
            datas.get(location).collectionStatus = 0;
        }
        // notifyDataSetChanged rebinds every row, so the new icon and label appear before the
        // server replies.
        notifyDataSetChanged();
        collectPost.contentType="topic";

        // The post is turned into JSON with Gson, and Object2Body wraps that JSON as the request
        // body.
        Gson gson = new Gson();
        String json = gson.toJson(collectPost);
        // enqueue runs the call asynchronously, and the callbacks below either keep the local
        // toggle or reverse it.
        ApiServiceSupport.getInstance().getTaylorAction().collectionTopic(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                holder.linCollect.setEnabled(true);
                ToastUtils.showFailedToast(message);

                // Flips the status back on the topic that was tapped.
                if (item.collectionStatus==0){
                    item.collectionStatus = 1;
                }else{
                    item.collectionStatus = 0;
                }
                notifyDataSetChanged();

            }

            @Override
            public void onSuccess(None data, Response<None> response) {
                // On success the local toggle stands, and only the collect area is re-enabled.
                holder.linCollect.setEnabled(true);
            }

            @Override
            public void onFailed(int status, String message) {
                // This failure arrives with a status code, and it reverses the toggle and
                // refreshes exactly as onHttpFailed does.
                holder.linCollect.setEnabled(true);
                ToastUtils.showFailedToast(message);

                if (item.collectionStatus==0){
                    item.collectionStatus = 1;
                }else{
                    item.collectionStatus = 0;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        // Every row uses the single default view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list from setDatas(null) counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        RichTextView content;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.ivcollect)
        ImageView ivcollect;
        @BindView(R.id.collect)
        TextView collect;
        @BindView(R.id.lin_collect)
        LinearLayout linCollect;
        @BindView(R.id.civ1)
        CircleImageView civ1;
        @BindView(R.id.civ2)
        CircleImageView civ2;
        @BindView(R.id.civ3)
        CircleImageView civ3;
        @BindView(R.id.canyu)
        TextView canyu;
        @BindView(R.id.taolun)
        TextView taolun;
        @BindView(R.id.layout)
        LinearLayout layout;


        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



    /**
     * The given list is kept by reference, and collectAction changes its entries in place, so the
     * caller's topic objects see the new collectionStatus too.
     */
    public void setDatas(List<TopicListDao.TopicData.TopicList> pic) {
        datas = pic;
    }
}
