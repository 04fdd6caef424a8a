/*
 * Binds a list of video items into rows of a feed, each with a video player, author avatar, name
 * and role, tag chips, and praise, collect, share and comment counts. Taps open the detail screen,
 * the author's page or a tag search, copy the title, or post a share event on EventBus. Praise,
 * collect and follow send a JSON request, and on success change the tapped item in the list and
 * call notifyDataSetChanged, so getView redraws every row from the item fields. Row 0 starts
 * playback once per item, which autoPlayed and autoPlayedRow track between binds. setDatas does
 * not refresh the list, so callers must call notifyDataSetChanged after it.
 */
package com.zenrenix.team.live.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zenrenix.team.live.event.ShareEvent;
import com.zenrenix.team.live.request.CollectPost;
import com.zenrenix.team.live.request.FocusInPost;
import com.zenrenix.team.live.request.PraisePost;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 首页和某用户的视频列表
 */
public class HomeAdapter extends BaseAdapter {
    /**
     * Held by reference from setDatas, not copied, and may be null. The network callbacks act on
     * the item that was tapped, so it may be replaced while a request is in flight.
     */
    private List<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();

    public static int TYPE_VIDEO = 1;
    public static int TYPE_ARTICLE = 2;
    public static int TYPE_ADVIDEO = 3;
    public static int TYPE_AD = 4;
    private Context mcontext;
    /**
     * When true, getView hides the publish time on every row. Both flags are read only while
     * binding, so a change shows after the next notifyDataSetChanged.
     */
    public boolean is_home = false;
    /**
     * When true, the follow button is hidden on every row, whatever the item's focusStatus.
     */
    public boolean is_focus = false;
    /**
     * Compared by reference, not by content. A new list whose first object merely equals the old
     * one still starts playback again.
     */
    private VideoListDao.VideoData.VideoList autoPlayed;
    /**
     * Row view holding the player started for autoPlayed. It is handed back only when the list
     * recycles this exact view into position 0.
     */
    private View autoPlayedRow;


    public HomeAdapter(Context context) {
        mcontext = context;

    }

    @Override
    public int getCount() {
        // setDatas may store null, which shows as an empty list rather than throwing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Gives null for every position, and getItemId gives 0, so an item cannot be reached
        // through the adapter. Each row's listeners capture their item directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A fresh row is inflated on every call, except that row 0 keeps the recycled row whose player
     * was started for the same item. Any notifyDataSetChanged therefore rebuilds every other
     * visible row and all of its listeners.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder finalHolder = new ViewHolder();
        // Reuse needs all three conditions. Example: after a praise succeeds, row 0 still holds
        // the same object, so its view is kept and the video keeps playing instead of being
        // rebuilt.
        View v = i == 0 && view != null && view == autoPlayedRow && autoPlayed == datas.get(i)
                ? view : View.inflate(mcontext, R.layout.item_home_video, null);
        finalHolder.msg = v.findViewById(R.id.msg);
        finalHolder.share = v.findViewById(R.id.share);
        finalHolder.content = v.findViewById(R.id.content);
        finalHolder.linShare = v.findViewById(R.id.lin_share);
        finalHolder.ivcollect = v.findViewById(R.id.ivcollect);
        finalHolder.collect = v.findViewById(R.id.collect);
        finalHolder.linCollect = v.findViewById(R.id.lin_collect);
        finalHolder.up = v.findViewById(R.id.up);
        finalHolder.ivup = v.findViewById(R.id.ivup);
        finalHolder.linUp = v.findViewById(R.id.lin_up);
        finalHolder.video = v.findViewById(R.id.video);
        finalHolder.layout = v.findViewById(R.id.layout);
        finalHolder.civ = v.findViewById(R.id.civ);
        finalHolder.name = v.findViewById(R.id.name);
        finalHolder.time = v.findViewById(R.id.time);
        finalHolder.zhiwei = v.findViewById(R.id.zhiwei);
        finalHolder.focus = v.findViewById(R.id.focus);
        finalHolder.idFlowlayout = v.findViewById(R.id.id_flowlayout);
        v.setTag(finalHolder);
        final VideoListDao.VideoData.VideoList data = datas.get(i);
        // Runs on every bind, including a reused row 0, so the player always points at the current
        // item's url.
        finalHolder.video.setUp(data.url, MyVideoPlayer.SCREEN_WINDOW_NORMAL);
        // Row 0 keeps its playing row for the same item, so its player is started only when it
        // holds a new item.
        if (i == 0) {
            if (autoPlayed != data) {
                autoPlayed = data;
                autoPlayedRow = v;
                finalHolder.video.startVideo();//首页默认第一条自动播放
            }
            // Runs on every bind of row 0, not only when playback starts. It sets the device music
            // stream to absolute index 5, and flag 0 shows no volume UI.
            finalHolder.video.is_home = true;
            finalHolder.video.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        }
        if (!is_home) {//主页时，不显示发布时间
            finalHolder.time.setText(data.createTime);
            finalHolder.time.setVisibility(View.VISIBLE);
        } else {
            finalHolder.time.setVisibility(View.GONE);
        }

        // Posts only the title, url and id. The subscriber does the sharing, and shareCount here
        // is not changed.
        finalHolder.linShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareEvent event = new ShareEvent();
                event.title = data.title;
                event.url = data.url;
                event.id = data.id;
                EventBus.getDefault().post(event);
            }
        });
        // The signed-in uid is read from default SharedPreferences on each bind. The follow button
        // shows only for another author's video, with is_focus off and focusStatus 0.
        String userid = PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid", "");
        if (userid.equals(data.uid)) {
            finalHolder.focus.setVisibility(View.GONE);
        } else {
            if (is_focus) {
                finalHolder.focus.setVisibility(View.GONE);
            } else {
                if (data.focusStatus == 0) {//0，未关注  1已关注
                    finalHolder.focus.setVisibility(View.VISIBLE);
                } else {
                    finalHolder.focus.setVisibility(View.GONE);

                }
            }

        }
        // The row layout, player, video surface and comment count all open the same detail screen,
        // with the tapped item as a Serializable extra under "data".
        finalHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        finalHolder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        finalHolder.video.surfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        finalHolder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, Page2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        // The cover goes into the player's thumbnail, shown until playback. A failed avatar load
        // falls back to empty_photo.
        Glide.with(mcontext).load(data.cover).into(finalHolder.video.thumbImageView);//封面

        Glide.with(mcontext)
                .load(data.avatar)
                .error(R.mipmap.empty_photo)
                .into(finalHolder.civ);
        finalHolder.name.setText(data.userName);
        finalHolder.content.setText(data.title);

        // The role badge shows only for a non-null, non-empty role other than "业主". Its text is
        // set in either case.
        if (data.role != null && !data.role.equals("") && !data.role.equals("业主")) {
            finalHolder.zhiwei.setVisibility(View.VISIBLE);
        } else {
            finalHolder.zhiwei.setVisibility(View.GONE);
        }
        finalHolder.zhiwei.setText(data.role);
        final LayoutInflater mInflater = LayoutInflater.from(mcontext);
        // Builds a new tag adapter over this item's labelNames on each bind. Each chip reads "#"
        // plus the label name.
        TagAdapter tagAdapter = new TagAdapter<VideoListDao.VideoData.VideoList.Lable_name>(data.labelNames) {

            @Override
            public View getView(FlowLayout parent, int position, VideoListDao.VideoData.VideoList.Lable_name lable_name) {
                // Passing the flow layout with attach false gives the chip that parent's layout
                // params without adding it; TagFlowLayout adds it.
                TextView mTV = (TextView) mInflater.inflate(R.layout.item_taghome, finalHolder.idFlowlayout, false);
                mTV.setText("#" + lable_name.labelName);
                return mTV;
            }
        };
        finalHolder.idFlowlayout.setAdapter(tagAdapter);
        finalHolder.idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(mcontext, SearchTagsActivity.class);
                // Looks up datas at click time rather than using the captured item. If the list
                // was replaced after binding, the label comes from whatever item now sits at
                // position i.
                intent.putExtra("content", datas.get(i).labelNames.get(position).labelName);
                mcontext.startActivity(intent);
                return false;
            }
        });
        finalHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title copies it as plain text under the clip label "Label" and shows
                // a toast.
                ClipboardManager cmb = (ClipboardManager) mcontext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", data.title);
//将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(mClipData);
                ToastUtils.showToast("复制成功");
            }
        });
        finalHolder.up.setText(data.praiseCount + "");
        finalHolder.collect.setText(data.collectCount + "");
        finalHolder.share.setText(data.shareCount + "");
        finalHolder.msg.setText(data.commentCount + "");
        // Any non-zero collectionStatus counts as collected and shows icon 02. The praise icon
        // follows praiseStatus the same way.
        if (data.collectionStatus == 0) {//是否收藏（0 否 1 是）
            finalHolder.ivcollect.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_collection_01));
        } else {
            finalHolder.ivcollect.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_collection_02));
        }
        if (data.praiseStatus == 0) {
            finalHolder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_praise_01));
        } else {
            finalHolder.ivup.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.video_praise_02));

        }
        // A zero count shows blank rather than "0". Example: commentCount 0 shows nothing, and 12
        // shows "12". This overrides the texts set just above.
        if (data.commentCount == 0) {
            finalHolder.msg.setText("");
        } else {
            finalHolder.msg.setText(data.commentCount + "");
        }
        if (data.shareCount == 0) {
            finalHolder.share.setText("");
        } else {
            finalHolder.share.setText(data.shareCount + "");
        }
        if (data.collectCount == 0) {
            finalHolder.collect.setText("");
        } else {
            finalHolder.collect.setText(data.collectCount + "");
        }
        if (data.praiseCount == 0) {
            finalHolder.up.setText("");
        } else {
            finalHolder.up.setText(data.praiseCount + "");
        }
        finalHolder.linUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Disabled before the request so a second tap cannot send another toggle while one
                // is in flight. Each of the three callbacks in praiseAction enables it again.
                finalHolder.linUp.setEnabled(false);
                praiseAction(finalHolder, i);
            }
        });
        finalHolder.linCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Same guard as praise. collectAction enables the control again on success and on
                // both failure paths.
                finalHolder.linCollect.setEnabled(false);
                collectAction(finalHolder, i);

            }
        });
        finalHolder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // No guard here. Each tap sends a request with the item's status as it is at that
                // moment.
                focusAction(finalHolder, i);
            }
        });
        finalHolder.civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Avatar, name and role badge all open the author's page through jumpPage.
                jumpPage(data.uid);
            }
        });
        finalHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                jumpPage(data.uid);
            }
        });
        finalHolder.zhiwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                jumpPage(data.uid);
            }
        });
        // From API 21 the player is clipped to a rounded outline of radius 20. Below that the
        // video keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//处理圆角视频
            finalHolder.video.setOutlineProvider(new TextureVideoViewOutlineProvider(20));
            finalHolder.video.setClipToOutline(true);
        }
        return v;
    }


    /**
     * Opens the own-profile screen, with no extras, when id matches the stored uid. Any other id,
     * null included, opens the other-user screen with the id under "id".
     */
    private void jumpPage(String id) {
        String userid = PreferenceManager.getDefaultSharedPreferences(mcontext).getString("uid", "");
        if (userid.equals(id)) {
            Intent intent = new Intent(mcontext, MyPageNewActivity.class);
            mcontext.startActivity(intent);
        } else {
            Intent intent = new Intent(mcontext, OthersPageActivity.class);
            intent.putExtra("id", id);
            mcontext.startActivity(intent);
        }
    }

    /**
     * Filled by findViewById in getView. The listeners and the network callbacks capture it to
     * reach that row's views later.
     */
    class ViewHolder {
        LinearLayout linShare, linCollect, linUp, layout;
        TextView share, msg, content, up, collect, name, time, zhiwei, focus;
        ImageView ivup, ivcollect;
        CircleImageView civ;
        MyVideoPlayer video;
        TagFlowLayout idFlowlayout;
    }

    /**
     * Sends the author's uid and the item's current focusStatus, not the new one. On failure only
     * a toast shows and no item changes.
     */
    private void focusAction(final ViewHolder holder, final int postion) {
        FocusInPost post = new FocusInPost();
        final VideoListDao.VideoData.VideoList item = datas.get(postion);
        post.focusUid = datas.get(postion).uid;//关注人的uid
        post.focusStatus = datas.get(postion).focusStatus;
        final String jsonStr = new Gson().toJson(post);
        Call<FocusDao> userRegisterJsonRep = ApiServiceSupport.getInstance()
                .getTaylorAction().userFocus(Object2Body.body(jsonStr));
        userRegisterJsonRep.enqueue(new WrapperCallback<FocusDao>() {

            @Override
            public void onHttpFailed(String reason) {
                ToastUtils.showFailedToast(reason);
            }

            @Override
            public void onSuccess(FocusDao data, Response response) {

                // The item was captured when the request was built, so this changes that object
                // even if setDatas replaced the list meanwhile.
                if (item.focusStatus == 0) {
                    item.focusStatus = 1;
                } else {
                    item.focusStatus = 0;
                }
                ToastUtils.showSucessToast("已关注");
                // Marks every item by the same author in the current list as followed, the tapped
                // one included. Example: two videos by one author, both at 0, both end at 1 and
                // lose their follow button on the rebind.
                for (VideoListDao.VideoData.VideoList d : datas
                        ) {
                    if (d.uid.equals(item.uid)) {
                        d.focusStatus = 1;
                    }
                }
                notifyDataSetChanged();

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ToastUtils.showFailedToast(msg);
            }


        });
    }

    /**
     * Sends the video id with the current praiseStatus. The item changes only on success, and
     * failures just re-enable the control and toast.
     */
    private void praiseAction(final ViewHolder finalHolder1, final int postion) {

        PraisePost post = new PraisePost();
        final VideoListDao.VideoData.VideoList item = datas.get(postion);
        post.videoId = datas.get(postion).id;//视频ID
        post.praiseStatus = datas.get(postion).praiseStatus;
        final String jsonStr = new Gson().toJson(post);
        Call<None> userRegisterJsonRep = ApiServiceSupport.getInstance()
                .getTaylorAction().praiseVideo(Object2Body.body(jsonStr));
        userRegisterJsonRep.enqueue(new WrapperCallback<None>() {

            @Override
            public void onHttpFailed(String reason) {
                finalHolder1.linUp.setEnabled(true);
                ToastUtils.showFailedToast(reason);
            }

            @Override
            public void onSuccess(None data, Response response) {
                finalHolder1.linUp.setEnabled(true);
                // Flips the status and moves the count by one. Example: status 0 with count 4
                // becomes 1 with 5, and status 1 with 5 goes back to 0 with 4.
                if (item.praiseStatus == 0) {
                    item.praiseStatus = 1;
                    item.praiseCount = item.praiseCount + 1;
                } else {
                    item.praiseStatus = 0;
                    item.praiseCount = item.praiseCount - 1;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                finalHolder1.linUp.setEnabled(true);
                ToastUtils.showFailedToast(msg);
            }


        });
    }

    /**
     * Like praiseAction, but collectUid carries the video id and contentType is fixed to "video".
     */
    private void collectAction(final ViewHolder finalHolder1, final int postion) {

        CollectPost post = new CollectPost();
        final VideoListDao.VideoData.VideoList item = datas.get(postion);
        post.collectUid = datas.get(postion).id;//视频ID
        post.collectStatus = datas.get(postion).collectionStatus;
        post.contentType = "video";
        final String jsonStr = new Gson().toJson(post);
        Call<None> userRegisterJsonRep = ApiServiceSupport.getInstance()
                .getTaylorAction().collectionVideo(Object2Body.body(jsonStr));
        userRegisterJsonRep.enqueue(new WrapperCallback<None>() {

            @Override
            public void onHttpFailed(String reason) {
                finalHolder1.linCollect.setEnabled(true);
                ToastUtils.showFailedToast(reason);
            }

            @Override
            public void onSuccess(None data, Response response) {
                finalHolder1.linCollect.setEnabled(true);
                // Example: collectionStatus 1 with collectCount 2 becomes 0 with 1.
                // notifyDataSetChanged then redraws the icon and the count.
                if (item.collectionStatus == 0) {
                    item.collectionStatus = 1;
                    item.collectCount = item.collectCount + 1;
                } else {
                    item.collectionStatus = 0;
                    item.collectCount = item.collectCount - 1;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                finalHolder1.linCollect.setEnabled(true);
                ToastUtils.showFailedToast(msg);
            }


        });
    }

    /**
     * Stores the caller's list as is and triggers no redraw. autoPlayed is kept, so a different
     * first object starts playback on the next bind of row 0.
     */
    public void setDatas(List<VideoListDao.VideoData.VideoList> datas1) {
        datas = datas1;
    }
}
