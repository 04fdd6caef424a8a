/*
 * Shows a vertically paging feed of one user's videos with one full-screen player per page. It
 * starts from the video passed in the intent and then adds that user's list, fetched page by page.
 * Snap scrolling decides the current item: when scrolling stops, every player is released, the
 * snapped one starts, its index goes into positon, and the next page is requested when three items
 * remain. Buttons on each page call the API to praise, collect, follow, share, delete or block; on
 * success they patch the shared datas list and the bound holder and post RefeshHome. A bottom
 * sheet pages through comments and posts comments or replies, whose target is held in comment_id
 * and replay_id and set by EventBus events. A download path saves a file to external storage and
 * asks the media scanner to index it.
 */
package com.zenrenix.team.live.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.FiveSecondEvent;
import cn.jzvd.Jzvd;
import cn.jzvd.VideoPlayTimeEvent;

import com.bumptech.glide.Glide;
import com.cpic.team.basetools.utils.Arith;
import com.cpic.team.basetools.utils.ScreenUtils;
import com.danikula.videocache.Cache;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.adapter.BaseRecAdapter;
import com.zenrenix.team.live.adapter.BaseRecViewHolder;
import com.zenrenix.team.live.adapter.CommentAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.AppManager;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.CommentNewDao;
import com.zenrenix.team.live.bean.FocusDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.SaveVideo;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.bean.VideoShareDao;
import com.zenrenix.team.live.event.ComentDeletEvent;
import com.zenrenix.team.live.event.ComentEvent;
import com.zenrenix.team.live.event.ComentReplyEvent;
import com.zenrenix.team.live.event.DeleteItemEvent;
import com.zenrenix.team.live.event.HateVideoEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.SaveVideoEvent;
import com.zenrenix.team.live.pop.DownLoadPop;
import com.zenrenix.team.live.pop.ShareWindowDetails;
import com.zenrenix.team.live.request.CollectPost;
import com.zenrenix.team.live.request.CommentPost;
import com.zenrenix.team.live.request.CommentReplayPost;
import com.zenrenix.team.live.request.CommetPost;
import com.zenrenix.team.live.request.DeleteCommetPost;
import com.zenrenix.team.live.request.DeleteVideoPost;
import com.zenrenix.team.live.request.FocusInPost;
import com.zenrenix.team.live.request.PraisePost;
import com.zenrenix.team.live.request.SharePost;
import com.zenrenix.team.live.request.UserPost;
import com.zenrenix.team.live.request.VideoListPost;
import com.zenrenix.team.live.utils.Config;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.zenrenix.team.live.view.RoundImageView;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLWatermarkSetting;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class Page3Activity extends BaseActivity {
    @BindView(R.id.rv_page2)
    RecyclerView rvPage2;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * The video passed under the "data" extra. Each first-page load puts it back at index 0, and
     * its uid picks whose videos loadDatas requests, so the list cannot load without this extra.
     */
    private VideoListDao.VideoData.VideoList data;
    /**
     * Page number sent to userVideoList. It is incremented before a load-more request and
     * decremented on failure, but never below 1, so the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Backing list for the feed. A page-1 load replaces it with a new list and hands that to the
     * adapter through setNewData, so other methods must read it through this field and not keep
     * their own reference.
     */
    private List<VideoListDao.VideoData.VideoList> datas;
    private ListVideoAdapter videoAdapter;
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    private ShareWindowDetails mMoreWindow;
    /**
     * Read from the "message" extra; the value 1 opens the comment sheet for the passed video as
     * soon as the views are built.
     */
    private int message_type = 0;
    /**
     * Adapter index of the page snapped into view. It is set when scrolling goes idle and read by
     * the comment, view-report, block, download and product-popup code. It starts at 0, which is
     * the page the adapter starts playing on its own.
     */
    private int positon = 0;

    @Override
    protected void getIntentData(Bundle bundle) {
        // A missing "data" extra leaves data null; initView then skips seeding the list, but later
        // code reads data.uid and data.id.
        data= (VideoListDao.VideoData.VideoList) getIntent().getSerializableExtra("data");
        message_type=getIntent().getIntExtra("message",0);
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_page2);
    }

    @Override
    protected void initView() {
        // Binding must happen before rvPage2 and toolbar are used below, since ButterKnife fills
        // those two fields.
        ButterKnife.bind(this);
        // Registration comes before any request is started, so events posted in response to this
        // screen's own actions are not missed.
        EventBus.getDefault().register(this);
        datas=new ArrayList();
        // Seeding the list with the passed video lets its page show and play at once, before the
        // network list arrives.
        if(data!=null){
            datas.add(data);
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The snap helper makes every fling settle on exactly one item. Its findSnapView is what
        // the scroll listener uses to decide which player to start.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPage2);
        videoAdapter = new ListVideoAdapter(datas);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPage2.setLayoutManager(layoutManager);
        rvPage2.setAdapter(videoAdapter);
        // Opening from a message notification, value 1, jumps straight into the passed video's
        // comments.
        if(message_type==1){
            showPingLunDialog(data.id);
        }
        // Requests page 1; its result rebuilds datas with the passed video first.
        loadDatas();
    }
    /**
     * Views of the product popup. pw is kept as a field so the five-second handler can tell
     * whether a popup is already showing.
     */
    PopupWindow pw;
    RoundImageView pwIv;
    TextView pwName;
    TextView pwMore;
    ImageView pwClose;
    /**
     * Builds the product popup from the item's commodity name and image: 230 dp wide, wrap-content
     * high, shown at the bottom-left of the list, offset 10 dp right and 20 dp up.
     * ScreenUtils.initScreen runs first, before the dp2px conversions that size and place it.
     */
    private void showGoodsWindow(final VideoListDao.VideoData.VideoList list){
        View layout = View.inflate(this, R.layout.pop_chuchuang,null);
        ScreenUtils.initScreen(this);
        pw=new PopupWindow(layout, ScreenUtils.dp2px(230), ViewGroup.LayoutParams.WRAP_CONTENT);
        pwName = layout.findViewById(R.id.name);
        pwMore = layout.findViewById(R.id.more);
        pwClose = layout.findViewById(R.id.delete);
        pwIv = layout.findViewById(R.id.iv);
        pwIv.setRectAdius(5);
        pwName.setText(list.commodityName);
        Glide.with(this).load(list.commodityImage).into(pwIv);
        // Focusable together with outside-touchable lets a touch outside the popup, or the back
        // key, dismiss it.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.pw_anim_style1);
        pw.showAtLocation(rvPage2, Gravity.BOTTOM|Gravity.LEFT, ScreenUtils.dp2px(10), ScreenUtils.dp2px(20));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        pwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        // Closes the popup before opening the product page, passing the item's commodityUrl as the
        // page to load.
        pwMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
                Intent intent=new Intent(Page3Activity.this,WebHotActivity.class);
                intent.putExtra("title","好物推荐");
                intent.putExtra("url",list.commodityUrl);
                startActivity(intent);
            }
        });
    }
    /**
     * The last item a product popup was shown for. It is compared by reference, so a video's popup
     * is not shown again while it is still the most recent one. Visiting another product video and
     * coming back shows it again, and so does a page-1 reload, which brings new objects.
     */
    VideoListDao.VideoData.VideoList list;
    /**
     * Fires five seconds into playback. An item with an empty product image, name or url gets no
     * popup. Otherwise the popup is skipped while one is already showing or when it was last shown
     * for this same item.
     */
    @Subscribe
    public void onEventMainThread(FiveSecondEvent event) {
        if(datas.get(positon).commodityImage.equals("")||datas.get(positon).commodityName.equals("")||datas.get(positon).commodityUrl.equals("")){

        }else {
            if(pw!=null&&pw.isShowing()){
                return;
            }
            if(list!=null&&list==datas.get(positon)){
                return;
            }
            list=datas.get(positon);
            showGoodsWindow(datas.get(positon));
        }
    }
    /**
     * Reports watch time for the current item, but only when the is_login flag is true.
     */
    @Subscribe
    public void onEventMainThread(final VideoPlayTimeEvent event) {
        if (sp.getBoolean("is_login",false)){
            userAction(""+event.time);
        }
    }

    /**
     * Asks for confirmation first; only the confirm button sends the delete request for the
     * event's id.
     */
    @Subscribe
    public void onEventMainThread(final DeleteItemEvent event) {
        new SweetAlertDialog(Page3Activity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("提示")
                .setContentText("是否删除该视频？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                deleteAction(event.id);
                            }
                        }).show();
    }

    /**
     * Blocking a video also needs the is_login flag. When logged out the event is dropped without
     * any message.
     */
    @Subscribe
    public void onEventMainThread(final HateVideoEvent event) {
        if (sp.getBoolean("is_login",false)){
            hateAction(event);
        }
    }
    /**
     * Serializes the event itself as the request body. On success it removes the item at positon
     * and notifies both the removal and the range after it, so the later pages rebind with their
     * shifted indexes. If the removed item was last, positon is moved back to the new last index.
     * For example, with 5 items and positon 4, the list shrinks to 4 and positon becomes 3.
     */
    private void hateAction(final HateVideoEvent event){
        dialog.show();
        String json=new Gson().toJson(event);
        ApiServiceSupport.getInstance().getTaylorAction().videoBlackList(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                showFailedToast("操作成功");
                datas.remove(positon);
                videoAdapter.notifyItemRemoved(positon);
                videoAdapter.notifyItemRangeChanged(positon, datas.size() - positon);
                if (positon >= datas.size() && positon > 0) {
                    positon = datas.size() - 1;
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String message) {
                dialog.dismiss();
                showFailedToast(message);
            }

            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
        });
    }

    /**
     * On success the screen closes and RefeshHome is posted so other lists reload without the
     * deleted video.
     */
    private void deleteAction(String id){
        DeleteVideoPost post=new DeleteVideoPost();
        post.id=id;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().VideoDelete(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onSuccess(None none, Response response) {
                showFailedToast("删除成功");
                finish();
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String message) {
                showFailedToast(message);
            }

            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
        });
    }


    /**
     * Sends a view report for the current item. The index and item are captured before the
     * request, so the success callback updates the video that was current when reported even if
     * the user has scrolled since. viewCount is kept as a decimal string: "12" becomes "13".
     */
    private void userAction(String view_duration) {
        UserPost post=new UserPost();
        final int index=positon;
        final VideoListDao.VideoData.VideoList item=datas.get(index);
        post.videoId=item.id;
        post.view_duration=view_duration;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().userOpera(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onSuccess(None none, Response response) {
                item.viewCount=""+(Integer.parseInt(item.viewCount)+1);
                // findViewHolderForAdapterPosition returns null when that item is not laid out, in
                // which case only the data is updated and the text shows on the next bind.
                VideoViewHolder holder=(VideoViewHolder)rvPage2.findViewHolderForAdapterPosition(index);
                if(holder!=null){
                    holder.liulang.setText(item.viewCount+"人浏览");
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            // Failed reports are dropped without retrying or telling the user.
            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onHttpFailed(String message) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after super.onBackPressed, so it runs while the activity
        // finishes.
        super.onBackPressed();
        hideSoftKeyboard();
    }

    /**
     * Nothing is done when the window's soft-input mode is already the hidden state, or when no
     * view has focus, since a window token is needed to hide the keyboard.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Requests page `page` of videos owned by data.uid. A page-1 success rebuilds the list as the
     * passed video followed by the response list, and later pages are appended. Both failure
     * callbacks roll page back by one, unless it is 1, and show the message.
     */
    private void loadDatas() {
        VideoListPost post=new VideoListPost();
        post.userId=data.uid;
        post.pageNum=page;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().userVideoList(Object2Body.body(json)).enqueue(new WrapperCallback<VideoListDao>() {
            @Override
            public void onHttpFailed(String message) {
                if(page>1){
                    page--;
                }
                ToastUtils.showFailedToast(message);
            }

            @Override
            public void onSuccess(VideoListDao videoListDao, Response response) {
                if(page==1){
                    datas=new ArrayList<>();
                    datas.add(data);
                    datas.addAll(videoListDao.getEntity().list);
                }else {
                    datas.addAll(videoListDao.getEntity().list);
                }
                // A new list object may have been created above, so the adapter is pointed at it
                // before the full refresh.
                videoAdapter.setNewData(datas);
                videoAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(int code, String message) {
                if(page>1){
                    page--;
                }
                ToastUtils.showFailedToast(message);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        // The scroll state, not the scroll offset, drives playback: idle starts the snapped video,
        // and dragging reports how long the outgoing one played.
        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // When scrolling stops, every player is released and then the snapped one
                    // starts, so only one video plays at a time. The snapped item's index becomes
                    // positon.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View view = snapHelper.findSnapView(layoutManager);
                        Jzvd.releaseAllVideos();
                        RecyclerView.ViewHolder block = recyclerView.getChildViewHolder(view);
                        if (block != null && block instanceof VideoViewHolder) {
                            VideoViewHolder mBlockViewHolder = (VideoViewHolder) block;
                            mBlockViewHolder.mp_video.startVideo();
                            positon=block.getAdapterPosition();
                            // Prefetch happens only when the snapped index equals size minus 3, so
                            // landing exactly there triggers it. For example, with 10 items,
                            // stopping on index 7 requests the next page, while stopping on 8 or 9
                            // does not.
                            if(datas.size()-3==block.getAdapterPosition()){
                                page++;
                                loadDatas();
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        Log.e("oye","SCROLL_STATE_DRAGGING拖动");
                        // The holder is still the outgoing page here, since the drag has just
                        // begun. Any exception, such as a holder that is not a VideoViewHolder, is
                        // swallowed so scrolling goes on.
                        try{
                            View view1 = snapHelper.findSnapView(layoutManager);
                            RecyclerView.ViewHolder block1 = recyclerView.getChildViewHolder(view1);
                            // Playback position in whole seconds. For example, 65,000 ms gives 65. A
                            // view report is sent only for 5 seconds or more, and only when logged in.
                            int v_second=(int)(((VideoViewHolder) block1).mp_video.getCurrentPositionWhenPlaying()/1000);
                            if(sp.getBoolean("is_login",false)){
                                if (v_second>=5){
                                    userAction(""+v_second);
                                }
                            }
                        }catch (Exception e){}
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                        Log.e("oye","SCROLL_STATE_SETTLING惯性滑动");
                        break;
                }
            }
        });
        // Toolbar navigation goes through onBackPressed so the keyboard is hidden on this path
        // too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Adapter over datas. Each holder is inflated from item_page2 and bound in onHolder;
     * BaseRecAdapter supplies the list storage and setNewData.
     */
    class ListVideoAdapter extends BaseRecAdapter<VideoListDao.VideoData.VideoList, VideoViewHolder> {

        public ListVideoAdapter(List<VideoListDao.VideoData.VideoList> datas) {
            super(datas);
        }

        @Override
        public void onHolder(final VideoViewHolder holder, final VideoListDao.VideoData.VideoList list, final int position) {
            // Each item is forced to the list's full height, so the snap helper pages exactly one
            // video per screen.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            final LayoutInflater mInflater = LayoutInflater.from(Page3Activity.this);
            holder.mp_video.setUp(list.url, MyVideoPlayer.SCREEN_WINDOW_NORMAL);
            holder.mp_video.box.setVisibility(View.GONE);
            Glide.with(Page3Activity.this).load(list.cover).into(holder.mp_video.thumbImageView);
            holder.mp_video.is_home=false;
            // Index 0 starts on its own, because no idle scroll event has happened yet to start
            // it.
            if(position==0){
                holder.mp_video.startVideo();
            }
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction(holder,list.id);
                }
            });

            //lable列表中第一个为视频标题，从第二个开始为视频标签
            final List<VideoListDao.VideoData.VideoList.Lable_name> lables = new ArrayList<>();
            // The title entry gets id "-1" so it is not taken for a real label. getView tells it
            // apart by its position 0, not by this id.
            VideoListDao.VideoData.VideoList.Lable_name lable_name = new VideoListDao.VideoData.VideoList.Lable_name();
            lable_name.id = "-1";
            lable_name.labelName = list.title;
            lables.add(lable_name);
            lables.addAll(list.labelNames);

            // Only a non-null role changes the tag's visibility: empty hides it and any other text
            // shows it.
            if(list.role!=null){
                if(list.role.equals("")){
                    holder.tag.setVisibility(View.GONE);
                }else {
                    holder.tag.setVisibility(View.VISIBLE);
                }
            }
            holder.tag.setText(list.role);

            TagAdapter adapter = new TagAdapter<VideoListDao.VideoData.VideoList.Lable_name>(lables) {

                @Override
                public View getView(FlowLayout parent, int position, VideoListDao.VideoData.VideoList.Lable_name tagItem) {
                    TextView tv;
                    // Index 0 (the title) uses item_tagdetails2 with the plain text. Every later
                    // label uses item_tagdetails and is prefixed with "#", so a label "cat" shows
                    // as "#cat".
                    if (position == 0) {
                        tv = (TextView) mInflater.inflate(R.layout.item_tagdetails2, holder.idFlowlayout, false);
                        tv.setText(tagItem.labelName);
                    } else {
                        tv = (TextView) mInflater.inflate(R.layout.item_tagdetails, holder.idFlowlayout, false);
                        tv.setText("#" + tagItem.labelName);
                    }
                    return tv;
                }
            };
            holder.idFlowlayout.setAdapter(adapter);
            holder.tvup.setText("" + list.praiseCount);
            holder.tvcollect.setText("" + list.collectCount);
            holder.share.setText("" + list.shareCount);
            holder.content.setText(list.userName);
            holder.massage.setText("" + list.commentCount);
            holder.liulang.setText(list.viewCount + "人浏览");
            // The location row is hidden only when all three parts are empty. Otherwise they are
            // joined with no separator, so "A", "B" and "" show as "AB".
            if(list.province.equals("")&&list.city.equals("")&&list.district.equals("")){
                holder.locate.setVisibility(View.GONE);
            }else {
                holder.locate.setVisibility(View.VISIBLE);
                holder.locate.setText(list.province + list.city + list.district);
            }

            // Spins the disc around its own centre, one full turn every 4000 ms, repeated
            // Integer.MAX_VALUE times.
            RotateAnimation animation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // 设置线性插值器，匀速旋转
            animation.setInterpolator(new LinearInterpolator());//线性匀速变化
            animation.setDuration(4000);//持续时间
            animation.setRepeatCount(Integer.MAX_VALUE);//重复次数 设置为重复循环
            animation.setFillAfter(false);//停止后恢复原状
            holder.disc.setAnimation(animation);

            // A zero count shows as empty text rather than "0". This replaces the plain counts set
            // above and applies to comments, shares, collects and praises alike.
            if (list.commentCount == 0) {
                holder.massage.setText("");
            } else {
                holder.massage.setText("" + list.commentCount);
            }
            if (list.shareCount == 0) {
                holder.share.setText("");
            } else {
                holder.share.setText("" + list.shareCount);
            }
            if (list.collectCount == 0) {
                holder.tvcollect.setText("");
            } else {
                holder.tvcollect.setText("" + list.collectCount);
            }
            if (list.praiseCount == 0) {
                holder.tvup.setText("");
            } else {
                holder.tvup.setText("" + list.praiseCount);
            }
            // The logged-in uid is compared with the owner's uid. On your own video the follow
            // button is hidden; on another user's video it shows only while focusStatus is 0.
            String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "");
            if (uid.equals(list.uid)) {
                holder.focus.setVisibility(View.GONE);
            } else {
                //判断是否关注
                if (list.focusStatus == 0) {
                    holder.focus.setVisibility(View.VISIBLE);
                } else {
                    holder.focus.setVisibility(View.GONE);
                }
            }
            //判断是否收藏
            if (list.collectionStatus == 0) {
                holder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_01));
            } else {
                holder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_02));
            }

            //判断是否点赞
            if (list.praiseStatus == 0) {
                holder.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_01));
            } else {
                holder.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_02));
            }

            // Loads the owner's avatar, with empty_photo shown if the load fails.
            Glide.with(context)
                    .load(list.avatar)
                    .error(R.mipmap.empty_photo)
                    .into(holder.civ);

            //点赞
            holder.linUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until a callback answers. Every outcome of
                    // praiseAction re-enables it, so taps cannot send overlapping toggles that
                    // carry the same old status.
                    holder.linUp.setEnabled(false);
                    praiseAction(holder,position);
                }
            });

            //收藏
            holder.linCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.linCollect.setEnabled(false);
                    collectAction(holder,position);
                }
            });

            //关注
            holder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follow is not disabled while its request runs; focusAction hides the button
                    // on success.
                    focusAction(holder,position);
                }
            });


            //发个评论
            holder.pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPingLunDialog(list.id);
                }
            });



            //评论
            holder.massage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPingLunDialog(list.id);
                }
            });
            // The avatar, name and role tag share the same rule: your own video opens your own
            // page, and any other opens OthersPageActivity with the owner's uid.
            holder.civ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "");
                    if (uid.equals(list.uid)) {
                        Intent intent = new Intent(context, MyPageNewActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OthersPageActivity.class);
                        intent.putExtra("id", list.uid);
                        context.startActivity(intent);
                    }
                }
            });
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "");
                    if (uid.equals(list.uid)) {
                        Intent intent = new Intent(context, MyPageNewActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OthersPageActivity.class);
                        intent.putExtra("id", list.uid);
                        context.startActivity(intent);
                    }
                }
            });
            holder.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "");
                    if (uid.equals(list.uid)) {
                        Intent intent = new Intent(context, MyPageNewActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OthersPageActivity.class);
                        intent.putExtra("id", list.uid);
                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public VideoViewHolder onCreateHolder() {
            // Holders are always created from item_page2; onHolder fills them.
            return new VideoViewHolder(getViewByRes(R.layout.item_page2));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released when the screen leaves the foreground. The scroll listener
        // starts one again only after the next idle scroll.
        Jzvd.releaseAllVideos();
    }

    /**
     * Looks each child view up once, when the holder is created, so onHolder and the action
     * callbacks can reach them directly.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public MyVideoPlayer mp_video;
        public View rootView;
        ImageView disc;
        ImageView ivup;
        ImageView ivcollect;

        CircleImageView civ;
        TextView tvup;
        TextView tvcollect;
        TextView locate;
        TextView tag;
        TextView share;
        TextView massage;
        TextView content;
        TextView pinglun;
        LinearLayout linUp;
        LinearLayout linCollect;
        ImageView focus;
        TagFlowLayout idFlowlayout;
        TextView liulang;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mp_video = itemView.findViewById(R.id.mp_video);
            share = itemView.findViewById(R.id.share);
            focus = itemView.findViewById(R.id.add);
            disc=itemView.findViewById(R.id.disc);
            locate=itemView.findViewById(R.id.locate);

            ivcollect = itemView.findViewById(R.id.ivcollect);
            tvcollect = itemView.findViewById(R.id.tvcollect);
            linCollect = itemView.findViewById(R.id.lin_collect);
            ivup = itemView.findViewById(R.id.ivup);
            civ = itemView.findViewById(R.id.civ);
            tvup = itemView.findViewById(R.id.tvup);
            tag=itemView.findViewById(R.id.tag);
            liulang=itemView.findViewById(R.id.liulang);
            massage = itemView.findViewById(R.id.massage);
            content = itemView.findViewById(R.id.content);
            tvup = itemView.findViewById(R.id.tvup);
            linUp = itemView.findViewById(R.id.lin_up);
            pinglun = itemView.findViewById(R.id.pinglun);
            idFlowlayout=itemView.findViewById(R.id.id_flowlayout);
        }
    }

    private InputMethodManager inputMethodManager;

    /**
     * Fetches the share details for the video and, on success, opens a share window anchored at
     * that page's share button with the returned entity.
     */
    private void shareAction(final VideoViewHolder holder,String id) {
        SharePost post=new SharePost();
        post.id=id;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().share(Object2Body.body(json)).enqueue(new WrapperCallback<VideoShareDao>() {
            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
            }

            @Override
            public void onSuccess(VideoShareDao videoShareDao, Response response) {
                VideoListDao.VideoData.VideoList list=videoShareDao.getEntity();
                showMoreWindow(holder.share,list);
            }

            @Override
            public void onFailed(int code, String message) {
                showFailedToast(message);
            }
        });
    }
    /**
     * The comment sheet. The close button looks it up again by the "BottomDialog" tag rather than
     * through this field.
     */
    BottomDialog bottomdialog;

    /**
     * Opens the comment sheet for a video. video_id is stored so the delete-comment handler knows
     * which video to reload. bindView runs when the sheet's view is created and repoints the
     * editText, recyclerView, refreshLayout, layout_no, close and tvcomment fields at the new
     * sheet, so those fields always refer to the latest sheet.
     */
    private void showPingLunDialog(final String videoid) {
        video_id=videoid;
        // A new sheet starts as a new comment, however the last one was closed.
        comment_id="";
        replay_id="";
        bottomdialog = new BottomDialog();
        bottomdialog.create(getSupportFragmentManager()).setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                editText = v.findViewById(R.id.et);
                final TextView post = v.findViewById(R.id.post);
                recyclerView = v.findViewById(R.id.recyclerview);
                refreshLayout = v.findViewById(R.id.refreshLayout);
                layout_no = v.findViewById(R.id.layout_no);
                close = v.findViewById(R.id.close);
                tvcomment = v.findViewById(R.id.allcommet);
                recyclerView.setLayoutManager(new LinearLayoutManager(Page3Activity.this));
                adapter = new CommentAdapter(Page3Activity.this);
                recyclerView.setAdapter(adapter);
                // Each new sheet starts again from comment page 1.
                commentpage = 1;
                loadComment(videoid);
                // Auto load-more is off, so a further comment page is fetched only when the user
                // pulls up.
                refreshLayout.setEnableAutoLoadmore(false);//关闭自动加载功能
                refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshLayout) {
                        // commentpage is incremented first; loadComment decrements it again on
                        // failure.
                        commentpage++;
                        loadComment(videoid);
                    }
                });
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        commentpage = 1;
                        loadComment(videoid);
                    }
                });

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The send button uses a dimmed colour while the box is empty and a
                        // highlight colour once any text is typed.
                        if(editable.toString().equals("")){
                            post.setTextColor(Color.parseColor("#999999"));
                        }else {
                            post.setTextColor(Color.parseColor("#9AD500"));
                        }
                    }
                });

                post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rejects empty input, then input made only of spaces by comparing it with
                        // a string of spaces of the same length. For example "   " matches a
                        // three-space string and is refused. Only the plain space counts, so tabs
                        // or newlines pass.
                        if (editText.getText().toString().equals("")) {
                            showFailedToast("请输入评论");
                            return;
                        }
                        String s = editText.getText().toString();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < s.length(); i++) {
                            builder.append(" ");
                        }
                        if (s.equals(builder.toString())) {
                            showFailedToast("不得输入全空格");
                            return;
                        }
                        // An empty comment_id means a new top-level comment; otherwise the text is
                        // sent as a reply to that comment.
                        if(comment_id.equals("")){
                            postAction(editText,videoid);
                        }else {
                            postReplyAction(editText,videoid);
                        }
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply target is cleared before dismissing, so reopening the sheet
                        // does not keep replying to the old comment. The keyboard is hidden only
                        // when the sheet's editText exists and the input service is available.
                        comment_id="";
                        ((BottomDialog) getSupportFragmentManager().findFragmentByTag("BottomDialog")).dismiss();
                        if (editText == null) {
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm == null) {
                            return;
                        }
                        //隐藏输入法
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_liuyan)               //dialog布局文件地址
                .setDimAmount(0f)            //dialog窗口的透明度 ，0-1,数值越大背景越黑
                .setCancelOutside(true)     //点击空白处时，是否消失dialog
                .setTag("BottomDialog")     //设置dialog tag
                .show();
    }
    /**
     * Any message it handles hides the keyboard. Returning false means the Handler's own
     * handleMessage is also called.
     */
    Handler handler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            hideSoftKeyboard();
            return false;
        }
    });
    /**
     * Views of the current comment sheet. They are null until a sheet is first opened, which is
     * why the reply handlers check editText before using it.
     */
    private EditText editText;
    private TextView tvcomment;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout layout_no;
    private ImageView close;
    CommentAdapter adapter;
    /**
     * comment_id is empty for a new comment, or the id of the comment being replied to. replay_id
     * optionally names the user being answered inside that thread. video_id is the video the sheet
     * was last opened for.
     */
    private String comment_id = "", replay_id = "",video_id="";
    /**
     * Sends the comment id, the reply id and the video id. On success the comments reload from
     * page 1, which also refreshes the total and the count on the current page.
     */
    private void deleteCommentAction(String id,String reply_id,final String videoId) {
        DeleteCommetPost post=new DeleteCommetPost();
        post.id=id;
        post.replyId=reply_id;
        post.videoId=videoId;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().removeVideoComment(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
            @Override
            public void onSuccess(None none, Response response) {
                showFailedToast("删除成功");
                commentpage = 1;
                loadComment(videoId);
            }
            @Override
            public void onFailed(int code, String message) {
                showFailedToast(message);
            }
        });
    }
    @Subscribe
    public void onEventMainThread(final ComentDeletEvent shareEvent) {
        // The confirm dialog is built on the activity AppManager reports as current. The delete
        // uses the stored video_id rather than a value from the event.
        new SweetAlertDialog(AppManager.getAppManager().currentActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("提示")
                .setContentText("确定删除本条评论吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                deleteCommentAction(shareEvent.commentId,shareEvent.reply_id,video_id);
                            }
                        }).show();
    }

    @Subscribe
    public void onEventMainThread(ComentEvent event) {
        if (editText == null) {
            return;
        }
        editText.setHint("回复  " + event.list.userName + ":");
        comment_id = event.list.id;
        replay_id = "";
        editText.requestFocus();
        jumpInput();
    }

    @Subscribe
    public void onEventMainThread(ComentReplyEvent event) {
        if (editText == null) {
            return;
        }
        editText.setHint("回复  " + event.list.replyUserName + ":");
        comment_id = event.list.commentId;
        replay_id = event.list.replyUserId;
        editText.requestFocus();
        jumpInput();
    }

    /**
     * Shows the keyboard 300 ms later on a Timer thread, giving the earlier requestFocus time to
     * take effect. A new Timer is created on every call.
     */
    private void jumpInput() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    /**
     * Sends the reply to comment_id. aUserId is set only when replay_id is non-empty, so a plain
     * reply leaves it at its default. On success both targets and the text are cleared and the
     * comments reload from page 1.
     */
    private void postReplyAction(final EditText editText,final String videoId){
        dialog.show();
        CommentReplayPost post=new CommentReplayPost();
        post.commentId=comment_id;
        if(!replay_id.equals("")){
            post.aUserId=replay_id;
        }
        post.replyContent=editText.getText().toString();
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().appendCommentReply(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                showSuccessToast("评论回复成功");
                comment_id="";
                replay_id="";
                editText.setText("");
                commentpage = 1;
                loadComment(videoId);
                EventBus.getDefault().post(new RefeshHome());
            }
            @Override
            public void onFailed(int code, String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
        });
    }

    /**
     * Sends a top-level comment on the video. On success the text is cleared, the comments reload
     * from page 1 and RefeshHome is posted so other screens show the new count.
     */
    private void postAction(final EditText editText,final String videoId){
        dialog.show();
        CommentPost post=new CommentPost();
        post.videoId=videoId;
        post.content=editText.getText().toString();
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().appendComment(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                showSuccessToast("评论成功");
                editText.setText("");
                commentpage = 1;
                loadComment(videoId);
                EventBus.getDefault().post(new RefeshHome());
            }
            @Override
            public void onFailed(int code, String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
        });
    }

    /**
     * Page number of the comment list; it is reset to 1 whenever a sheet opens, a comment is
     * posted, or one is deleted.
     */
    int commentpage = 1;
    ArrayList<CommentNewDao.Comment.CommentNew> commentLists = new ArrayList<>();
    /**
     * A page-1 load replaces commentLists, sets the header total, writes that total into the item
     * at positon and its holder, and toggles the empty view. Later pages are appended. On failure
     * commentpage is stepped back, so after a failed page 3 the next pull asks for 3 again.
     */
    private void loadComment(String videoId){
        CommetPost post=new CommetPost();
        post.videoId=videoId;
        post.pageNum=commentpage;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().newSelectComment(Object2Body.body(json)).enqueue(new WrapperCallback<CommentNewDao>() {
            @Override
            public void onHttpFailed(String message) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                commentpage--;
            }
            @Override
            public void onSuccess(CommentNewDao commentNewDao, Response response) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (commentpage == 1) {
                    tvcomment.setText("全部评论" + commentNewDao.getEntity().total);
                    // The comment total is written to the video at positon, so the sheet is taken
                    // to belong to the page currently in view.
                    datas.get(positon).commentCount=commentNewDao.getEntity().total;//设置评论数量
                    VideoViewHolder holder=(VideoViewHolder)rvPage2.findViewHolderForAdapterPosition(positon);
                    if (datas.get(positon).commentCount== 0) {
                        holder.massage.setText("");
                    } else {
                        holder.massage.setText("" + datas.get(positon).commentCount);
                    }
                    commentLists = new ArrayList<>();
                    commentLists = commentNewDao.getEntity().list;
                    if (commentLists.size() == 0) {
                        layout_no.setVisibility(View.VISIBLE);
                    } else {
                        layout_no.setVisibility(View.GONE);
                    }
                } else {
                    commentLists.addAll(commentNewDao.getEntity().list);
                }
                adapter.setDatas(commentLists);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailed(int code, String message) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                commentpage--;
            }
            @Override
            public void onNoMoredatas(String message) {
                super.onNoMoredatas(message);
            }
        });
    }

    /**
     * Sends the owner's uid and the current focusStatus. On success the item's status is toggled,
     * the follow button is hidden and a followed toast is shown.
     */
    private void focusAction(final VideoViewHolder holder, final int position){
        FocusInPost post=new FocusInPost();
        post.focusUid=datas.get(position).uid;
        post.focusStatus=datas.get(position).focusStatus;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().userFocus(Object2Body.body(json)).enqueue(new WrapperCallback<FocusDao>() {
            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
            }

            @Override
            public void onSuccess(FocusDao focusDao, Response response) {
                if (datas.get(position).focusStatus== 0) {
                    datas.get(position).focusStatus=1;
                } else {
                    datas.get(position).focusStatus=0;
                }
                // Every other item by the same owner is marked followed and rebound, so the follow
                // button disappears on their pages too. For example, if indexes 2 and 5 share an
                // owner, following on 2 also sets 5 to 1 and refreshes it.
                for(int i=0;i<datas.size();i++){
                    if(!datas.get(i).id.equals(datas.get(position).id)){
                        if(datas.get(i).uid.equals(datas.get(position).uid)){
                            datas.get(i).focusStatus=1;
                            videoAdapter.notifyItemChanged(i);
                        }
                    }
                }
                holder.focus.setVisibility(View.GONE);
                showSucessToast("已关注");
                EventBus.getDefault().post(new RefeshHome());
            }
            @Override
            public void onFailed(int code, String message) {
                showFailedToast(message);
            }
        });
    }

    /**
     * Sends the current praiseStatus and toggles it only after the server succeeds. Status 0 with
     * count 4 becomes 1 and 5; a second success goes back to 0 and 4. A count that reaches 0 shows
     * as empty text.
     */
    private void praiseAction(final VideoViewHolder holder, final int position){
        PraisePost post=new PraisePost();
        post.videoId=datas.get(position).id;
        post.praiseStatus=datas.get(position).praiseStatus;
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().praiseVideo(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {

            @Override
            public void onHttpFailed(String message) {
                holder.linUp.setEnabled(true);
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                holder.linUp.setEnabled(true);
                if (datas.get(position).praiseStatus== 0) {
                    datas.get(position).praiseStatus=1;
                    datas.get(position).praiseCount++;
                    holder.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_02));
                } else {
                    datas.get(position).praiseStatus=0;
                    datas.get(position).praiseCount--;
                    holder.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_01));
                }
                if (datas.get(position).praiseCount== 0) {
                    holder.tvup.setText("");
                } else {
                    holder.tvup.setText("" + datas.get(position).praiseCount);
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String message) {
                holder.linUp.setEnabled(true);
                showFailedToast(message);
            }
        });
    }

    /**
     * Same toggle pattern as praise, for collections. The video id goes in collectUid and the
     * content type is "video". A status 0 with count 2 becomes 1 and 3 on success.
     */
    private void collectAction(final VideoViewHolder holder,final int position){
        CollectPost post=new CollectPost();
        post.collectUid=datas.get(position).id;
        post.collectStatus=datas.get(position).collectionStatus;
        post.contentType="video";
        String json=new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().collectionVideo(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                holder.linCollect.setEnabled(true);
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                holder.linCollect.setEnabled(true);
                if (datas.get(position).collectionStatus== 0) {
                    datas.get(position).collectionStatus=1;
                    datas.get(position).collectCount++;
                    holder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_02));
                } else {
                    datas.get(position).collectionStatus=0;
                    datas.get(position).collectCount--;
                    holder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_01));
                }
                if(datas.get(position).collectCount==0){
                    holder.tvcollect.setText("");
                }else {
                    holder.tvcollect.setText(""+datas.get(position).collectCount);
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String message) {
                holder.linCollect.setEnabled(true);
                showFailedToast(message);
            }
        });
    }

    /**
     * Hands the event's item to DownLoadPop, which shows the download options.
     */
    @Subscribe
    public void onEventMainThread(final SaveVideoEvent event) {
        Log.e("oye","下载命令");
        new DownLoadPop().showPhoto(this,event.list);
    }

    /**
     * Asks the processing-status endpoint about the given key and parses the reply as SaveVideo.
     * When code is 0 and items is non-empty, a download url is built from the first item's key.
     * The download is saved under the title of the item at positon. onResponse runs on an OkHttp
     * thread, which is why setVideo is posted with runOnUiThread.
     */
    private void videoRemarkRequest(String key){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://api.qiniu.com/status/get/prefop?id="+key)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
                Log.e("oye",e.getMessage());
                Log.e("oye","失败");
                showSuccessToast("下载失败");
            }
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if(response.isSuccessful()){
                    try {
                            // The response body can be read only once, so it is parsed straight
                            // into SaveVideo.
                            final SaveVideo video = new Gson().fromJson(response.body().string(), SaveVideo.class);
                            if(video.code==0){
                                ArrayList<SaveVideo.Items> items=new ArrayList<>();
                                items=video.items;
                                if(items.size()!=0){
                                    final String url= "http://media-cdn.example/"+items.get(0).key;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setVideo(datas.get(positon).title,url);
                                        }
                                    });
                                }
                            }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    showSuccessToast("下载失败");
                }
            }
        });
    }

    Cache cache;
    /**
     * Downloads the url to a file under external storage named after the title, showing a
     * horizontal progress dialog from 0 to 100. On completion the dialog closes, the path is
     * shown, and the media scanner is asked to index the file so galleries list it.
     */
    private void setVideo(String title,String uri){
        final ProgressDialog progressDialog = new ProgressDialog(Page3Activity.this);
        progressDialog.setMessage("正在下载");
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setIcon(R.mipmap.app_icon);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMax(100);//设置进度的最大值
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        // The title is used as-is as the file name, so two videos with the same title write to the
        // same path.
        final String path = Environment.getExternalStorageDirectory()+"/live/"+title+".mp4";
        FileDownloader.getImpl().create(uri)
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }
                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Log.e("oye","connected");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Progress is computed as the fraction of bytes received times 100, using
                        // Arith. For example, 2,500,000 of 10,000,000 bytes gives 0.25 and shows
                        // 25.
                        Log.e("oye","progress");
                        //设置当前的进度值
                        progressDialog.setProgress((int)Arith.mul(Arith.div(soFarBytes,totalBytes),100));
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.e("oye","blockComplete");

                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        Log.e("oye","retry");

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.e("oye","下载成功");
                        progressDialog.dismiss();
                        showSuccessToast("保存成功至"+path);
                        File file = new File(path);
                        Uri uri = Uri.fromFile(file);
                        //通知图库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.e("oye","paused");

                    }

                    // On error the dialog is closed and a failure toast is shown; the exception is
                    // only logged.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e("oye","error");
                        Log.e("oye",e.toString());
                        progressDialog.dismiss();
                        showFailedToast("下载失败");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.e("oye","warn");
                    }
                }).start();
    }

    /**
     * Writes a watermarked copy of the file at pathurl to Config.EDITED_FILE_PATH1 using an editor
     * that draws on a fresh GLSurfaceView. initWatermarkSetting must run before setWatermark,
     * because it creates the settings used here and in onDrawFrame. Save results are posted with
     * runOnUiThread before they touch the dialog and toasts.
     */
    private void setVideoWater(String pathurl,String pathkey) {
        final PLShortVideoEditor mShortVideoEditor = new PLShortVideoEditor(new GLSurfaceView(this));
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(pathurl);
        setting.setDestFilepath(Config.EDITED_FILE_PATH1);
        initWatermarkSetting();
        mShortVideoEditor.setVideoEditSetting(setting);
        mShortVideoEditor.setWatermark(mWatermarkSetting);
        mShortVideoEditor.save(new PLVideoFilterListener() {
            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
            }

            @Override
            public void onSurfaceDestroy() {
            }

            // Each frame updates the save watermark at the same 0.01, 0.01 position and returns
            // the input texture unchanged, so frames pass through without other filtering.
            @Override
            public int onDrawFrame(int texId, int width, int height, long timestampNs, float[] texMatrix) {
                long timestampMs = (timestampNs / 1000000);
                mSaveWatermarkSetting.setPosition(0.01f, 0.01f);
                mShortVideoEditor.updateSaveWatermark(mSaveWatermarkSetting);
                return texId;
            }
        });
        mShortVideoEditor.setVideoSaveListener(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String path) {
                Log.e("oye","保存成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showSuccessToast("保存成功至"+path);
                        File file = new File(path);
                        Uri uri = Uri.fromFile(file);
                        //通知图库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                });
            }
            @Override
            public void onSaveVideoFailed(int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showSuccessToast("保存失败");
                    }
                });
            }
            @Override
            public void onSaveVideoCanceled() {

            }

            @Override
            public void onProgressUpdate(float percentage) {

            }
        });
    }
    /**
     * Three separate watermark objects, all built the same way by createWatermarkSetting; they are
     * filled by initWatermarkSetting.
     */
    private PLWatermarkSetting mPreviewWatermarkSetting;
    private PLWatermarkSetting mSaveWatermarkSetting;
    private PLWatermarkSetting mWatermarkSetting;
    private void initWatermarkSetting() {
        mWatermarkSetting = createWatermarkSetting();
        mPreviewWatermarkSetting = createWatermarkSetting();
        mSaveWatermarkSetting = createWatermarkSetting();
    }
    /**
     * Each watermark uses the watermark image placed at 0.01, 0.01 with alpha 128.
     */
    private PLWatermarkSetting createWatermarkSetting() {
        PLWatermarkSetting watermarkSetting = new PLWatermarkSetting();
        watermarkSetting.setResourceId(R.mipmap.watermark);
        watermarkSetting.setPosition(0.01f, 0.01f);
        watermarkSetting.setAlpha(128);
        return watermarkSetting;
    }

    /**
     * A new share window is built for each share, initialised with the returned item and shown
     * anchored at the given view.
     */
    private void showMoreWindow(View view, VideoListDao.VideoData.VideoList list) {
        mMoreWindow = new ShareWindowDetails(this);
        mMoreWindow.init(list);
        mMoreWindow.showMoreWindow(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so the share SDK receives the results of the share
        // screens it launched from here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
