/*
 * Binds a list of comments to RecyclerView rows, and each row shows its replies through its own
 * nested CommentChildAdapter. Tapping a row posts a ComentEvent and long-pressing posts a
 * ComentDeletEvent on the default EventBus for the host to handle. The praise toggle and the "more
 * replies" action call the API, and their callbacks change the shared datas entries in place
 * before refreshing. The "uid" stored in default SharedPreferences decides whether a comment
 * belongs to the current user.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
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

import retrofit2.Response;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.VH> {
    /**
     * Replaced by reference in setDatas, so entries changed here, such as praise state, page and
     * replies, are the caller's own objects.
     */
    private List<CommentNewDao.Comment.CommentNew> datas = new ArrayList<>();
    private Context mcontext;

    public CommentAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {


        // Every listener below captures this position and entry, so their values are fixed at bind
        // time.
        final CommentNewDao.Comment.CommentNew list = datas.get(position);
        //头像
        Glide.with(mcontext).load(list.avatar).error(R.mipmap.empty_photo).into(holder.civ);
        //名称
        holder.name.setText(list.userName);
        //时间
        holder.time.setText(list.createdTimeStr);
        //内容
        holder.content.setText(list.content);
        holder.tag.setText(list.role);

        // Converted to text because passing a bare int to setText would be treated as a string
        // resource id.
        holder.tvup.setText(list.praiseCount+"");



        // commentReplyVo must be non-null; an empty list hides the reply block.
        if(list.commentReplyVo.size() == 0){
            holder.linold.setVisibility(View.GONE);
        }else {
            holder.linold.setVisibility(View.VISIBLE);

        }


        // Example: replyTotal 3 hides "more", while replyTotal 5 shows it.
        if (list.replyTotal <= 3) {
            holder.more.setVisibility(View.GONE);
        } else {
            holder.more.setVisibility(View.VISIBLE);

        }


        final ArrayList<CommentReply> commentReplyVos = list.commentReplyVo;


        // A new layout manager and child adapter are created on every bind; LoadMore is handed
        // this adapter so it can refresh the same nested list.
        holder.recyclerview.setLayoutManager(new LinearLayoutManager(mcontext));
        final CommentChildAdapter adapter = new CommentChildAdapter(mcontext);
        adapter.setDatas(commentReplyVos);
        holder.recyclerview.setAdapter(adapter);

        holder.more.setOnClickListener(new View.OnClickListener() {
//加载评论更多
            @Override
            public void onClick(View v) {
                LoadMore(adapter, holder,position);
            }
        });


        if (PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid", "").equals(list.userId)) {
            holder.ivdelete.setVisibility(View.GONE);
        } else {
            holder.ivdelete.setVisibility(View.GONE);

        }

        // With 0 the row shows the comments_praise_01 icon; any other value shows
        // comments_praise_02.
        if (list.praiseStatus ==0){
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_01));
        }else {
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_02));

        }

        holder.linup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current status; the callback flips it locally only after the server
                // answers.
                commentUp(list.id+"",list.praiseStatus,position);

            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion is offered only for comments whose userId matches the stored "uid".
                // Returning true consumes the long press, so releasing does not run the click
                // listener.
                if (PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid", "").equals(list.userId)) {
                    ComentDeletEvent event = new ComentDeletEvent();
                    event.postion = position;
                    //评论id
                    event.commentId = list.id;
                    event.list = datas.get(position);
                    EventBus.getDefault().post(event);
                }

                return true;
            }
        });
        holder.civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the user's own page or another user's page, depending on whose avatar was
                // tapped.
                jumpPage(list.userId);
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host receives the tapped position and comment entry to act on them.
                ComentEvent event = new ComentEvent();
                event.postion = position;
                event.list = list;
                EventBus.getDefault().post(event);

            }
        });
    }


    private void jumpPage(String s) {
        // Your own page opens with no extras, while other users' pages receive their id under the
        // "id" extra.
        if (PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid", "").equals(s)) {
            Intent intent = new Intent(mcontext, MyPageNewActivity.class);
            mcontext.startActivity(intent);
        } else {


            Intent intent = new Intent(mcontext, OthersPageActivity.class);
            intent.putExtra("id", s);
            mcontext.startActivity(intent);
        }
    }

    //给评论点赞
    private void commentUp(String cid, final int status,final int position) {

        CommentUpPost post = new CommentUpPost();
        post.videoCommentId =cid;
        post.praiseStatus= status;
        // The request is serialised to JSON with Gson and wrapped into a request body by
        // Object2Body.
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().
                praiseOnComment(Object2Body.body(json)).enqueue(
                new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String e) {
                        ToastUtils.showFailedToast(e);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {

                        // Flips only while the current status still matches the one that was sent,
                        // and moves the count by exactly one.
                        if (datas.get(position).praiseStatus != status) {
                            return;
                        }
                        if(status ==0){
                            datas.get(position).praiseStatus=1;
                            datas.get(position).praiseCount++;
                        }else {
                            datas.get(position).praiseStatus=0;
                            datas.get(position).praiseCount--;
                        }
                        // Rebinds every row, which also rebuilds the nested reply lists from
                        // datas.
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onFailed(int i, String message) {

                        ToastUtils.showFailedToast(message);
                    }
                });

    }


    //加载评论更多
    public void LoadMore(final CommentChildAdapter adapter, final VH hoder, final int postion) {


        // Disabling "more" blocks overlapping requests; every callback path turns it back on.
        hoder.more.setEnabled(false);

        final CommetReplyPost post = new CommetReplyPost();
        post.id = datas.get(postion).id;
        // An unset page counts as 1, so the first request asks for pageNum 2 and the next for 3.
        if (datas.get(postion).page==0){
            datas.get(postion).page=1;
        }
        datas.get(postion).page++;
        post.pageNum = datas.get(postion).page;
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().
                selectCommentMore(Object2Body.body(json)).enqueue(new
                WrapperCallback<CommentReplyDao>() {
            @Override
            public void onHttpFailed(String e) {
                hoder.more.setEnabled(true);
                // Rolling back the increment makes a retry ask for the same page again.
                datas.get(postion).page--;

                ToastUtils.showFailedToast(e);
            }

            @Override
            public void onSuccess(CommentReplyDao commentReplyDao, Response response) {
                hoder.more.setEnabled(true);

                // An empty page means there are no more replies, so the button is hidden even if
                // replyTotal says otherwise.
                if (commentReplyDao.getEntity().list.size() == 0) {

                    hoder.more.setVisibility(View.GONE);

                } else {


                        datas.get(postion).commentReplyVo.addAll(commentReplyDao.getEntity().list);

                    // all replies loaded
                    if (datas.get(postion).commentReplyVo.size() >= datas.get(postion).replyTotal) {
                        hoder.more.setVisibility(View.GONE);

                    }

                    // Hands the same list object back to the child adapter, then redraws only that
                    // nested list.
                    adapter.setDatas(datas.get(postion).commentReplyVo);

                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailed(int i, String message) {
                hoder.more.setEnabled(true);
                datas.get(postion).page--;
                ToastUtils.showFailedToast(message);
            }
        });


    }

    /**
     * Shows a one-option action sheet; choosing index 0 posts a ComentDeletEvent carrying the
     * position and entry but no commentId, unlike the long-press path.
     */
    private void showSex(final int position) {

        String[] names = new String[]{"删除"};
        new AlertView("选择性别", null, "取消", null, names, mcontext, AlertView.Style.ActionSheet, new
                OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {

                        if (i == 0) {

                            ComentDeletEvent event = new ComentDeletEvent();
                            event.postion = position;
                            event.list = datas.get(position);
                            EventBus.getDefault().post(event);
                        }
                    }
                }).setCancelable(true).show();

    }




    @Override
    public int getItemCount() {
        // A null from setDatas yields an empty list instead of an error.
        return datas == null ? 0 : datas.size();
    }


    @Override
    public int getItemViewType(int position) {


        // Every row uses the single item_comment layout, so the default view type is kept.
        return super.getItemViewType(position);
    }

    public void setDatas(List<CommentNewDao.Comment.CommentNew> datas) {
        this.datas = datas;
    }

    /**
     * Fields are filled by ButterKnife.bind through CommentAdapter$VH_ViewBinding, so each
     * annotated id must exist in item_comment.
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
        @BindView(R.id.recyclerview)
        RecyclerView recyclerview;

        @BindView(R.id.tvup)
        TextView tvup;
        @BindView(R.id.linup)
        LinearLayout linup;
        @BindView(R.id.linold)
        LinearLayout linold;
        @BindView(R.id.layout)
        LinearLayout layout;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
