/*
 * Shows top-level comments, each with an inline list of its replies, and turns taps into
 * navigation, praise requests, paging of replies or EventBus events. onBindViewHolder fills a row
 * from a CommentNew bean and builds a fresh CommentTopicChildAdapter over that bean's
 * commentReplyVo list. LoadMore appends further reply pages to that same list and refreshes the
 * child adapter. commentUp sends a praise request and flips the bean's praise state on success.
 * The callbacks find their bean again by the bind-time position in datas, so that list must keep
 * its order while requests are pending.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.MyPageNewActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.CommentNewDao;
import com.zenrenix.team.live.bean.CommentReply;
import com.zenrenix.team.live.bean.CommentReplyDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.event.ComentDeletEvent;
import com.zenrenix.team.live.event.ComentEvent;
import com.zenrenix.team.live.request.CommentUpPost;
import com.zenrenix.team.live.request.CommetReplyPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class CommentTopicAdapter extends RecyclerView.Adapter<CommentTopicAdapter.VH> {
    /**
     * Comment beans for the rows; setDatas stores the caller's list object, and LoadMore and
     * commentUp change its elements in place.
     */
    private List<CommentNewDao.Comment.CommentNew> datas = new ArrayList<>();
    private Context mcontext;

    public CommentTopicAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public CommentTopicAdapter.VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates item_comment without attaching it; RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        CommentTopicAdapter.VH holder = new CommentTopicAdapter.VH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommentTopicAdapter.VH holder, final int position) {
        final CommentNewDao.Comment.CommentNew list = datas.get(position);
        Glide.with(mcontext).load(list.avatar)
                .error(R.mipmap.empty_photo)
                .into(holder.civ);
        holder.name.setText(list.userName);
        holder.time.setText(list.createdTimeStr);
        holder.content.setText(list.content);
        holder.tag.setText(list.role);
        // Concatenation turns the int count into text, since setText with an int would be taken as
        // a resource id.
        holder.tvup.setText(list.praiseCount + "");
        if (list.commentReplyVo.size() == 0) {
            holder.linold.setVisibility(View.GONE);
        } else {
            holder.linold.setVisibility(View.VISIBLE);
        }
        // The load-more control appears only when replyTotal exceeds 3: a total of 5 shows it, a
        // total of 3 hides it.
        if (list.replyTotal <= 3) {
            holder.more.setVisibility(View.GONE);
        } else {
            holder.more.setVisibility(View.VISIBLE);
        }
        // A new layout manager and child adapter are made on each bind, and the child adapter is
        // handed the bean's own commentReplyVo list, so replies that LoadMore appends to that list
        // reach it.
        final ArrayList<CommentReply> commentReplyVo = list.commentReplyVo;
        final LinearLayoutManager manager = new LinearLayoutManager(mcontext);
        holder.recyclerview.setLayoutManager(manager);
        final CommentTopicChildAdapter adapter = new CommentTopicChildAdapter(mcontext);
        adapter.setDatas(commentReplyVo);
        holder.recyclerview.setAdapter(adapter);

        // Passes this bind's child adapter and holder so that LoadMore refreshes exactly the
        // nested rows built here.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadMore(adapter, holder, position);
            }
        });


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mcontext);
        String uid = prefs.getString("uid", "");
        if (uid.equals(list.userId)) {
            holder.ivdelete.setVisibility(View.GONE);
        } else {
            holder.ivdelete.setVisibility(View.GONE);
        }

        // Status 0 shows comments_praise_01; any other value shows comments_praise_02.
        if (list.praiseStatus == 0) {
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_01));
        } else {
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_02));
        }

        holder.linup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the status captured at bind; after a successful toggle,
                // notifyDataSetChanged rebinds the row and captures the new status.
                commentUp(list.id + "", list.praiseStatus, position);
            }
        });

        // Only the comment's author triggers a delete event. Returning true consumes the long
        // press, so the tap listener does not fire on release.
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mcontext);
                String uid = prefs.getString("uid", "");
                if (uid.equals(list.userId)) {
                    ComentDeletEvent event = new ComentDeletEvent();
                    event.postion = position;
                    event.commentId = list.id;
                    // The bean is read from datas at press time by the bind-time index, while
                    // commentId comes from the bean captured at bind.
                    event.list = datas.get(position);
                    EventBus.getDefault().post(event);
                }
                return true;
            }
        });
        holder.civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPage(list.userId);
            }
        });
        // Posts ComentEvent with the bind-time position and bean so a subscriber knows which
        // comment was tapped.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComentEvent event = new ComentEvent();
                event.postion = position;
                event.list = list;
                EventBus.getDefault().post(event);
            }
        });


    }

    /**
     * An id equal to the stored "uid" opens MyPageNewActivity with no extras; any other id opens
     * OthersPageActivity with the id in the "id" extra.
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
     * Sends the praise state shown at tap time as praiseStatus in a Gson-serialised CommentUpPost
     * through praiseOnCommentTopic. Unlike the reply adapter, the callback re-reads datas by index
     * when the response arrives.
     */
    private void commentUp(String topicCommentId, final int status, final int position) {
        CommentUpPost post = new CommentUpPost();
        post.topicCommentId = topicCommentId;
        post.praiseStatus = status;
        Gson g = new Gson();
        String Json = g.toJson(post);
        Call<None> call = ApiServiceSupport.getInstance().getTaylorAction().praiseOnCommentTopic(Object2Body.body(Json));
        call.enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                // Network and server failures only show a toast; the local praise state is left
                // alone.
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(None data, Response<None> response) {

                // Only while the current status still matches the one that was sent. Example:
                // status 0 with count 2 becomes 1 with count 3. The reverse path subtracts one.
                if (datas.get(position).praiseStatus != status) {
                    return;
                }
                if (status == 0) {
                    datas.get(position).praiseStatus = 1;
                    datas.get(position).praiseCount++;
                } else {
                    datas.get(position).praiseStatus = 0;
                    datas.get(position).praiseCount--;
                }
                // Rebinds all rows, which also rebuilds every row's child adapter.
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    /**
     * Requests the next page of replies for the comment at postion and appends it to that
     * comment's commentReplyVo. more stays disabled until a callback runs, so repeated taps cannot
     * send overlapping requests for the same row.
     */
    public void LoadMore(final CommentTopicChildAdapter adapter, final VH hoder, final int postion) {
        hoder.more.setEnabled(false);
        CommetReplyPost post = new CommetReplyPost();
        post.id = datas.get(postion).id;
        // A page of 0 is treated as page 1 already shown, so the first tap asks for page 2: 0
        // becomes 1, then 2, and pageNum is 2; the next tap sends 3.
        if (datas.get(postion).page == 0) {
            datas.get(postion).page = 1;
        }
        // page is raised before the call and lowered again on failure, so the next tap asks for
        // the same page.
        datas.get(postion).page = datas.get(postion).page + 1;
        post.pageNum = datas.get(postion).page;
        Gson g = new Gson();
        String Json = g.toJson(post);
        Call<CommentReplyDao> call = ApiServiceSupport.getInstance().getTaylorAction().selectCommentMore(Object2Body.body(Json));
        call.enqueue(new WrapperCallback<CommentReplyDao>() {
            @Override
            public void onHttpFailed(String msg) {
                hoder.more.setEnabled(true);
                datas.get(postion).page = datas.get(postion).page - 1;
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(CommentReplyDao data, Response<CommentReplyDao> response) {
                hoder.more.setEnabled(true);
                CommentReplyDao.CommentReplyData datasl = data.getEntity();
                // An empty page hides more without touching the list or the child adapter.
                if (datasl.list.size() == 0) {
                    hoder.more.setVisibility(View.GONE);
                } else {
                    datas.get(postion).commentReplyVo.addAll(datasl.list);
                    // more hides once the loaded count reaches replyTotal. Example: a total of 7
                    // with 3 loaded; a page of 3 gives 6 and keeps it, and a later page of 1 gives
                    // 7 and hides it.
                    if (datas.get(postion).commentReplyVo.size() >= datas.get(postion).replyTotal) {
                        hoder.more.setVisibility(View.GONE);
                    }
                    // Hands the same list back and then notifies, so the nested rows redraw with
                    // the appended replies.
                    adapter.setDatas(datas.get(postion).commentReplyVo);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                hoder.more.setEnabled(true);
                datas.get(postion).page = datas.get(postion).page - 1;
                ToastUtils.showFailedToast(msg);
            }
        });
    }


    /**
     * Builds a cancelable action sheet with a cancel button and one option; choosing option 0
     * posts a ComentDeletEvent carrying the comment at index.
     */
    private void showSex(final int index) {
        String[] data = {"删除"};
        AlertView alert = new AlertView("选择性别", null, "取消", null, data, mcontext, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    ComentDeletEvent event = new ComentDeletEvent();
                    event.postion = position;
                    event.list = datas.get(index);
                    EventBus.getDefault().post(event);
                }
            }
        });
        alert.setCancelable(true).show();
    }


    @Override
    public int getItemCount() {
        // A null list from setDatas counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Single view type, so every row uses item_comment.
        return super.getItemViewType(position);
    }


    /**
     * Row holder filled by ButterKnife.bind through CommentTopicAdapter$VH_ViewBinding; its field
     * names must match what that class assigns.
     */
    public class VH extends RecyclerView.ViewHolder {


        @BindView(R.id.civ)
        CircleImageView civ;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.tag)
        TextView tag;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.ivup)
        ImageView ivup;
        @BindView(R.id.more)
        TextView more;
        @BindView(R.id.ivdelete)
        ImageView ivdelete;
        @BindView(R.id.tvup)
        TextView tvup;
        @BindView(R.id.linup)
        LinearLayout linup;
        @BindView(R.id.linold)
        LinearLayout linold;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.recyclerview)
        RecyclerView recyclerview;

        public VH(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }




    /**
     * Does not notify, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setDatas(List<CommentNewDao.Comment.CommentNew> datas) {
        this.datas = datas;
    }


}
