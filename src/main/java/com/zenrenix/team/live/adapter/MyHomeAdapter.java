/*
 * Feeds a RecyclerView of video cards. Each card shows a player, the author's avatar, name and
 * role, tags, and counts for praise, collect, share and comments, plus a follow button. Rows are
 * read by position from the list supplied through setDatas. Taps either open other screens by
 * intent or send a JSON request through ApiServiceSupport. Praise and collect change the item and
 * redraw before the request and undo the change if it fails, while follow changes items only after
 * success. The praise and collect buttons are disabled on tap and re-enabled in every callback
 * branch.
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

public class MyHomeAdapter extends RecyclerView.Adapter<MyHomeAdapter.VH> {
    /**
     * This context starts activities, reads default preferences and is cast to Activity in
     * showMoreWindow, so sharing needs an Activity here.
     */
    private Context mcontext;
    /**
     * The list starts empty, so getItemCount returns 0 until setDatas supplies data.
     */
    private List<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();
    public boolean is_focus = false;
    private ShareWindowDetails mMoreWindow;
    /**
     * When true, the time line is hidden and the first row's video starts on bind. When false,
     * each row shows createTime instead.
     */
    public boolean is_home = true;

    public MyHomeAdapter(Context context) {
        this.mcontext = context;
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_video, viewGroup, false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final VideoListDao.VideoData.VideoList list = datas.get(position);
        // The player is set up with the item's url and an empty title in normal (non-fullscreen)
        // mode.
        holder.video.setUp(list.url, "", MyVideoPlayer.SCREEN_WINDOW_NORMAL);
        // The progress bar's current params are copied into RelativeLayout params with zero
        // margins and bottom alignment, which pins the bar to the player's bottom edge on every
        // bind.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.video.bottomProgressBar.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.video.bottomProgressBar.setLayoutParams(layoutParams);
        holder.video.is_home=true;
        // Comparing with boundItem keeps playback from restarting. After a praise tap,
        // notifyDataSetChanged rebinds row 0 with the same item, so the condition is false and
        // startVideo is skipped. A recycled holder that receives a new item at row 0 starts
        // playing.
        if (position == 0 && is_home && holder.boundItem != list) {
            holder.video.startVideo();
        }
        // This is assigned after the check so that the comparison above sees the item from the
        // previous bind.
        holder.boundItem = list;
        if (!is_home) {
            holder.time.setText(list.createTime);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        holder.linShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction(holder, list.id);
            }
        });
        // If the uid stored in default preferences equals the author's uid, the follow button is
        // hidden. Otherwise it shows only while focusStatus is 0.
        if (PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid", "").equals(list.uid)) {
            holder.focus.setVisibility(View.GONE);
        } else {
            if (list.focusStatus == 0) {
                holder.focus.setVisibility(View.VISIBLE);
            } else {

                holder.focus.setVisibility(View.GONE);
            }
        }
        // The card, the player and the player's thumbnail and surface container each get the same
        // listener. It opens Page2Activity with the item serialized under "data".
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        holder.video.thumbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        holder.video.surfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                intent.putExtras(bundle);
                // Opening from the comment count adds the extra "message" = 1 to the same detail
                // intent.
                intent.putExtra("message", 1);
                mcontext.startActivity(intent);
            }
        });
        Glide.with(mcontext).load(list.cover).into(holder.video.thumbImageView);
        // If the avatar fails to load, the empty_photo image is shown instead.
        Glide.with(mcontext).load(list.avatar).error(R.mipmap.empty_photo).into(holder.civ);
        holder.name.setText(list.userName);
        holder.content.setText(list.title);
        // The role line is hidden when role is null or empty. Its text is set in every case.
        if (list.role != null && !list.role.equals("")) {
            holder.zhiwei.setVisibility(View.VISIBLE);
        } else {
            holder.zhiwei.setVisibility(View.GONE);
        }
        holder.zhiwei.setText(list.role);
        final LayoutInflater mInflater = LayoutInflater.from(mcontext);
        // Builds one TextView per label and prefixes it with '#', so labelName "music" is shown as
        // "#music".
        TagAdapter tagAdapter = new TagAdapter<VideoListDao.VideoData.VideoList.Lable_name>(list.labelNames) {

            @Override
            public View getView(FlowLayout parent, int position, VideoListDao.VideoData.VideoList.Lable_name s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_taghome, holder.idFlowlayout, false);
                tv.setText("#" + s.labelName);
                return tv;
            }
        };
        holder.idFlowlayout.setAdapter(tagAdapter);
        holder.idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position_data, FlowLayout parent) {
                Intent intent = new Intent(mcontext, SearchTagsActivity.class);
                // The tag text is read through datas at the position captured when the row was
                // bound. It is passed to SearchTagsActivity as "content".
                intent.putExtra("content", datas.get(position).labelNames.get(position_data).labelName);
                mcontext.startActivity(intent);
                return false;
            }
        });
        // These assignments are overwritten below, where a zero count becomes empty text. For
        // example, praiseCount 0 shows nothing and praiseCount 3 shows "3".
        holder.up.setText(list.praiseCount + "");
        holder.collect.setText(list.collectCount + "");
        holder.share.setText(list.shareCount + "");
        holder.msg.setText(list.commentCount + "");
        // A status of 0 selects the _01 icon, and any other value selects the _02 icon.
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
            public void onClick(View v) {
                // Disabling the button before the request blocks a second tap. Each branch of the
                // praiseAction callback enables it again.
                holder.linUp.setEnabled(false);
                praiseAction(holder, position);
            }
        });
        holder.linCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch of the collectAction callback enables the button again.
                holder.linCollect.setEnabled(false);
                collectAction(holder, position);
            }
        });
        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusAction(holder, position);
            }
        });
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, the player is clipped to the outline built with 20.
            holder.video.setOutlineProvider(new TextureVideoViewOutlineProvider(20));
            holder.video.setClipToOutline(true);
        }
    }

    /**
     * Chooses the profile screen. The stored uid opens MyPageNewActivity, and any other uid opens
     * OthersPageActivity with the uid under "id".
     */
    private void jumpPage(String uid) {
        if (PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid", "").equals(uid)) {
            Intent intent = new Intent(mcontext, MyPageNewActivity.class);
            mcontext.startActivity(intent);
        } else {
            Intent intent = new Intent(mcontext, OthersPageActivity.class);
            intent.putExtra("id", uid);
            mcontext.startActivity(intent);
        }
    }

    /**
     * Sends the video id as JSON. On success, it opens the share popup anchored at the holder's
     * share count, using the video entity returned by the server. Both failure paths show a toast.
     */
    private void shareAction(final VH holder, String id) {
        SharePost sharePost = new SharePost();
        sharePost.id = id;
        String json = new Gson().toJson(sharePost);
        ApiServiceSupport.getInstance().getTaylorAction().share(Object2Body.body(json)).enqueue(new WrapperCallback<VideoShareDao>() {
            @Override
            public void onHttpFailed(String message) {
                ToastUtils.showFailedToast(message);
            }

            @Override
            public void onSuccess(VideoShareDao entity, Response response) {
                VideoListDao.VideoData.VideoList videoShare = entity.getEntity();
                showMoreWindow(holder.share, videoShare);
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.showFailedToast(message);
            }
        });
    }

    private void showMoreWindow(View view, VideoListDao.VideoData.VideoList videoShare) {
        // A new popup is created for each share. The cast to Activity throws ClassCastException if
        // mcontext is not an Activity.
        mMoreWindow = new ShareWindowDetails((Activity) mcontext);
        mMoreWindow.init(videoShare);
        mMoreWindow.showMoreWindow(view);
    }


    /**
     * Sends the author's uid and the current focusStatus, and changes nothing locally until the
     * server replies. On success it toggles the tapped item and then marks every card by the same
     * author as followed. The follow button is not disabled, so repeated taps can send several
     * requests.
     */
    private void focusAction(final VH holder, final int position) {
        FocusInPost post = new FocusInPost();
        final VideoListDao.VideoData.VideoList item = datas.get(position);
        post.focusUid = datas.get(position).uid;
        post.focusStatus = datas.get(position).focusStatus;
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().userFocus(Object2Body.body(json)).enqueue(new WrapperCallback<FocusDao>() {
            @Override
            public void onHttpFailed(String message) {
                ToastUtils.showFailedToast(message);

            }

            @Override
            public void onSuccess(FocusDao entity, Response response) {
                if (item.focusStatus == 0) {
                    item.focusStatus = 1;
                } else {
                    item.focusStatus = 0;
                }
                ToastUtils.showSucessToast("已关注");
                // For example, if three cards share uid "u1", all three get focusStatus 1. After
                // notifyDataSetChanged each of them hides its follow button.
                for (VideoListDao.VideoData.VideoList p : datas) {
                    if (p.uid.equals(item.uid)) {
                        p.focusStatus = 1;
                    }
                }
                MyHomeAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.showFailedToast(message);
            }
        });
    }


    /**
     * Updates the display before the request. The request carries the status from before the
     * toggle. For example, an item with status 0 and count 4 sends praiseStatus 0 and shows 1 and
     * 5 right away.
     */
    private void praiseAction(final VH holder, final int position) {
        PraisePost post = new PraisePost();
        final VideoListDao.VideoData.VideoList item = datas.get(position);
        post.videoId = datas.get(position).id;
        post.praiseStatus = datas.get(position).praiseStatus;
        if (datas.get(position).praiseStatus == 0) {
            datas.get(position).praiseStatus = 1;
            datas.get(position).praiseCount = datas.get(position).praiseCount + 1;
        } else {
            datas.get(position).praiseStatus = 0;
            datas.get(position).praiseCount = datas.get(position).praiseCount - 1;
        }
        // The full redraw also rebinds the first row, and the boundItem check there keeps its
        // video playing.
        MyHomeAdapter.this.notifyDataSetChanged();
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().praiseVideo(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                // The failure path toggles the item again to undo the early change, so 1 and 5
                // return to 0 and 4. The toast shows the failure message.
                holder.linUp.setEnabled(true);
                if (item.praiseStatus == 0) {
                    item.praiseStatus = 1;
                    item.praiseCount = item.praiseCount + 1;
                } else {
                    item.praiseStatus = 0;
                    item.praiseCount = item.praiseCount - 1;
                }
                MyHomeAdapter.this.notifyDataSetChanged();
                ToastUtils.showFailedToast(message);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                // On success the values set before the request are kept, and only the button is
                // enabled again.
                holder.linUp.setEnabled(true);

            }

            @Override
            public void onFailed(int code, String message) {
                // A server-reported failure is undone the same way as a transport failure.
                holder.linUp.setEnabled(true);
                if (item.praiseStatus == 0) {
                    item.praiseStatus = 1;
                    item.praiseCount = item.praiseCount + 1;
                } else {
                    item.praiseStatus = 0;
                    item.praiseCount = item.praiseCount - 1;
                }
                MyHomeAdapter.this.notifyDataSetChanged();
                ToastUtils.showFailedToast(message);
            }
        });
    }

    /**
     * Follows the same pattern as praiseAction, using collectionStatus and collectCount.
     * collectUid is filled with the video's id, and contentType is always "video".
     */
    private void collectAction(final VH holder, final int position) {
        CollectPost post = new CollectPost();
        final VideoListDao.VideoData.VideoList item = datas.get(position);
        post.collectUid = datas.get(position).id;
        post.collectStatus = datas.get(position).collectionStatus;
        if (datas.get(position).collectionStatus == 0) {
            datas.get(position).collectionStatus = 1;
            datas.get(position).collectCount = datas.get(position).collectCount + 1;
        } else {
            datas.get(position).collectionStatus = 0;
            datas.get(position).collectCount = datas.get(position).collectCount - 1;
        }
        MyHomeAdapter.this.notifyDataSetChanged();
        post.contentType = "video";
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().collectionVideo(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                // The change made before the request is undone by toggling again, so status 1 with
                // count 2 goes back to 0 with 1.
                holder.linCollect.setEnabled(true);
                ToastUtils.showFailedToast(message);
                if (item.collectionStatus == 0) {
                    item.collectionStatus = 1;
                    item.collectCount = item.collectCount + 1;
                } else {
                    item.collectionStatus = 0;
                    item.collectCount = item.collectCount - 1;
                }
                MyHomeAdapter.this.notifyDataSetChanged();

            }

            @Override
            public void onSuccess(None entity, Response response) {
                holder.linCollect.setEnabled(true);
            }

            @Override
            public void onFailed(int code, String message) {
                holder.linCollect.setEnabled(true);
                ToastUtils.showFailedToast(message);
                if (item.collectionStatus == 0) {
                    item.collectionStatus = 1;
                    item.collectCount = item.collectCount + 1;
                } else {
                    item.collectionStatus = 0;
                    item.collectCount = item.collectCount - 1;
                }
                MyHomeAdapter.this.notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check covers setDatas being given null, which would otherwise make size()
        // throw.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so all rows use the same item_home_video layout.
        return super.getItemViewType(position);
    }

    /**
     * The reference is swapped without a notify call, so the caller refreshes the list. Item
     * changes made by the actions above land in the caller's list objects.
     */
    public void setDatas(List<VideoListDao.VideoData.VideoList> datas) {
        this.datas = datas;
    }


    /**
     * Holds one card's views, which ButterKnife.bind fills in the constructor.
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
         * Holds the item from the last bind, which onBindViewHolder compares against to decide
         * whether the first row should start its video.
         */
        VideoListDao.VideoData.VideoList boundItem;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
