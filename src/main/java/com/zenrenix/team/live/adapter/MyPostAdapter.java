/*
 * Shows a scrolling list of video posts and turns taps on them into screen changes or server
 * requests. Each row has a player, the author's avatar, name and role, tags and counters.
 * onCreateViewHolder inflates a row and VH binds its views; onBindViewHolder fills them from the
 * entry at that position in datas and wires every click. The share, praise, collect and focus
 * actions turn a request object into JSON with Gson and enqueue it through ApiServiceSupport. On
 * success, the praise, collect and focus replies change fields of entries in datas and call
 * notifyDataSetChanged, so rows are rebound from that changed state.
 */
package com.zenrenix.team.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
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
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.MyPageNewActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.activity.Page3Activity;
import com.zenrenix.team.live.activity.SearchTagsActivity;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.FocusDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.bean.VideoShareDao;
import com.zenrenix.team.live.pop.ShareWindowDetails;
import com.zenrenix.team.live.request.CollectPost;
import com.zenrenix.team.live.request.FocusInPost;
import com.zenrenix.team.live.request.PraisePost;
import com.zenrenix.team.live.request.SharePost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.zenrenix.team.live.view.TextureVideoViewOutlineProvider;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyPostAdapter extends RecyclerView.Adapter<MyPostAdapter.VH>{
    /**
     * Holds the latest share popup; each successful share replaces it with a new one.
     */
    private ShareWindowDetails mMoreWindow;
    private Context mcontext;
    /**
     * Starts as an empty list, so getItemCount is 0 before setDatas is called; after that it is
     * the caller's own list.
     */
    private List<VideoListDao.VideoData.VideoList> datas=new ArrayList<>();

    public MyPostAdapter(Context mcontext) {
        this.mcontext = mcontext;

    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, because getItemViewType keeps the single default type.
        int layoutId = R.layout.item_home_video;
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The click handlers below capture both this entry and the bound position. The praise,
        // collect and focus actions look the entry up by that position when tapped and keep it
        // until their reply arrives.
        final VideoListDao.VideoData.VideoList list=datas.get(position);
        // Holders are reused across positions, so the player is pointed at this entry's url on
        // every bind.
        holder.video.setUp(list.url,"",MyVideoPlayer.SCREEN_WINDOW_NORMAL);
        // Only the row at position 0 starts playing when it is bound to a new entry, and gets
        // is_home set. Other rows stay idle.
        if (position==0){
            // The check compares references. After a praise succeeds, notifyDataSetChanged rebinds
            // row 0 with the same entry object, so boundItem == list and playback is not
            // restarted. A holder last bound at position 5 and reused for position 0 holds a
            // different entry, so it starts playing.
            if (holder.boundItem != list) {
                holder.video.startVideo();
            }
            holder.video.is_home=true;
        }
        // Recorded on every row, after the check, so the next bind of this holder compares against
        // the entry shown now.
        holder.boundItem = list;

        // Copies the progress bar's current width and height into new RelativeLayout params, then
        // zeroes the margins and pins the bar to the parent's bottom. The alignment rule only
        // takes effect if the bar's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.video.bottomProgressBar.getLayoutParams());

        layoutParams.setMargins(0, 0, 0,0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.video.bottomProgressBar.setLayoutParams(layoutParams);

        holder.time.setText(list.createTime);
        holder.time.setVisibility(View.VISIBLE);

        // share
        holder.linShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction(holder,list.id);
            }
        });

        //focus
        holder.focus.setVisibility(View.GONE);
        // jump page
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mcontext,Page3Activity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });

        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Page3Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        holder.video.surfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Page3Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Page3Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });

        // Glide loads the cover into the player's thumbnail and the avatar into the circle image;
        // a failed avatar load shows empty_photo instead.
        Glide.with(mcontext).load(list.cover).into(holder.video.thumbImageView);
        Glide.with(mcontext).load(list.avatar)
                .error(R.mipmap.empty_photo)
                .into(holder.civ);
        holder.name.setText(list.userName);
        holder.content.setText(list.title);

        // A null or empty role hides the role view; the text is still set below, so a null role
        // leaves the view blank.
        if (list.role==null||list.role.equals("")){
            holder.zhiwei.setVisibility(View.GONE);
        }else {
            holder.zhiwei.setVisibility(View.VISIBLE);
        }
        holder.zhiwei.setText(list.role);

        final LayoutInflater mInflater = LayoutInflater.from(mcontext);

        // A new TagAdapter is built on each bind from this entry's labelNames. Each tag is
        // inflated from item_taghome and prefixed with "#", so a label "travel" shows as
        // "#travel".
        TagAdapter o = new TagAdapter<VideoListDao.VideoData.VideoList.Lable_name>(list.labelNames) {


            @Override
            public View getView(FlowLayout parent, int position, VideoListDao.VideoData.VideoList.Lable_name s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_taghome, holder.idFlowlayout, false);
                tv.setText("#"+s.labelName);
                return tv;
            }


        };

        holder.idFlowlayout.setAdapter(o);
        holder.idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position1, FlowLayout parent) {
                Intent  intent = new Intent(mcontext, SearchTagsActivity.class);
                // position is the row index captured at bind time and position1 is the tapped
                // tag's index, so the tag text is read back from datas rather than from the tapped
                // view.
                intent.putExtra("content", datas.get(position).labelNames.get(position1).labelName);
                mcontext.startActivity(intent);
                return false;
            }
        });
        // These four texts are set here and then overwritten by the zero checks further down,
        // which decide what is shown. A count of 0 shows empty text, and a count of 12 shows "12".
        holder.up.setText(list.praiseCount+"");
        holder.collect.setText(list.collectCount+"");

        holder.share.setText(list.shareCount+"");
        holder.msg.setText(list.commentCount+"");
        // A status of 0 picks the _01 icon; any other value, such as 1 after a successful tap,
        // picks _02. The praise icon below follows the same rule.
        if (list.collectionStatus==0){
            holder.ivcollect.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_collection_01));
        }
        else {
            holder.ivcollect.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_collection_02));
        }
        if (list.praiseStatus==0){
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_praise_01));
        }
        else {
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_praise_02));
        }

        //评论share 显示
        if (list.commentCount==0){
            holder.msg.setText("");
        }else {
            holder.msg.setText(list.commentCount+"");
        }

        if (list.shareCount==0){
            holder.share.setText("");
        }else {
            holder.share.setText(list.shareCount + "");
        }
        if (list.collectCount==0){
            holder.collect.setText("");
        }
        else {
            holder.collect.setText(list.collectCount+"");
        }
        if (list.praiseCount==0){
            holder.up.setText("");
        }
        else {
            holder.up.setText(list.praiseCount+"");
        }

        // The button is disabled before the request, and each of praiseAction's three callbacks
        // enables it again, so one row has at most one praise request in flight.
        holder.linUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.linUp.setEnabled(false);
                praiseAction(holder,position);
            }
        });

        // Uses the same guard as praise, released by each of collectAction's callbacks.
        holder.linCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.linCollect.setEnabled(false);
                collectAction(holder,position);
            }
        });
        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusAction(holder,position);
            }
        });

        // The avatar, name and role all lead to jumpPage with the post's author uid.
        holder.civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPage(list.uid);
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPage(list.uid);
            }
        });

        holder.zhiwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPage(list.uid);
            }
        });

        // setOutlineProvider and setClipToOutline exist only from API 21, so on older versions the
        // player is drawn unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextureVideoViewOutlineProvider mVideoViewOutlineProvider = new TextureVideoViewOutlineProvider(20);
            holder.video.setOutlineProvider(mVideoViewOutlineProvider);
            holder.video.setClipToOutline(true);
        }


    }
    /**
     * Asks the server to share the post by id. The popup is fed from the reply's entity, not from
     * the bound entry, and is anchored on this row's share count view. Both a network failure and
     * a failed server reply end in a toast and change nothing.
     */
    private void shareAction(final VH holder, String id) {
        SharePost post=new SharePost();
        post.id=id;
        String json1=new Gson().toJson(post);
        ApiServiceSupport.getInstance()
                .getTaylorAction()
                .share(Object2Body.body(json1))
                .enqueue(new WrapperCallback<VideoShareDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        ToastUtils.showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(final VideoShareDao result,Response resp) {
                        VideoListDao.VideoData.VideoList entity = result.getEntity();
                        showMoreWindow(holder.share,entity);
                    }

                    @Override
                    public void onFailed(int code,String msg) {
                        ToastUtils.showFailedToast(msg);
                    }
                });
    }

    /**
     * Reads the signed-in uid from the default SharedPreferences under "uid". If it equals the
     * author uid, the user's own page opens with no extras; otherwise OthersPageActivity opens
     * with the author uid under "id". A null author uid never equals a String, so it always takes
     * the second path.
     */
    private void jumpPage(String s) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(mcontext);
        String uid = spf.getString("uid", "");
        if (uid.equals(s)) {
            Intent intent=new Intent(mcontext,MyPageNewActivity.class);
            mcontext.startActivity(intent);
        }
        else {
            Intent intent=new Intent(mcontext,OthersPageActivity.class);
            intent.putExtra("id",s);
            mcontext.startActivity(intent);
        }
    }


    /**
     * Sends the current focusStatus, that is, the state before the tap. On success that entry's
     * status flips. Then every entry whose uid matches gets that new status, and the whole list is
     * redrawn.
     */
    private void focusAction(final VH vh, final int position) {
        // The entry is captured now, so the reply flips this object even if datas has been
        // replaced or reordered by then.
        final VideoListDao.VideoData.VideoList item = datas.get(position);
        FocusInPost post=new FocusInPost();
        post.focusUid=datas.get(position).uid;
        post.focusStatus=datas.get(position).focusStatus;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance()
                .getTaylorAction()
                .userFocus(Object2Body.body(json))
                .enqueue(new WrapperCallback<FocusDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        ToastUtils.showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(FocusDao result,Response resp) {
                        if (item.focusStatus == 0) {
                            item.focusStatus = 1;
                        }else {
                            item.focusStatus = 0;
                        }
                        ToastUtils.showSucessToast("已关注");



                        // For example, with three posts by one author, following from any of them
                        // sets focusStatus on all three. Every entry's uid must be non-null here,
                        // or the equals call throws.
                        for (VideoListDao.VideoData.VideoList data : datas) {
                            if (data.uid.equals(item.uid)) {
                                data.focusStatus = item.focusStatus;
                            }
                        }
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onFailed(int code,String msg) {
                        ToastUtils.showFailedToast(msg);

                    }
                });
    }

    private void praiseAction(final VH finalHolder1, final int position) {
        // Captured before sending, so the callback changes this object, which is shared with the
        // caller's list passed to setDatas.
        final VideoListDao.VideoData.VideoList item = datas.get(position);
        PraisePost post=new PraisePost();
        post.videoId=datas.get(position).id;
        // Sends the status as it was before the tap, as focusAction does.
        post.praiseStatus=datas.get(position).praiseStatus;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance()
                .getTaylorAction()
                .praiseVideo(Object2Body.body(json))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String message) {
                        finalHolder1.linUp.setEnabled(true);

                        ToastUtils.showFailedToast(message);

                    }


                    @Override
                    public void onSuccess(None result,Response resp) {
                        finalHolder1.linUp.setEnabled(true);
                        // Flips the status and moves the count with it. Status 0 with count 4
                        // becomes status 1 with count 5; status 1 with count 5 becomes 0 with 4.
                        // notifyDataSetChanged then redraws the icon and number from these fields.
                        if (item.praiseStatus == 0) {
                            item.praiseStatus = 1;
                            item.praiseCount+=1;
                        }else {
                            item.praiseStatus = 0;
                            item.praiseCount-=1;
                        }
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onFailed(int code,String msg) {
                        finalHolder1.linUp.setEnabled(true);

                        ToastUtils.showFailedToast(msg);

                    }
                });
    }
    /**
     * Mirrors praiseAction on the collect fields. It sends the entry id as collectUid, the pre-tap
     * collectionStatus and the content type "video". On success it flips collectionStatus and
     * moves collectCount by one in the same direction.
     */
    private void collectAction(final VH finalHolder1, final int position) {
        final VideoListDao.VideoData.VideoList item = datas.get(position);
        CollectPost post=new CollectPost();
        post.collectUid=datas.get(position).id;
        post.collectStatus=datas.get(position).collectionStatus;
        post.contentType="video";
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance()
                .getTaylorAction()
                .collectionVideo(Object2Body.body(json))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String message) {
                        finalHolder1.linCollect.setEnabled(true);
                        ToastUtils.showFailedToast(message);

                    }


                    @Override
                    public void onSuccess(None result,Response resp) {
                        finalHolder1.linCollect.setEnabled(true);
                        if (item.collectionStatus == 0) {
                            item.collectionStatus = 1;
                            item.collectCount+=1;
                        }else {
                            item.collectionStatus = 0;
                            item.collectCount-=1;
                        }
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onFailed(int code,String msg) {
                        finalHolder1.linCollect.setEnabled(true);

                        ToastUtils.showFailedToast(msg);

                    }
                });
    }

    /**
     * mcontext must be an Activity here or the cast throws ClassCastException, so an adapter built
     * from any other Context fails on its first successful share.
     */
    private void showMoreWindow(View anchor,VideoListDao.VideoData.VideoList entity){
        mMoreWindow = new ShareWindowDetails((Activity) mcontext);
        mMoreWindow.init(entity);
        mMoreWindow.showMoreWindow(anchor);
    }


    @Override
    public int getItemCount() {
        // setDatas can store null, which is reported here as zero rows.
        return datas==null?0:datas.size();
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     * ButterKnife.bind fills the annotated fields through MyPostAdapter$VH_ViewBinding. boundItem
     * is not a view and is set only in onBindViewHolder.
     */
    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.civ)
        CircleImageView civ;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.zhiwei)
        TextView zhiwei;
        @BindView(R.id.focus)
        TextView focus;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.video)
        MyVideoPlayer video;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.id_flowlayout)
        TagFlowLayout idFlowlayout;
        @BindView(R.id.msg)
        TextView msg;
        @BindView(R.id.share)
        TextView share;
        @BindView(R.id.lin_share)
        LinearLayout linShare;
        @BindView(R.id.ivcollect)
        ImageView ivcollect;
        @BindView(R.id.collect)
        TextView collect;
        @BindView(R.id.lin_collect)
        LinearLayout linCollect;
        @BindView(R.id.ivup)
        ImageView ivup;
        @BindView(R.id.up)
        TextView up;
        @BindView(R.id.lin_up)
        LinearLayout linUp;
        @BindView(R.id.layout)
        LinearLayout layout;
        /**
         * The entry last bound into this holder, null until the first bind. It is compared by
         * reference to decide whether row 0 starts playing.
         */
        VideoListDao.VideoData.VideoList boundItem;

        public VH(View v) {

            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Returns the default, so all rows share one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    /**
     * Keeps the caller's list by reference and does not notify, so the caller refreshes the
     * adapter. The actions' status and count changes land in the entry that was tapped.
     */
    public void setDatas(List<VideoListDao.VideoData.VideoList> data){
        datas=data;
    }

}
