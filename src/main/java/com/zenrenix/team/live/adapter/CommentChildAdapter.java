/*
 * Shows the replies under one comment as list rows and turns taps on them into navigation, praise
 * requests or EventBus events. setDatas hands in the reply list, and onBindViewHolder fills each
 * row from its CommentReply and attaches listeners. Those listeners call jumpPage or commentUp, or
 * post ComentReplyEvent and ComentDeletEvent for subscribers elsewhere. commentUp sends the praise
 * request through ApiServiceSupport and, on success, flips the bean's praise state and count
 * before redrawing all rows. The logged-in user is identified by the "uid" string in default
 * SharedPreferences, which is read again at each use.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import retrofit2.Call;
import retrofit2.Response;

public class CommentChildAdapter extends RecyclerView.Adapter<CommentChildAdapter.VH> {
    /**
     * Reply beans for the rows; setDatas stores the caller's list object itself, so changes the
     * caller makes to it show up after the next notify.
     */
    private List<CommentReply> datas = new ArrayList<>();
    /**
     * Used for Glide loads, default preferences, drawables and the startActivity calls in
     * jumpPage.
     */
    private Context mcontext;

    public CommentChildAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public CommentChildAdapter.VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates item_comment_reply with attachToRoot false, so RecyclerView attaches the row
        // itself and the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_reply, parent, false);
        CommentChildAdapter.VH holder = new CommentChildAdapter.VH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommentChildAdapter.VH holder, final int position) {
        // position and list are captured as finals by every listener below, so clicks act on the
        // bean from this bind; the praise tap asks the holder for its current index.
        final CommentReply list = datas.get(position);
        Glide.with(mcontext).load(list.replyAvatar)
                .error(R.mipmap.empty_photo)
                .into(holder.civ);
        holder.name.setText(list.replyUserName);
        holder.time.setText(list.replyCreatedTimeStr);
        // The count is an int, so concatenating an empty string turns it into text; passing the
        // int alone would be read as a resource id.
        holder.tvup.setText(list.replyPraiseCount + "");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mcontext);
        String uid = prefs.getString("uid", "");
        if (uid.equals(list.replyUserId)) {
            holder.ivdelete.setVisibility(View.GONE);
        } else {
            holder.ivdelete.setVisibility(View.GONE);
        }
        holder.name.setText(list.replyUserName);
        // When the reply answers another user, the text becomes the prefix, the name, a colon and
        // the reply, and the name plus colon is passed to wordUtil with colorGreyWord to style it.
        // Example: aUserName "Kai" and content "ok" give the string 回复Kai:ok with the segment
        // Kai:.
        if (!list.aUserName.equals("")) {
            String s = "回复" + list.aUserName + ":" + list.replyContent;
            SpannableString spannableString = new wordUtil().matcherSearchTitle(mcontext, R.color.colorGreyWord, s, list.aUserName + ":");
            holder.content.setText(spannableString);
        } else {
            holder.content.setText(list.replyContent);
        }

        // Status 0 shows the comments_praise_01 icon; any other value shows comments_praise_02.
        if (list.replyPraiseStatus == 0) {
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_01));
        } else {
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_02));
        }


        holder.linup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed or the data changed before layout
                // caught up, so the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                commentUp(list.replyId + "", list.replyPraiseStatus, pos);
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
                jumpPage(list.replyUserId);
            }
        });
        // Posts the bind-time position and bean so a subscriber knows which reply row was tapped.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComentReplyEvent event = new ComentReplyEvent();
                event.postion = position;
                event.list = list;
                EventBus.getDefault().post(event);
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the reply's own author triggers a delete event. Returning true consumes the
                // long press, so the row's tap listener does not fire on release.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mcontext);
                String uid = prefs.getString("uid", "");
                if (uid.equals(list.replyUserId)) {
                    ComentDeletEvent event = new ComentDeletEvent();
                    event.postion = position;
                    event.reply_id = list.replyId;
                    event.commentId = list.commentId;
                    EventBus.getDefault().post(event);
                }
                return true;
            }
        });


    }


    /**
     * Opens the user's own page, with no extras, when uid matches the stored "uid"; any other id
     * opens OthersPageActivity with that id under the "id" extra.
     */
    private void jumpPage(String uid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mcontext);
        String uids = prefs.getString("uid", "");
        if (uids.equals(uid)) {
            Intent intent = new Intent(mcontext, MyPageNewActivity.class);
            mcontext.startActivity(intent);
        } else {
            Intent intent = new Intent(mcontext, OthersPageActivity.class);
            intent.putExtra("id", uid);
            mcontext.startActivity(intent);
        }
    }

    /**
     * Serialises a CommentUpPost with Gson, wraps it with Object2Body and enqueues
     * praiseOnCommentTopic; status is the praise state shown when the user tapped, not a target
     * state.
     */
    private void commentUp(String topicCommentId, final int status, final int position) {
        CommentUpPost post = new CommentUpPost();
        post.topicCommentId = topicCommentId;
        post.praiseStatus = status;
        Gson g = new Gson();
        String Json = g.toJson(post);
        // The bean is fetched before the request, so the callback updates this same reply even if
        // its position shifts while the call is in flight.
        final CommentReply item = datas.get(position);
        Call<None> call = ApiServiceSupport.getInstance().getTaylorAction().praiseOnCommentTopic(Object2Body.body(Json));
        call.enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                // Failures only show a toast; the praise state and count stay as they were.
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(None data, Response<None> response) {

                // Flips the state locally, only while it still matches the status that was sent.
                // For example, status 0 with count 4 becomes 1 with count 5, and status 1 with
                // count 5 returns to 0 with count 4.
                if (item.replyPraiseStatus != status) {
                    return;
                }
                if (status == 0) {
                    item.replyPraiseStatus = 1;
                    item.replyPraiseCount++;
                } else {
                    item.replyPraiseStatus = 0;
                    item.replyPraiseCount--;
                }
                // Rebinds every row so the icon and count pick up the new values.
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
    }


    @Override
    public int getItemCount() {
        // setDatas may assign null, which then counts as an empty list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every row uses the default type, so one layout serves all rows.
        return super.getItemViewType(position);
    }


    /**
     * Row holder whose package-private fields are filled by ButterKnife.bind through
     * CommentChildAdapter$VH_ViewBinding; the field names must match what that class assigns.
     */
    public class VH extends RecyclerView.ViewHolder {


        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.linup)
        LinearLayout linup;
        @BindView(R.id.civ)
        CircleImageView civ;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.ivup)
        ImageView ivup;
        @BindView(R.id.ivdelete)
        ImageView ivdelete;
        @BindView(R.id.tvup)
        TextView tvup;

        public VH(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    /**
     * Does not call notifyDataSetChanged, so the caller must do so after replacing the list.
     */
    public void setDatas(List<CommentReply> datas) {
        this.datas = datas;
    }


}
