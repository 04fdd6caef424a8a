/*
 * Renders a list of user posts in a RecyclerView. Each row shows the author's avatar, name and
 * role, rich text with clickable @-mentions, the time, comment and praise counts, a pinned marker,
 * and either an image grid or a video player. onBindViewHolder fills a VH from the item at its
 * position and attaches the click handlers: the avatar and mentions open a profile page, the
 * comment count posts the item on the EventBus, the praise area toggles praise, and the more
 * button opens a popup to report, pin or delete. Pin and delete call the API and post a
 * RefreshEvent on success without editing the list. Praise changes the item at once and reverts it
 * if the request fails. The current user is the "uid" string in default shared preferences.
 */
package com.zenrenix.team.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cpic.team.basetools.view.MyGridView;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.JvBaoTopicActivity;
import com.zenrenix.team.live.activity.MyPageNewActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.PointListDao;
import com.zenrenix.team.live.event.RefreshEvent;
import com.zenrenix.team.live.request.PraisePost;
import com.zenrenix.team.live.request.topPoint;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.model.UserModel;
import com.yuyh.library.BubblePopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PointAdapter extends RecyclerView.Adapter<PointAdapter.VH>{
    private Context mcontext;
    private List<PointListDao.PointData.PointList> datas=new ArrayList<>();
    /**
     * Uid of the topic owner. The popup offers the pin toggle only when this equals the stored
     * uid; it stays empty until a caller sets it.
     */
    public String topic_user="";

    public PointAdapter(Context context){
        mcontext=context;
    }

    @Override
    public PointAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the row to its
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topicguandian, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final PointAdapter.VH holder, final int position) {
        // datas must hold an item at every position the RecyclerView asks for. A null list never
        // reaches here because getItemCount reports 0 for it.
        final PointListDao.PointData.PointList list = datas.get(position);

        Glide.with(mcontext).load(list.avatar).error(R.mipmap.empty_photo).into(holder.civ);
        holder.name.setText(list.userName);
        // The role label shows only for a non-null, non-empty role that differs from the one
        // excluded value. A null or empty role hides it.
        if(list.role!=null&&!list.role.equals("")&&!list.role.equals("业主")){
            holder.zhiwei.setVisibility(View.VISIBLE);
        }else {
            holder.zhiwei.setVisibility(View.GONE);
        }
        // top equal to 1 marks a pinned item; any other value hides the marker.
        if(list.top==1){
            holder.iszhiding.setVisibility(View.VISIBLE);
        }else {
            holder.iszhiding.setVisibility(View.GONE);
        }

        holder.zhiwei.setText(list.role);
        //评论数量
        if(list.commentCount==0){
            // A zero count is shown as blank instead of 0. The praise count below follows the same
            // rule.
            holder.msg.setText("");
        }else {
            holder.msg.setText(list.commentCount+"");
        }
        //点赞数量
        if(list.praiseCount==0){
            holder.up.setText("");
        }else {
            holder.up.setText(list.praiseCount+"");
        }

        // Builds UserModel entries from the item's user list so RichTextView can link the
        // mentioned names in pointContent. aUserList must be non-null, though it may be empty.
        ArrayList<UserModel> list1=new ArrayList<>();
        for(PointListDao.PointData.PointList.UserList userList:list.aUserList){
            UserModel userModel=new UserModel();
            userModel.setUser_name(userList.name);
            userModel.setUser_id(userList.uid);
            list1.add(userModel);
        }
        SpanAtUserCallBack spanAtUserCallBack = new SpanAtUserCallBack() {
            @Override
            public void onClick(View v, UserModel user) {
                if (v instanceof TextView) {
                    // A mention tap uses the same rule as jumpPage: your own id opens your own
                    // page, and any other id opens that user's page.
                    if(PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","").equals(user.getUser_id())){
                        Intent i=new Intent(mcontext, MyPageNewActivity.class);
                        mcontext.startActivity(i);
                    }else {
                        Intent i=new Intent(mcontext, OthersPageActivity.class);
                        i.putExtra("id",user.getUser_id());
                        mcontext.startActivity(i);
                    }
                }
            }
        };
        holder.etv.setSpanAtUserCallBackListener(spanAtUserCallBack);
        holder.etv.setAtColor(Color.parseColor("#FFDA44"));
        holder.etv.setRichText(list.pointContent,list1,null);
        holder.time.setText(list.createdTime);

        //处理点赞状态
        if(list.praiseStatus==0){
            //未点赞
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_01));
        }else {
            //已点赞
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.comments_praise_02));
        }

        // urlType 1 means images, 2 means video and 0 means neither. Any other value leaves mgv
        // and video as the reused holder last had them.
        if(list.urlType==1){
            //多张图片
            if(list.urlList.size()!=0){
                // A new TopicPicAdapter is made on every bind, so a recycled grid never keeps the
                // previous item's images.
                TopicPicAdapter adapter=new TopicPicAdapter(mcontext);
                adapter.addData(list.urlList);
                holder.mgv.setAdapter(adapter);
                holder.mgv.setVisibility(View.VISIBLE);
            }else {
                holder.mgv.setVisibility(View.GONE);
            }
            holder.video.setVisibility(View.GONE);
        }else if(list.urlType==2){
            //视频
            holder.mgv.setVisibility(View.GONE);
            holder.video.setVisibility(View.VISIBLE);
            // Only the first URL is played, with cover as its thumbnail. Without a URL the player
            // is hidden.
            if(list.urlList.size()>=1){
                Glide.with(mcontext).load(list.cover).into(holder.video.thumbImageView);
                holder.video.setUp(list.urlList.get(0),MyVideoPlayer.SCREEN_WINDOW_NORMAL);
                // The progress bar's layout params are copied and given zero margins and a
                // parent-bottom rule, which puts the bar flush along the player's lower edge.
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(holder.video.bottomProgressBar.getLayoutParams());
                layoutParams.setMargins(0,0,0,0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.video.bottomProgressBar.setLayoutParams(layoutParams);
            }else {
                holder.video.setVisibility(View.GONE);
            }
        }else if(list.urlType==0){
            //无图片无视频
            holder.mgv.setVisibility(View.GONE);
            holder.video.setVisibility(View.GONE);
        }

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup and content view are made on each tap. The three options are set up
                // after show, using the item captured when this row was bound.
                final BubblePopupWindow leftTopWindow = new BubblePopupWindow(mcontext);
                View rootView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_pop2, null);
                TextView jvbao=rootView.findViewById(R.id.jvbao);
                TextView zhiding=rootView.findViewById(R.id.zhiding);
                TextView delete=rootView.findViewById(R.id.shanchu);

                leftTopWindow.setBubbleView(rootView);
                leftTopWindow.show(view, 3, 0);

                // Only the item's author sees the delete option.
                if(PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","").equals(list.uid)){
                    delete.setVisibility(View.VISIBLE);
                }else {
                    delete.setVisibility(View.GONE);
                }

                if(PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","").equals(topic_user)){
                    //帖子主可置顶
                    zhiding.setVisibility(View.VISIBLE);

                    // The label follows the current pin state: top 0 offers pinning and any other
                    // value offers unpinning. This matches the toggle that zhidingAction sends.
                    if(list.top==0){
                        zhiding.setText("置顶");
                    }else {
                        zhiding.setText("取消置顶");
                    }
                }else {
                    zhiding.setVisibility(View.GONE);
                }


                jvbao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leftTopWindow.dismiss();
                        Intent intent=new Intent(mcontext, JvBaoTopicActivity.class);
                        // The report screen receives the post id and its author's uid.
                        intent.putExtra("id",list.id);
                        intent.putExtra("uid",list.uid);
                        mcontext.startActivity(intent);
                    }
                });
                // Delete and pin pass the position captured at bind time, and their actions look
                // the item up again in datas by that position.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leftTopWindow.dismiss();
                        //处理删除帖子
                        deleteAction(position);
                    }
                });
                zhiding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leftTopWindow.dismiss();
                        //处理置顶和取消帖子
                        zhidingAction(position);
                    }
                });

            }
        });

        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the bound item itself on the default EventBus; whichever subscriber takes
                // this type handles the tap.
                EventBus.getDefault().post(list);
            }
        });

        holder.linUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until praiseAction's request ends, so extra taps
                // cannot flip the state again mid-request. Each of the three callbacks turns it
                // back on.
                holder.linUp.setEnabled(false);
                praiseAction(holder,position);
            }
        });

        //点击跳转
        holder.civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpPage(list.uid);
            }
        });

    }

    /**
     * Opens your own page when pageId equals the stored uid; otherwise it opens the other user's
     * page with pageId as the "id" extra. A missing stored uid compares as an empty string.
     */
    private void jumpPage(String pageId){
        //业主主页的话是跳转到我的主页
        if(PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","").equals(pageId)){
            Intent i=new Intent(mcontext, MyPageNewActivity.class);
            mcontext.startActivity(i);
        }else {
            Intent i=new Intent(mcontext, OthersPageActivity.class);
            i.putExtra("id",pageId);
            mcontext.startActivity(i);
        }
    }

    private void zhidingAction(int position) {
        final topPoint t=new topPoint();
        t.id=datas.get(position).id;
        // Sends the opposite pin state as a string: top 1 sends "0" and any other value sends "1".
        // The local item keeps its old top value, and success only posts a RefreshEvent.
        t.top=datas.get(position).top==1?"0":"1";

        // HTTP failures and server-reported failures both just show the message in a toast.
        ApiServiceSupport.getInstance().getTaylorAction().topPoint(Object2Body.body2(t)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String s) {
                ToastUtils.showFailedToast(s);
            }

            @Override
            public void onSuccess(None none, Response response) {
                //刷新页面
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onFailed(int i, String s) {
                ToastUtils.showFailedToast(s);
            }
        });
    }

    /**
     * Removes the post on the server by id only. The row stays in datas, and success just posts a
     * RefreshEvent.
     */
    private void deleteAction(int position) {
        final topPoint t=new topPoint();
        t.id=datas.get(position).id;
        ApiServiceSupport.getInstance().getTaylorAction().removePoint(Object2Body.body2(t)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String s) {
                ToastUtils.showFailedToast(s);
            }

            @Override
            public void onSuccess(None none, Response response) {
                //刷新页面
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onFailed(int i, String s) {
                ToastUtils.showFailedToast(s);
            }
        });
    }

    /**
     * Praise is toggled optimistically: the request carries the status from before the tap, while
     * the item is flipped and redrawn at once. Example: status 0 with count 5 sends status 0 and
     * shows 1 and 6; on either failure callback the item flips back to 0 and 5.
     */
    private void praiseAction(final VH holder, final int position) {
        final PraisePost post=new PraisePost();
        // The callbacks revert through this reference to the item, not by looking it up again
        // through position.
        final PointListDao.PointData.PointList item=datas.get(position);
        post.pointId=datas.get(position).id;
        // The status is copied before the flip below, so the server gets the earlier status.
        post.praiseStatus=datas.get(position).praiseStatus;

        if(datas.get(position).praiseStatus==0){
            datas.get(position).praiseStatus=1;
            datas.get(position).praiseCount++;
        }else{
            datas.get(position).praiseStatus=0;
            datas.get(position).praiseCount--;
        }

        //刷新页面效果
        notifyDataSetChanged();

        // This request body is built from a Gson JSON string, while pin and delete pass their
        // object to body2.
        Gson gson =new Gson();
        String s=gson.toJson(post);

        ApiServiceSupport.getInstance().getTaylorAction().praisePoint(Object2Body.body(s)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String s) {
                // The revert uses the same flip as the tap, so it undoes exactly one toggle.
                holder.linUp.setEnabled(true);
                //假象取消
                if(item.praiseStatus==0){
                    item.praiseStatus=1;
                    item.praiseCount++;
                }else{
                    item.praiseStatus=0;
                    item.praiseCount--;
                }

                //刷新页面效果
                notifyDataSetChanged();
                ToastUtils.showFailedToast(s);

            }

            @Override
            public void onSuccess(None none, Response response) {
                // On success the shown state already matches the request, so only the button is
                // turned back on.
                holder.linUp.setEnabled(true);
            }

            @Override
            public void onFailed(int i, String s) {
                holder.linUp.setEnabled(true);

                if(item.praiseStatus==0){
                    item.praiseStatus=1;
                    item.praiseCount++;
                }else{
                    item.praiseStatus=0;
                    item.praiseCount--;
                }
                //刷新页面效果
                notifyDataSetChanged();
                ToastUtils.showFailedToast(s);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setDatas(null), counts as empty.
        return datas == null ? 0 :datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single view type.
        return super.getItemViewType(position);
    }

    public void setDatas(List<PointListDao.PointData.PointList> datas){
        // Replaces the list reference without notifying the RecyclerView, so callers must request
        // the redraw themselves.
        this.datas=datas;
    }

    /**
     * Holds one row's views. ButterKnife fills the annotated fields in the constructor, so they
     * are ready as soon as the holder exists.
     */
    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.civ)
        CircleImageView civ;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.zhiwei)
        TextView zhiwei;
        @BindView(R.id.more)
        ImageView more;
        @BindView(R.id.etv)
        RichTextView etv;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.msg)
        TextView msg;
        @BindView(R.id.iszhiding)
        TextView iszhiding;
        @BindView(R.id.ivup)
        ImageView ivup;
        @BindView(R.id.up)
        TextView up;
        @BindView(R.id.lin_up)
        LinearLayout linUp;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.mgv)
        MyGridView mgv;
        @BindView(R.id.video)
        MyVideoPlayer video;


        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
