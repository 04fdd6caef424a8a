/*
 * Shows a list of VideoList items as video cards in a RecyclerView and turns taps on each card
 * into navigation or server calls. onBindViewHolder fills the player, counters, icons and tags for
 * one position and attaches every listener. Praise and collect change the item at once, refresh
 * the list and reverse the change if the request fails. Follow changes items only after a
 * successful reply. Each request is a Gson JSON body sent through ApiServiceSupport, and the "uid"
 * value in the default SharedPreferences tells the user's own videos apart from others'.
 */
package com.zenrenix.team.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.MyPageNewActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.activity.Page2Activity;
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

public class SearchAllVideoAdapter extends RecyclerView.Adapter<SearchAllVideoAdapter.VH> {
    public boolean is_focus = false;
    public boolean is_home = true;
    private ShareWindowDetails mMoreWindow;
    /**
     * The context is used for preferences, Glide and starting activities, and showMoreWindow casts
     * it to Activity, so it must be an Activity for sharing to work.
     */
    private Context mcontext;
    /**
     * Starts empty so getItemCount returns 0 before setDatas; the action methods edit the items of
     * this list in place.
     */
    private List<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();
        public SearchAllVideoAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item its layout params from the
        // RecyclerView without adding it there; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video, parent, false);
        return new SearchAllVideoAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // list is final so the listeners below keep the item bound now, while the praise, collect,
        // follow and tag handlers look up datas by the captured position instead.
        final VideoListDao.VideoData.VideoList list = datas.get(position);
        holder.video.setUp(list.url, "", MyVideoPlayer.SCREEN_WINDOW_NORMAL);
        // Copies the width and height of the progress bar's current params into RelativeLayout
        // params, then clears the margins and pins the bar to the bottom of its parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.video.bottomProgressBar.getLayoutParams());
        lp.setMargins(0, 0, 0, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.video.bottomProgressBar.setLayoutParams(lp);
        holder.video.is_home = true;
        holder.time.setVisibility(View.GONE);

        holder.linShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAction(holder, list.id);
            }
        });
        // The follow button is hidden on the user's own videos; otherwise it shows only while
        // focusStatus is 0, e.g. focusStatus 1 hides it.
        if(PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","").equals(list.uid)) {
            holder.focus.setVisibility(View.GONE);
        } else {
            if(list.focusStatus==0){
                holder.focus.setVisibility(View.VISIBLE);
            } else {
                holder.focus.setVisibility(View.GONE);
            }
        }


        // The card, the player, its thumbnail and its surface container each get the same listener
        // that opens Page2Activity with the item as Serializable "data", so a tap on any of them
        // opens the detail page.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mcontext, Page2Activity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mcontext, Page2Activity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);

            }
        });
        holder.video.thumbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mcontext, Page2Activity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        holder.video.surfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mcontext, Page2Activity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);

            }
        });
        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mcontext, Page2Activity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",list);
                intent.putExtras(bundle);
                // Only the comment counter adds "message" = 1, which sets this launch apart from
                // the other detail-page taps.
                intent.putExtra("message", 1);
                mcontext.startActivity(intent);
            }
        });

        // linac and time are always hidden in this adapter.
        holder.linac.setVisibility(View.GONE);
        Glide.with(mcontext).load(list.cover).into(holder.video.thumbImageView);
        Glide.with(mcontext).load(list.avatar).error(R.mipmap.empty_photo).into(holder.civ);
        holder.name.setText(list.userName);
        holder.content.setText(list.title);

        // The role label shows only for a non-null, non-empty role; setText still runs so a
        // recycled view never keeps an old role.
        if(list.role!=null&&!list.role.equals("")){
            holder.zhiwei.setVisibility(View.VISIBLE);
        } else {
            holder.zhiwei.setVisibility(View.GONE);
        }
        holder.zhiwei.setText(list.role);

        LayoutInflater mInflater = LayoutInflater.from(mcontext);

        // The tag adapter wraps labelNames and builds one TextView per label from item_taghome,
        // without attaching it to the flow layout.
        TagAdapter myAdapter = new TagAdapter<VideoListDao.VideoData.VideoList.Lable_name>(list.labelNames)        //添加数据
        {
            @Override
            public View getView(FlowLayout parent, int position, VideoListDao.VideoData.VideoList.Lable_name cat) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_taghome,
                        holder.idFlowlayout, false);
                // Each label is shown with a leading "#", e.g. labelName "music" shows as
                // "#music".
                tv.setText("#" + cat.labelName);
                return tv;
            }
        };
        holder.idFlowlayout.setAdapter(myAdapter);//数据源
        holder.idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {
                Intent intent=new Intent(mcontext,SearchTagsActivity.class);
                // Opens the tag search with the tapped label's name; i is the tag index within
                // this item's labelNames.
                intent.putExtra("content",datas.get(position).labelNames.get(i).labelName);
                mcontext.startActivity(intent);
                return false;
            }

        });
        // These texts are set again below, where any count of 0 becomes empty text; e.g.
        // praiseCount 0 shows "" and 12 shows "12".
        holder.up.setText(list.praiseCount + "");
        holder.collect.setText(list.collectCount + "");
        holder.share.setText(list.shareCount + "");
        holder.msg.setText(list.commentCount + "");

        // Status 0 selects the _01 icon and any other value the _02 icon, for both collect and
        // praise.
        if (list.collectionStatus == 0) {
            holder.ivcollect.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_collection_01));
        } else {
            holder.ivcollect.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_collection_02));
        }
        if (list.praiseStatus == 0) {
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_praise_01));
        } else {
            holder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_praise_02));
        }
        if (list.commentCount == 0) {
            holder.msg.setText("");
        } else {
            holder.msg.setText(list.commentCount + "");
        }
        if (list.shareCount == 0) {
            holder.share.setText("");
        } else {
            holder.share.setText(list.shareCount + "");
        }
        if (list.collectCount == 0) {
            holder.collect.setText("");
        } else {
            holder.collect.setText(list.collectCount + "");
        }
        if (list.praiseCount == 0) {
            holder.up.setText("");
        } else {
            holder.up.setText(list.praiseCount + "");
        }
        holder.linUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the row until a callback re-enables it stops a second tap from sending
                // a new request while one is still pending.
                holder.linUp.setEnabled(false);
                praiseAction(holder, position);

            }
        });
        holder.linCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.linCollect.setEnabled(false);
                collectAction(holder, position);

            }
        });

        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关注他

                focusAction(holder,position);

            }
        });

        holder.civ.setOnClickListener(new View.OnClickListener() {//头像
            @Override
            public void onClick(View view) {
                jumpPage(list.uid);
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {//名字
            @Override
            public void onClick(View view) {
                jumpPage(list.uid);
            }
        });

        holder.zhiwei.setOnClickListener(new View.OnClickListener() {//职位
            @Override
            public void onClick(View view) {
                jumpPage(list.uid);
            }
        });

        // Outline providers and clipping exist only from API 21, so older devices show square
        // corners.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //setOutlineProvider 属性来让其成为一个圆角矩形
            holder.video.setOutlineProvider(new TextureVideoViewOutlineProvider(20.0F));
            //setClipToOutline 属性来剪裁掉边角的内容
            holder.video.setClipToOutline(true);
        }



    }

    /**
     * Opens the user's own page when uid matches the stored "uid"; otherwise opens the other
     * user's page with "id" = uid. A null uid fails the match and goes to the other-user page.
     */
    private void jumpPage(String uid) {
        if(PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid","").equals(uid)){
            Intent intent=new Intent(mcontext, MyPageNewActivity.class);
            mcontext.startActivity(intent);
        }else {
            Intent intent=new Intent(mcontext, OthersPageActivity.class);
            intent.putExtra("id",uid);
            mcontext.startActivity(intent);
        }
    }


    /**
     * Sends the video id to the share endpoint and, on success, opens the share popup anchored to
     * the share counter, using the entity returned by the server rather than the local item.
     */
    private void shareAction(VH holder, String id) {
        SharePost post = new SharePost();
        post.id = id;
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().share(Object2Body.body(json)).enqueue(new WrapperCallback<VideoShareDao>() {
            @Override
            public void onHttpFailed(String msg) {

                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(VideoShareDao none, Response response) {



                    // The response's entity is passed to the popup as it comes back.
                    VideoListDao.VideoData.VideoList entity=none.getEntity();
                    showMoreWindow(holder.share,entity);

            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);

            }
        });
    }
    /**
     * Builds a new popup for every share, replacing mMoreWindow; the Activity cast is required by
     * ShareWindowDetails.
     */
    private void showMoreWindow(View view, VideoListDao.VideoData.VideoList data) {
        mMoreWindow = new ShareWindowDetails((Activity)mcontext);
        mMoreWindow.init(data);
        mMoreWindow.showMoreWindow(view);
    }

    /**
     * Sends the author's uid with the current focusStatus, so the server receives the state before
     * the change; the item is updated only after a successful reply.
     */
    private void focusAction(VH holder, int position) {
        FocusInPost post=new FocusInPost();
        final VideoListDao.VideoData.VideoList item = datas.get(position);
        post.focusUid=datas.get(position).uid;
        post.focusStatus=datas.get(position).focusStatus;
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().userFocus(Object2Body.body(json)).enqueue(new WrapperCallback<FocusDao>() {
            @Override
            public void onHttpFailed(String msg) {

                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(FocusDao none, Response response) {

                // Flips the tapped item's status from 0 to 1 or from 1 to 0.
                if(item.focusStatus==0){
                    item.focusStatus=1;
                }else {
                    item.focusStatus=0;
                }
                ToastUtils.showSucessToast("已关注");
                // Every item by the same author, the tapped one included, is then set to 1, so all
                // of that author's cards hide their follow button once the list refreshes.
                for(VideoListDao.VideoData.VideoList videoList : datas){
                    if(videoList.uid.equals(item.uid)){
                        videoList.focusStatus = 1;
                    }
                }
                notifyDataSetChanged();

            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    /**
     * Optimistic toggle: it records the current praiseStatus for the request, flips the item and
     * its count at once, refreshes, and undoes the flip if the request fails. Example: status 0,
     * count 5 becomes 1, count 6 and sends 0; on failure the status is 1, so it returns to 0,
     * count 5.
     */
    private void praiseAction(VH holder, int position) {
        PraisePost praisePost = new PraisePost();
        final VideoListDao.VideoData.VideoList item = datas.get(position);
        praisePost.videoId = datas.get(position).id;
        praisePost.praiseStatus = datas.get(position).praiseStatus;
        if (datas.get(position).praiseStatus == 0) {
            datas.get(position).praiseStatus = 1;
            datas.get(position).praiseCount++;
        } else {
            datas.get(position).praiseStatus = 0;
            datas.get(position).praiseCount--;
        }
        // Refreshing before the request lets the icon and counter change without waiting for the
        // server.
        notifyDataSetChanged();
        String json = new Gson().toJson(praisePost);
        ApiServiceSupport.getInstance().getTaylorAction().praiseVideo(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {

                // Every callback re-enables the row, whatever the outcome, to undo the disable set
                // in the click listener.
                holder.linUp.setEnabled(true);

                //请求失败，撤销点赞状态的改变
                if (item.praiseStatus == 0) {
                    item.praiseStatus = 1;
                    item.praiseCount++;
                } else {
                    item.praiseStatus = 0;
                    item.praiseCount--;
                }
                notifyDataSetChanged();
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(None none, Response response) {
                // On success the local change stays, so nothing else is needed.
                holder.linUp.setEnabled(true);

            }

            @Override
            public void onFailed(int code, String msg) {
                // Same reversal as onHttpFailed, for a server reply that reports a failure code.
                holder.linUp.setEnabled(true);

                if (item.praiseStatus == 0) {
                    item.praiseStatus = 1;
                    item.praiseCount++;
                } else {
                    item.praiseStatus = 0;
                    item.praiseCount--;
                }
                notifyDataSetChanged();
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    /**
     * Same optimistic pattern as praiseAction, applied to collectionStatus and collectCount: it
     * sends the video id as collectUid with the old status and contentType "video", and reverses
     * the change on either failure callback.
     */
    private void collectAction(VH holder, int position) {
        CollectPost post = new CollectPost();
        final VideoListDao.VideoData.VideoList item = datas.get(position);
        post.collectUid = datas.get(position).id;
        post.collectStatus = datas.get(position).collectionStatus;
        if (datas.get(position).collectionStatus == 0) {
            datas.get(position).collectionStatus = 1;
            datas.get(position).collectCount++;
        } else {
            datas.get(position).collectionStatus = 0;
            datas.get(position).collectCount--;
        }
        notifyDataSetChanged();
        post.contentType = "video";
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().collectionVideo(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {

                // The toast runs before the reversal here, while praiseAction shows it after; both
                // orders end in the same state.
                holder.linCollect.setEnabled(true);
                ToastUtils.showFailedToast(msg);

                //请求失败，撤销收藏状态的改变
                if (item.collectionStatus == 0) {
                    item.collectionStatus = 1;
                    item.collectCount++;
                } else {
                    item.collectionStatus = 0;
                    item.collectCount--;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(None none, Response response) {
                holder.linCollect.setEnabled(true);

            }

            @Override
            public void onFailed(int code, String msg) {
                holder.linCollect.setEnabled(true);
                ToastUtils.showFailedToast(msg);
                if (item.collectionStatus == 0) {
                    item.collectionStatus = 1;
                    item.collectCount++;
                } else {
                    item.collectionStatus = 0;
                    item.collectCount--;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which setDatas can store.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the views of one card; ButterKnife.bind fills every annotated field in the
     * constructor, so each field can be used as soon as the holder exists.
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
        @BindView(R.id.linac)
        LinearLayout linac;
        @BindView(R.id.layout)
        LinearLayout layout;
        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so the list changes
     * only after a later notify call; the action methods also write into the caller's items.
     */
    public void setDatas(List<VideoListDao.VideoData.VideoList> datas) {
        this.datas = datas;
    }
}
