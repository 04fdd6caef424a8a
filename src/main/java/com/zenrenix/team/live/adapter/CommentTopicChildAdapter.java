/*
 * Shows the replies under a comment in a RecyclerView, one row per CommentReply in the list given
 * to setDatas. onBindViewHolder fills a row and attaches its listeners. A tap on the praise area
 * calls commentUp, which sends a praise request and, on success, flips that reply's praise status
 * and count and redraws the list. A tap on the avatar opens a profile page, and a tap or long
 * press on the row posts an EventBus event. The signed-in user is the "uid" string in the default
 * shared preferences, and several listeners compare it with the reply's author id.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.CommentReply;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.event.ComentDeletEvent;
import com.zenrenix.team.live.event.ComentReplyEvent;
import com.zenrenix.team.live.request.CommentUpPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zenrenix.team.live.utils.wordUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CommentTopicChildAdapter extends RecyclerView.Adapter<CommentTopicChildAdapter.VH>{

    /**
     * Used for Glide loads, resources, preferences and starting the profile activities.
     */
    private Context mcontext;
    /**
     * Replaced by setDatas, which stores the caller's list itself, so the caller and commentUp
     * change the same CommentReply objects.
     */
    private List<CommentReply> datas=new ArrayList<>();

    public CommentTopicChildAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public CommentTopicChildAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_reply, parent, false);
        VH viewH = new VH(root);
        return viewH;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // Every listener below captures this item; most also use the position it had when it was bound.
        final CommentReply list=datas.get(position);

        // If the avatar fails to load, the empty_photo image is shown instead.
        Glide.with(mcontext)
                .load(list.replyAvatar)
                .error(R.mipmap.empty_photo)
                .into(holder.civ);
        holder.name.setText(list.replyUserName);
        holder.time.setText(list.replyCreatedTimeStr);
        // Appending an empty string turns the count into text, so setText does not treat it as a
        // string resource id.
        holder.tvup.setText(list.replyPraiseCount+"");

        String id=PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","");
        if (id.equals(list.replyUserId)){
            holder.ivdelete.setVisibility(View.GONE);
        }else {
            holder.ivdelete.setVisibility(View.GONE);
        }

        holder.name.setText(list.replyUserName);
        // aUserName must be non-null. When it is not empty, the reply names the user it answers.
        // For example, with aUserName "A" and replyContent "ok", the text becomes "回复A:ok", and
        // "A:" is passed to matcherSearchTitle with the grey colour.
        if (!list.aUserName.equals("")){
            String content="回复"+list.aUserName+":"+list.replyContent;
            SpannableString spannableString=new wordUtil().matcherSearchTitle(mcontext,R.color.colorGreyWord,content,list.aUserName+":");
            holder.content.setText(spannableString);

        }else {
            holder.content.setText(list.replyContent);
        }
        // A status of 0 means not yet praised. Any other value shows the second icon, matching
        // commentUp, which moves 0 to 1 and any other value to 0.
        if (list.replyPraiseStatus==0){
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_01));
        }else {
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_02));
        }


        holder.linup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind. NO_POSITION means
                // the row no longer matches an adapter item, so the click is ignored.
                int pos=holder.getAdapterPosition();
                if (pos==RecyclerView.NO_POSITION) return;
                // Sends the praise status the item has at the moment of the click, not the status
                // it had when it was bound.
                commentUp(list.replyId+"",list.replyPraiseStatus,pos);

            }
        });

        holder.ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile of the reply's author.
                jumpPage(list.replyUserId);
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers on the default EventBus get the bind-time position and the reply
                // item itself.
                ComentReplyEvent event=new ComentReplyEvent();
                event.postion=position;
                event.list=list;
                EventBus.getDefault().post(event);
            }
        });

        // Only the reply's author posts a delete event. Returning true consumes the long press,
        // so the row's click listener does not run when the finger is released.
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String id=PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","");
                if (id.equals(list.replyUserId)){
                    ComentDeletEvent comentDeletEvent=new ComentDeletEvent();
                    comentDeletEvent.postion=position;
                    comentDeletEvent.reply_id=list.replyId;
                    comentDeletEvent.commentId=list.commentId;
                    EventBus.getDefault().post(comentDeletEvent);
                }
                return true;
            }
        });

    }

    //跳转到个人中心
    private void jumpPage(String id){
        // The signed-in user's own id opens MyPageNewActivity with no extras. Any other id opens
        // OthersPageActivity with that id in the "id" extra.
        String id2=PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","");
        if (id2.equals(id)){
            Intent intent=new Intent(mcontext, MyPageNewActivity.class);
            mcontext.startActivity(intent);
        }else {
            Intent intent=new Intent(mcontext, OthersPageActivity.class);
            intent.putExtra("id",id);
            mcontext.startActivity(intent);
        }

    }


    /**
     * Posts {topicCommentId, praiseStatus} as JSON, using the status from before the tap. Only a
     * successful response changes local state.
     */
    private void commentUp(String id, final int status, final int position){
        CommentUpPost post=new CommentUpPost();
        post.topicCommentId=id;
        post.praiseStatus=status;
        String json=new Gson().toJson(post);
        // The item is fetched once before the request, so the callback updates this object even if
        // rows move meanwhile. The position must be a valid index into datas.
        final CommentReply item=datas.get(position);
        ApiServiceSupport.getInstance().getTaylorAction().praiseOnComment(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onSuccess(None none, Response response) {
                // This skips the update when the status changed while the request was in flight.
                // For example, two quick taps both send status 0. The first success sets status 1
                // and adds one to the count. The second success then sees 1 != 0 and returns, so
                // the count goes up only once.
                if (item.replyPraiseStatus!=status){
                    return;
                }
                // A status of 0 becomes 1 and adds one to the count. Any other status becomes 0
                // and takes one away.
                if (status==0){
                    item.replyPraiseStatus=1;
                    item.replyPraiseCount++;
                }else {
                    item.replyPraiseStatus=0;
                    item.replyPraiseCount--;
                }
                // Every row is redrawn because the item's current position is not tracked here.
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                // On a failure only a toast is shown, and the item keeps its old status and count.
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onHttpFailed(String throwable) {
                ToastUtils.showFailedToast(throwable);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, since setDatas accepts null.
        return datas==null?0:datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use one view type.
        return super.getItemViewType(position);
    }

    /**
     * The fields are package-private so the binding class in this package can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    public class VH extends RecyclerView.ViewHolder{
        @BindView(R.id.civ)CircleImageView civ;
        @BindView(R.id.name)TextView name;
        @BindView(R.id.time)TextView time;
        @BindView(R.id.content)TextView content;
        @BindView(R.id.ivup)ImageView ivup;
        @BindView(R.id.ivdelete)ImageView ivdelete;
        @BindView(R.id.tvup)TextView tvup;
        @BindView(R.id.linup)LinearLayout linup;
        @BindView(R.id.layout)LinearLayout layout;


        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void setDatas(List<CommentReply> datas) {
        // No refresh happens here, and the list is not copied.
        this.datas = datas;
    }
}
