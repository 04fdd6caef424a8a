/*
 * Shows a vertical, page-snapping feed of videos that starts with the video passed in the intent
 * and appends related videos fetched page by page, playing whichever item the list settles on.
 * Each page shows counters and buttons for like, collect, follow, share and comments; those
 * buttons call server endpoints and, on success, update the in-memory item and its visible row,
 * then post a RefeshHome event. A bottom sheet lists a video's comments with refresh and
 * load-more, and posts either a new comment or a reply depending on comment_id and replay_id,
 * which the reply events set. EventBus events drive the goods popup, watch-time reports, video
 * deletion, hiding a video and saving it to storage. The index positon, updated when scrolling
 * stops, is the shared cursor most handlers use to pick the current item from datas.
 */
package com.zenrenix.team.live.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.zenrenix.team.live.request.VideoListCommentPost;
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

public class Page2Activity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_page2)
    RecyclerView rvPage2;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    /**
     * Backing list for the pager: index 0 is the video from the intent, followed by the server's
     * related videos in page order. loadDatas swaps in a new list on page 1, so anything holding
     * the old reference must be handed the new one.
     */
    private List<VideoListDao.VideoData.VideoList> datas;
    /**
     * Page of related videos last requested; the scroll handler increments it before a load-more
     * and the failure callbacks step it back, never below 1.
     */
    private int page = 1;
    /**
     * Taken from the intent extra "message"; the value 1 makes initView open the comment sheet for
     * the initial video straight away.
     */
    private int message_type = 0;
    /**
     * Adapter index of the video currently snapped into view. It starts at 0 (the intent's video),
     * is set when a scroll becomes idle, and is pulled back after hideAction removes the last
     * item.
     */
    private int positon = 0;
    Cache cache;


    /**
     * Watermark that onDrawFrame re-applies on every frame while the editor saves; it is created
     * by initWatermarkSetting, which setVideoWater calls before starting the save.
     */
    private PLWatermarkSetting mSaveWatermarkSetting;
    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // The extra may be absent; initView only puts it into the list when it is non-null.
        data = (VideoListDao.VideoData.VideoList) getIntent().getSerializableExtra("data");
        message_type = getIntent().getIntExtra("message", 0);
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_page2);
    }

    /**
     * The video the screen was opened for; loadDatas reinserts it at index 0 every time page 1 of
     * related videos arrives, so it always heads the feed.
     */
    private VideoListDao.VideoData.VideoList data;

    @Override
    protected void initView() {
        // Views have to be bound before the RecyclerView, adapter and snap helper are configured
        // below.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it none of the @Subscribe handlers
        // would receive events.
        EventBus.getDefault().register(this);
        datas = new ArrayList<>();
        if (data != null) {
            datas.add(data);
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The snap helper makes every fling settle on a single full-height row, which is what lets
        // the scroll listener find the current video with findSnapView.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPage2);
        videoAdapter = new ListVideoAdapter(datas);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPage2.setLayoutManager(layoutManager);
        rvPage2.setAdapter(videoAdapter);
        // When the caller passed message 1, the comment sheet is opened for the initial video
        // before any related videos have loaded.
        if (message_type == 1) {
            showPingLunDialog(data.id);
        }

        // Requests page 1, whose success handler rebuilds the list with the initial video first
        // and the related videos after it.
        loadDatas();
    }

    @Override
    protected void initData() {
    }

    private ShareWindowDetails mMoreWindow;

    /**
     * Goods popup most recently created; the FiveSecondEvent handler checks isShowing on it so a
     * second popup is not stacked on top of an open one.
     */
    PopupWindow pw;

    TextView pwMore, pwName;
    ImageView pwClose;
    RoundImageView pwIv;


    /**
     * Builds a new product popup for the given video on every call, 230dp wide and anchored at the
     * bottom-left of the pager with a 10dp by 20dp offset. The close icon only dismisses it; the
     * more link dismisses it and opens WebHotActivity with the item's commodityUrl.
     */
    private void showGoodsWindow(final VideoListDao.VideoData.VideoList list) {
        View view = View.inflate(this, R.layout.pop_chuchuang, null);
        ScreenUtils.initScreen(this);
        pw = new PopupWindow(view, ScreenUtils.dp2px(230), ViewGroup.LayoutParams.WRAP_CONTENT);
        pwName = view.findViewById(R.id.name);
        pwMore = view.findViewById(R.id.more);
        pwClose = view.findViewById(R.id.delete);
        pwIv = view.findViewById(R.id.iv);
        pwIv.setRectAdius(5);

        pwName.setText(list.commodityName);
        Glide.with(Page2Activity.this).load(list.commodityImage).into(pwIv);
        // Being focusable and outside-touchable, the popup closes when the user taps anywhere
        // outside it, as well as through the close icon.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.pw_anim_style1);
        pw.showAtLocation(rvPage2, Gravity.BOTTOM | Gravity.LEFT, ScreenUtils.dp2px(10), ScreenUtils.dp2px(20));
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
        pwMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
                Intent intent = new Intent(Page2Activity.this, WebHotActivity.class);
                intent.putExtra("title", "好物推荐");
                intent.putExtra("url", list.commodityUrl);
                startActivity(intent);
            }
        });

    }

    /**
     * Item whose goods popup was last shown, compared by reference so repeated FiveSecondEvents
     * for the same current item do not reopen it after it is dismissed.
     */
    VideoListDao.VideoData.VideoList list;

    /**
     * 显示当前视频的商品橱窗
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(FiveSecondEvent event) {
        // Four outcomes: any empty product field (image, name or URL) means no popup; an open
        // popup blocks a new one; an item that already had its popup is skipped; otherwise the
        // item is remembered and shown. Example: moving from item 2 to item 3 makes list differ
        // from datas.get(3), so item 3 gets its popup once.
        if (datas.get(positon).commodityImage.equals("") || datas.get(positon).commodityName.equals("") || datas.get(positon).commodityUrl.equals("")) {
        } else if (pw != null && pw.isShowing()) {
        } else if (list != null && list == datas.get(positon)) {
        } else {
            list = datas.get(positon);
            showGoodsWindow(datas.get(positon));
        }

    }

    /**
     * 上报观看时长
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(VideoPlayTimeEvent event) {
        // Watch time goes to the server only for logged-in users; event.time is turned into a
        // string because userAction sends view_duration as text.
        if (sp.getBoolean("is_login", false)) {
            userAction("" + event.time);
        }
    }

    /**
     * 删除视频
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(final DeleteItemEvent event) {
        // The video is deleted only after the user confirms; cancelling does nothing.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("提示").setContentText("是否删除该视频？").setCancelText("取消").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                deleteAction(event.id);
            }
        }).show();
    }

    /**
     * 不感兴趣
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(HateVideoEvent event) {
        // Hiding a video needs a logged-in user; otherwise the event is ignored.
        if (sp.getBoolean("is_login", false)) {
            hateAction(event);
        }
    }

    /**
     * Posts the whole HateVideoEvent as JSON to the blacklist endpoint. The progress dialog is
     * dismissed in every callback, and on success the current item is dropped from the feed and
     * other screens are told to refresh.
     */
    private void hateAction(HateVideoEvent event) {
        dialog.show();
        Gson gson = new Gson();
        String body = gson.toJson(event);
        ApiServiceSupport.getInstance().getTaylorAction().videoBlackList(Object2Body.body(body)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String s) {
                dialog.dismiss();
                showFailedToast(s);
            }

            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                showFailedToast("操作成功");
                // The removed item is the one at positon, so positon must still point at the
                // hidden video when this callback runs.
                datas.remove(positon);
                videoAdapter.notifyItemRemoved(positon);
                // Rows after the removal are rebound because onHolder captured each row's
                // bind-time dataPos in its click listeners. Example: removing index 1 from 4 items
                // leaves 3, so indices 1 and 2 are rebound with their new positions.
                videoAdapter.notifyItemRangeChanged(positon, datas.size() - positon);
                // If the last item was removed, positon moves back onto the new last one: with 5
                // items and positon 4, 4 items remain and positon becomes 3. When the list empties
                // from positon 0, it stays 0.
                if (positon >= datas.size() && positon > 0) {
                    positon = datas.size() - 1;
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int i, String s) {
                dialog.dismiss();
                showFailedToast(s);
            }
        });
    }

    /**
     * Sends the video id to the delete endpoint; on success this screen finishes and RefeshHome is
     * posted so other screens reload.
     */
    private void deleteAction(String id) {
        DeleteVideoPost body = new DeleteVideoPost();
        body.id = id;
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().VideoDelete(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String s) {
                dialog.dismiss();
                showFailedToast(s);
            }

            @Override
            public void onSuccess(None none, Response response) {
                showFailedToast("删除成功");
                finish();
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int i, String s) {
                showFailedToast(s);
            }
        });
    }

    /**
     * Reports viewing time for the video at positon. The item is captured up front so the success
     * callback updates that same object even if the user has scrolled on since the request left.
     */
    private void userAction(String viewTime) {
        UserPost body = new UserPost();
        final VideoListDao.VideoData.VideoList item = datas.get(positon);
        body.videoId = item.id;
        body.view_duration = viewTime;
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().userOpera(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String s) {
            }

            @Override
            public void onSuccess(None none, Response response) {
                // viewCount is held as a string, so it is parsed, incremented and stored back;
                // "41" becomes "42". A non-numeric value would throw here.
                item.viewCount = (Integer.parseInt(item.viewCount) + 1) + "";
                // The row is looked up by the item's current index, since removals may have
                // shifted it; a null holder means the row is not on screen and its next bind shows
                // the updated count.
                VideoViewHolder videoViewHolder = (VideoViewHolder) rvPage2.findViewHolderForAdapterPosition(datas.indexOf(item));
                if (videoViewHolder != null) {
                    videoViewHolder.liulang.setText(item.viewCount + "人浏览");
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int i, String s) {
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
        super.onBackPressed();
        // super.onBackPressed runs first, so the keyboard is hidden while the activity is already
        // finishing.
        hideSoftKeyboard();
    }

    /**
     * Hides the keyboard unless the window's soft-input mode is already the hidden state, and only
     * when some view has focus, because the window token comes from that focused view.
     */
    void hideSoftKeyboard() {
        // 隐藏软键盘
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private InputMethodManager inputMethodManager;

    /**
     * Fetches one page of videos related to the initial video's id. Page 1 rebuilds datas with the
     * initial video in front, later pages append. On either failure callback the page counter
     * steps back so the next trigger requests the same page again; failing on page 3 leaves page
     * at 2.
     */
    private void loadDatas() {
        VideoListCommentPost body = new VideoListCommentPost();
        body.pageNum = page;
        body.id = data.id;
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().videoList(Object2Body.body(json)).enqueue(new WrapperCallback<VideoListDao>() {
            @Override
            public void onHttpFailed(String s) {
                if (page > 1) {
                    page--;
                }
                ToastUtils.showFailedToast(s);
            }

            @Override
            public void onSuccess(VideoListDao videoListDao, Response response) {
                if (page == 1) {
                    datas = new ArrayList<>();
                    datas.add(data);
                    datas.addAll(videoListDao.getEntity().list);
                } else {
                    datas.addAll(videoListDao.getEntity().list);
                }
                // The adapter is handed the current reference because page 1 replaced datas with a
                // new list object.
                videoAdapter.setNewData(datas);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int i, String s) {
                if (page > 1) {
                    page--;
                }
                ToastUtils.showFailedToast(s);
            }
        });
    }


    private ListVideoAdapter videoAdapter;

    @Override
    protected void registerListener() {
        // Playback and watch-time reporting are driven entirely by scroll-state changes;
        // onScrolled is not used.
        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // When a scroll settles, every player is released first so only the snapped
                    // row's player runs, then positon takes that row's adapter index.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View snapView = snapHelper.findSnapView(layoutManager);
                        Jzvd.releaseAllVideos();
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
                        if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                            ((VideoViewHolder) viewHolder).mp_video.startVideo();
                            positon = viewHolder.getAdapterPosition();
                            // Prefetch trigger: the next page loads when the settled item is
                            // exactly third from the end. With 10 items this fires on index 7;
                            // skipping over index 7 without settling there does not fire it.
                            if ((datas.size() - 3) == viewHolder.getAdapterPosition()) {
                                page++;
                                loadDatas();
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Log.e("oye", "SCROLL_STATE_SETTLING惯性滑动");
                        break;
                    // At the start of a drag the snapped row's current play position is reported
                    // as watch time before the row changes. The empty catch absorbs a missing snap
                    // view or a row that is not a VideoViewHolder.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.e("oye", "SCROLL_STATE_DRAGGING拖动");
                        try {
                            MyVideoPlayer videoPlayer = ((VideoViewHolder) recyclerView.getChildViewHolder(snapHelper.findSnapView(layoutManager))).mp_video;
                            // Whole seconds: 75,000 ms gives 75, and 125,000 ms gives 125.
                            // A value below 5 is not reported.
                            int progress = (int) (videoPlayer.getCurrentPositionWhenPlaying() / 1000);
                            if (sp.getBoolean("is_login", false) && progress >= 5) {
                                userAction("" + progress);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    default:
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released when the activity leaves the foreground, so no video keeps
        // playing behind another screen.
        Jzvd.releaseAllVideos();
    }

    /**
     * Any message sent to this handler hides the keyboard; returning false lets the Handler's own
     * handleMessage run afterwards as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideSoftKeyboard();
            return false;
        }
    });

    /**
     * Binds one full-screen video page per item. onHolder runs on every bind and its click
     * listeners capture that bind's dataPos, which is why item moves must be followed by notify
     * calls that rebind the affected rows.
     */
    class ListVideoAdapter extends BaseRecAdapter<VideoListDao.VideoData.VideoList, VideoViewHolder> {

        public ListVideoAdapter(List<VideoListDao.VideoData.VideoList> datas) {
            super(datas);
        }

        @Override
        public void onHolder(final VideoViewHolder holder, final VideoListDao.VideoData.VideoList data, final int dataPos) {
            // Forcing the row to match the parent's height makes each item fill the pager, so one
            // snap equals one video.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The video URL is set on every bind, since a recycled player may still hold the
            // previous item's source.
            holder.mp_video.setUp(data.url, MyVideoPlayer.SCREEN_WINDOW_NORMAL);
            holder.mp_video.box.setVisibility(View.GONE);
            Glide.with(Page2Activity.this).load(data.cover).into(holder.mp_video.thumbImageView);
            holder.mp_video.is_home = false;
            // Only the item at index 0 autostarts on bind; every other item is started by the idle
            // branch of the scroll listener.
            if (dataPos == 0) {
                holder.mp_video.startVideo();
            }
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareAction(holder, data.id);
                }
            });
            final LayoutInflater mInflater = LayoutInflater.from(Page2Activity.this);
            // Tag row: a synthetic first entry with id "-1" carries the video title, followed by
            // the video's own labels.
            ArrayList<VideoListDao.VideoData.VideoList.Lable_name> tags = new ArrayList<>();
            VideoListDao.VideoData.VideoList.Lable_name lable_name1 = new VideoListDao.VideoData.VideoList.Lable_name();
            lable_name1.id = "-1";
            lable_name1.labelName = data.title;
            tags.add(lable_name1);
            tags.addAll(data.labelNames);
            // A null role leaves the tag's visibility as the recycled row last had it; an empty
            // role hides it and any other value shows it.
            if (data.role != null) {
                if (data.role.equals("")) {
                    holder.tag.setVisibility(View.GONE);
                } else {
                    holder.tag.setVisibility(View.VISIBLE);
                }
            }
            holder.tag.setText(data.role);
            TagAdapter tagAdapter = new TagAdapter<VideoListDao.VideoData.VideoList.Lable_name>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, VideoListDao.VideoData.VideoList.Lable_name s) {
                    TextView tv;
                    // The first entry uses its own layout and no "#" prefix so the title stands
                    // apart from labels; labels [a, b] on a video titled T display as T, #a, #b.
                    if (position == 0) {
                        tv = (TextView) mInflater.inflate(R.layout.item_tagdetails2,
                                holder.idFlowlayout, false);
                        tv.setText(s.labelName);
                    } else {
                        tv = (TextView) mInflater.inflate(R.layout.item_tagdetails,
                                holder.idFlowlayout, false);
                        tv.setText("#" + s.labelName);
                    }
                    return tv;
                }
            };
            holder.idFlowlayout.setAdapter(tagAdapter);
            holder.tvup.setText(data.praiseCount + "");
            holder.tvcollect.setText(data.collectCount + "");
            holder.share.setText(data.shareCount + "");
            holder.content.setText(data.userName);
            holder.massage.setText(data.commentCount + "");
            holder.liulang.setText(data.viewCount + "人浏览");

            // The location line is hidden only when province, city and district are all empty;
            // otherwise they are joined with no separator, so "A", "B" and "" show as "AB".
            if (data.province.equals("") && data.city.equals("") && data.district.equals("")) {
                holder.locate.setVisibility(View.GONE);
            } else {
                holder.locate.setVisibility(View.VISIBLE);
                holder.locate.setText(data.province + data.city + data.district);
            }
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", data.title);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showToast("复制成功");
                }
            });
            // Spins the disc view once every 4 seconds about its own centre, repeating without
            // end; the linear interpolator keeps the speed constant.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            animation.setDuration(4 * 1000);//设置动画持续时间
            animation.setRepeatCount(Integer.MAX_VALUE);//设置重复次数
            animation.setFillAfter(false);
            holder.disc.setAnimation(animation);

            // Zero counts are shown as blank rather than "0", overriding the plain values written
            // above; a comment count of 3 shows "3", 0 shows nothing.
            if (data.commentCount == 0) {
                holder.massage.setText("");
            } else {
                holder.massage.setText(data.commentCount + "");
            }
            if (data.shareCount == 0) {
                holder.share.setText("");
            } else {
                holder.share.setText(data.shareCount + "");
            }
            if (data.collectCount == 0) {
                holder.tvcollect.setText("");
            } else {
                holder.tvcollect.setText(data.collectCount + "");
            }
            if (data.praiseCount == 0) {
                holder.tvup.setText("");
            } else {
                holder.tvup.setText(data.praiseCount + "");
            }

            // The follow button appears only on other users' videos that the viewer does not
            // follow yet (focusStatus 0); it is hidden on the viewer's own videos whatever the
            // status.
            String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "");
            if (uid.equals(data.uid)) {
                holder.focus.setVisibility(View.GONE);
            } else if (data.focusStatus == 0) {
                holder.focus.setVisibility(View.VISIBLE);
            } else {
                holder.focus.setVisibility(View.GONE);
            }
            // Status 0 means not collected or not liked and picks the 01 icon; any other value
            // picks the 02 icon. The toggle callbacks below swap the same icons.
            if (data.collectionStatus == 0) {
                holder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_01));
            } else {
                holder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_02));
            }
            if (data.praiseStatus == 0) {
                holder.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_01));
            } else {
                holder.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_02));
            }

            Glide.with(context).load(data.avatar).error(R.mipmap.empty_photo).into(holder.civ);
            // Like and collect disable their button until the request finishes, and every callback
            // re-enables it, so a double tap cannot send two toggles at once.
            holder.linUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.linUp.setEnabled(false);
                    praiseAction(holder, dataPos);
                }
            });
            holder.linCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.linCollect.setEnabled(false);
                    collectAction(holder, dataPos);
                }
            });
            holder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    focusAction(holder, dataPos);
                }
            });
            holder.pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPingLunDialog(data.id);
                }
            });
            holder.massage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPingLunDialog(data.id);
                }
            });
            // Avatar, name and role tag all open the same destination: MyPageNewActivity when the
            // uploader's uid equals the stored uid, otherwise OthersPageActivity with the
            // uploader's uid as "id".
            holder.civ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "");
                    if (uid.equals(data.uid)) {
                        Intent intent = new Intent(context, MyPageNewActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OthersPageActivity.class);
                        intent.putExtra("id", data.uid);
                        context.startActivity(intent);
                    }
                }
            });
            // A view holds a single click listener, so this profile-opening listener is what a tap
            // on the name runs.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "");
                    if (uid.equals(data.uid)) {
                        Intent intent = new Intent(context, MyPageNewActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OthersPageActivity.class);
                        intent.putExtra("id", data.uid);
                        context.startActivity(intent);
                    }
                }
            });
            holder.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "");
                    if (uid.equals(data.uid)) {
                        Intent intent = new Intent(context, MyPageNewActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OthersPageActivity.class);
                        intent.putExtra("id", data.uid);
                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public VideoViewHolder onCreateHolder() {
            // Rows are inflated from item_page2, and the holder looks up its child views once per
            // inflated row.
            return new VideoViewHolder(getViewByRes(R.layout.item_page2));
        }
    }

    /**
     * Caches a row's child views so onHolder can fill and wire them on each bind without repeated
     * lookups.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public MyVideoPlayer mp_video;
        public View rootView;
        TextView share;
        ImageView focus;
        TextView locate;
        TextView liulang;
        TextView tvup;
        LinearLayout linUp;
        TextView pinglun;
        ImageView ivup;
        TextView tvcollect;
        ImageView ivcollect;
        TextView massage;
        LinearLayout linCollect;
        CircleImageView civ;
        TextView tag;
        ImageView disc;
        TagFlowLayout idFlowlayout;
        TextView content;

        public VideoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mp_video = rootView.findViewById(R.id.mp_video);
            share = rootView.findViewById(R.id.share);
            focus = rootView.findViewById(R.id.add);
            disc = rootView.findViewById(R.id.disc);
            locate = rootView.findViewById(R.id.locate);
            ivcollect = rootView.findViewById(R.id.ivcollect);
            tvcollect = rootView.findViewById(R.id.tvcollect);
            linCollect = rootView.findViewById(R.id.lin_collect);
            ivup = rootView.findViewById(R.id.ivup);
            civ = rootView.findViewById(R.id.civ);
            tvup = rootView.findViewById(R.id.tvup);
            tag = rootView.findViewById(R.id.tag);
            liulang = rootView.findViewById(R.id.liulang);
            massage = rootView.findViewById(R.id.massage);
            content = rootView.findViewById(R.id.content);
            tvup = rootView.findViewById(R.id.tvup);
            linUp = rootView.findViewById(R.id.lin_up);
            pinglun = rootView.findViewById(R.id.pinglun);
            idFlowlayout = rootView.findViewById(R.id.id_flowlayout);
        }
    }

    /**
     * Asks the server for share data for the video, then opens the share window anchored at the
     * row's share button with the returned entity; errors only show a toast.
     */
    private void shareAction(final VideoViewHolder holder , String id){
        SharePost body = new SharePost();
        body.id = id;
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().share(Object2Body.body(json)).enqueue(new WrapperCallback<VideoShareDao>() {
            @Override
            public void onHttpFailed(String s) {
                showFailedToast(s);
            }
            @Override
            public void onSuccess(VideoShareDao dao, Response response) {
                VideoListDao.VideoData.VideoList entity = dao.getEntity();
                showMoreWindow(holder.share,entity);
            }

            @Override
            public void onFailed(int i, String s) {
                showFailedToast(s);
            }
        });
    }

    /**
     * Views of the comment sheet; each showPingLunDialog call rebinds them to the new sheet, and
     * the comment callbacks and reply events read them afterwards.
     */
    BottomDialog bottomdialog;
    private EditText editText;
    private TextView tvcomment;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout layout_no;
    private ImageView close;
    CommentAdapter adapter;

    /**
     * 评论
     */
    private void showPingLunDialog(final String videoid) {
        // Kept so the delete-comment handler, which runs later from an event, knows which video's
        // comments to reload.
        video_id = videoid;
        // A new sheet starts as a new comment, however the last one was closed.
        comment_id = "";
        replay_id = "";
        // A new BottomDialog is built per call, with the tag "BottomDialog" so the close button
        // can find it again; bindView runs when the sheet's layout is inflated.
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
                recyclerView.setLayoutManager(new LinearLayoutManager(Page2Activity.this));
                adapter = new CommentAdapter(Page2Activity.this);
                recyclerView.setAdapter(adapter);
                // Page 1 loads as soon as the views exist, which also sets the header total and
                // the feed row's comment count.
                commentpage = 1;
                loadComment(videoid);
                // More comments load only on an explicit pull-up, not automatically on reaching
                // the end of the list.
                refreshLayout.setEnableAutoLoadmore(false);
                refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshlayout) {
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
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The post button turns grey when the field is empty and green as soon as
                        // it holds any text, including spaces.
                        if (s.toString().equals("")) {
                            post.setTextColor(Color.parseColor("#999999"));
                        } else {
                            post.setTextColor(Color.parseColor("#9AD500"));
                        }
                    }
                });
                post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty text and all-space text are rejected: a string of as many spaces
                        // as the input is built and compared, so three spaces fail while " a "
                        // passes. Tabs or newlines do not count as blank here.
                        if (editText.getText().toString().equals("")) {
                            showFailedToast("请输入评论");
                        } else {
                            StringBuilder sb = new StringBuilder();
                            String content = editText.getText().toString();
                            for (int i = 0; i < content.length(); i++) {
                                sb.append(" ");
                            }
                            if (content.equals(sb.toString())) {
                                showFailedToast("不得输入全空格");
                            } else {
                                // With no comment_id the text posts as a new top-level comment;
                                // otherwise it is a reply to the comment chosen by a ComentEvent
                                // or ComentReplyEvent.
                                if (comment_id.equals("")) {
                                    postAction(editText, videoid);
                                } else {
                                    postReplyAction(editText, videoid);
                                }
                            }
                        }
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing clears the reply target, dismisses the sheet found by its tag
                        // and hides the keyboard using editText's window token; the early returns
                        // just skip hiding the keyboard.
                        comment_id = "";
                        BottomDialog bottomDialog = (BottomDialog) getSupportFragmentManager().findFragmentByTag("BottomDialog");
                        bottomDialog.dismiss();
                        if (editText == null) {
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm == null) {
                            return;
                        }
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_liuyan).setDimAmount(0).setCancelOutside(true).setTag("BottomDialog").show();

    }

    /**
     * Comment that the next post replies to; empty means the next post is a new top-level comment.
     */
    private String comment_id = "";
    /**
     * User id of the reply being answered, sent as aUserId; empty when replying to the comment
     * itself.
     */
    private String replay_id = "";
    private String video_id = "";

    /**
     * Deletes a comment, or a reply when replyId is set, for the given video; on success page 1 is
     * reloaded so the list, header total and row count all reflect the deletion.
     */
    private void deleteCommentAction(String commentId, String replyId, final String videoId) {
        DeleteCommetPost body = new DeleteCommetPost();
        body.id = commentId;
        body.replyId = replyId;
        body.videoId = videoId;
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().removeVideoComment(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String s) {
                dialog.dismiss();
                showFailedToast(s);
            }

            @Override
            public void onSuccess(None none, Response response) {
                showFailedToast("删除成功");
                commentpage = 1;
                loadComment(videoId);
            }

            @Override
            public void onFailed(int i, String s) {
                showFailedToast(s);
            }
        });
    }


    /**
     * 删除评论
     *
     * @param shareEvent
     */
    @Subscribe
    public void onEventMainThread(final ComentDeletEvent shareEvent) {
        // The confirmation is built on the activity AppManager reports as current, and after
        // confirmation the comment is deleted using video_id from the last sheet that was opened.
        new SweetAlertDialog(AppManager.getAppManager().currentActivity(), SweetAlertDialog.NORMAL_TYPE).setTitleText("提示")
                .setContentText("确定删除本条评论吗？").setCancelText("取消").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                deleteCommentAction(shareEvent.commentId, shareEvent.reply_id, video_id);
            }
        }).show();
    }

    /**
     * 回复评论
     *
     * @param shareEvent
     */
    @Subscribe
    public void onEventMainThread(ComentEvent shareEvent) {
        // Ignored until a comment sheet has bound editText.
        if (editText == null) {
            return;
        }
        // A direct reply targets the tapped comment's id and clears replay_id, so no aUserId is
        // sent; the hint names the comment's author.
        editText.setHint("回复  " + shareEvent.list.userName + ":");
        comment_id = shareEvent.list.id;
        replay_id = "";
        editText.requestFocus();
        jumpInput();
    }

    /**
     * 回复评论下的回复
     *
     * @param shareEvent
     */
    @Subscribe
    public void onEventMainThread(ComentReplyEvent shareEvent) {
        if (editText == null) {
            return;
        }
        editText.setHint("回复  " + shareEvent.list.replyUserName + ":");
        // Replying to a reply still targets the parent comment through commentId, and records the
        // replied-to user's id so postReplyAction sends it as aUserId.
        comment_id = shareEvent.list.commentId;
        replay_id = shareEvent.list.replyUserId;
        editText.requestFocus();
        jumpInput();
    }

    /**
     * Raises the keyboard after a 300 ms delay on a Timer background thread, once the field has
     * taken focus; every call creates a new Timer.
     */
    private void jumpInput() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    ArrayList<CommentNewDao.Comment.CommentNew> commentLists = new ArrayList<>();

    /**
     * aUserId is only set when replying to a reply. On success the text, comment_id and replay_id
     * are cleared, so the next post defaults to a top-level comment, and page 1 is reloaded.
     */
    private void postReplyAction(final EditText comment, final String videoid) {
        dialog.show();
        CommentReplayPost body = new CommentReplayPost();
        body.commentId = comment_id;
        if (!replay_id.equals("")) {
            body.aUserId = replay_id;
        }
        body.replyContent = comment.getText().toString();
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().appendCommentReply(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String s) {
                dialog.dismiss();
                showFailedToast(s);
            }

            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                showSuccessToast("评论回复成功");
                comment_id = "";
                replay_id = "";
                comment.setText("");
                commentpage = 1;
                loadComment(videoid);
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int i, String s) {
                dialog.dismiss();
                showFailedToast(s);
            }
        });
    }

    /**
     * Posts a top-level comment on the video; on success the field is cleared, page 1 reloads, and
     * RefeshHome is posted so other screens update their counts.
     */
    private void postAction(final EditText comment, final String videoid) {
        dialog.show();
        CommentPost body = new CommentPost();
        body.videoId = videoid;
        body.content = comment.getText().toString();
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().appendComment(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String s) {
                dialog.dismiss();
                showFailedToast(s);
            }

            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                showSuccessToast("评论成功");
                comment.setText("");
                commentpage = 1;
                loadComment(videoid);
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int i, String s) {
                dialog.dismiss();
                showFailedToast(s);
            }
        });
    }

    /**
     * Comment page counter shared by load-more, refresh, post and delete; it is reset to 1 before
     * a reload and stepped back on failure, as page is for videos.
     */
    int commentpage = 1;

    /**
     * Loads one page of comments for the video. Both finish calls run in every callback, so
     * whichever gesture started the load stops its spinner.
     */
    private void loadComment(String videoid) {
        CommetPost body = new CommetPost();
        body.videoId = videoid;
        body.pageNum = commentpage;
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().newSelectComment(Object2Body.body(json)).enqueue(new WrapperCallback<CommentNewDao>() {
            @Override
            public void onHttpFailed(String s) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (commentpage > 1) {
                    commentpage--;
                }
            }

            @Override
            public void onSuccess(CommentNewDao commentDao, Response response) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // Page 1 also syncs the count shown in the feed: a total of 12 writes commentCount
                // 12 onto the item at positon and shows "12" on its row, while a total of 0 shows
                // blank and reveals the empty-state layout.
                if (commentpage == 1) {
                    tvcomment.setText("全部评论" + commentDao.getEntity().total);
                    datas.get(positon).commentCount = commentDao.getEntity().total;
                    VideoViewHolder videoViewHolder = (VideoViewHolder) rvPage2.findViewHolderForAdapterPosition(positon);
                    if (videoViewHolder == null) {
                        // the list changed and is not laid out again yet: the next bind shows the count
                    } else if (datas.get(positon).commentCount == 0) {
                        videoViewHolder.massage.setText("");
                    } else {
                        videoViewHolder.massage.setText(datas.get(positon).commentCount + "");
                    }
                    // The fetched list replaces commentLists, so later pages append onto this
                    // page-1 list.
                    commentLists = new ArrayList<>();
                    commentLists = commentDao.getEntity().list;
                    if (commentLists.size() == 0) {
                        layout_no.setVisibility(View.VISIBLE);
                    } else {
                        layout_no.setVisibility(View.GONE);
                    }
                } else {
                    // Later pages append to the page-1 list; the adapter is then given the whole
                    // accumulated list again.
                    commentLists.addAll(commentDao.getEntity().list);
                }
                adapter.setDatas(commentLists);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int i, String s) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (commentpage > 1) {
                    commentpage--;
                }
            }

            @Override
            public void onNoMoredatas(String s) {
                super.onNoMoredatas(s);
            }
        });
    }

    /**
     * Sends the uploader's uid with the item's current focusStatus. On success the item's status
     * flips, the follow button on this row hides, and every other loaded video by the same
     * uploader is marked followed.
     */
    private void focusAction(final VideoViewHolder finalHolder, final int position) {
        FocusInPost body = new FocusInPost();
        body.focusUid = datas.get(position).uid;
        body.focusStatus = datas.get(position).focusStatus;
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().userFocus(Object2Body.body(json)).enqueue(new WrapperCallback<FocusDao>() {
            @Override
            public void onHttpFailed(String s) {
                showFailedToast(s);
            }

            @Override
            public void onSuccess(FocusDao collectInDao, Response response) {
                if (datas.get(position).focusStatus == 0) {
                    datas.get(position).focusStatus = 1;
                } else {
                    datas.get(position).focusStatus = 0;
                }
                // The item itself is skipped by video id; each other item with the same uid is set
                // to 1 and rebound. Example: items 0 and 3 share uid u, so following from item 0
                // sets item 3 to 1 and notifies index 3.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).id.equals(datas.get(position).id)) {
                    } else {
                        if (datas.get(i).uid.equals(datas.get(position).uid)) {
                            datas.get(i).focusStatus = 1;
                            videoAdapter.notifyItemChanged(i);
                        }
                    }
                }
                // This row's button hides without a rebind; the other rows hide theirs when the
                // notify calls above rebind them.
                finalHolder.focus.setVisibility(View.GONE);
                showSucessToast("已关注");
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int i, String s) {
                showFailedToast(s);
            }
        });
    }

    /**
     * Sends the current praiseStatus and changes local state only after success.
     */
    private void praiseAction(final VideoViewHolder finalHolder, final int position) {
        PraisePost body = new PraisePost();
        body.videoId = datas.get(position).id;
        body.praiseStatus = datas.get(position).praiseStatus;
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().praiseVideo(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                finalHolder.linUp.setEnabled(true);
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                finalHolder.linUp.setEnabled(true);
                // Toggle with matching count change: status 0 with count 4 becomes status 1, count
                // 5 and the filled icon; toggling back gives status 0 and count 4.
                if (datas.get(position).praiseStatus == 0) {
                    datas.get(position).praiseStatus = 1;
                    datas.get(position).praiseCount = datas.get(position).praiseCount + 1;
                    finalHolder.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_02));
                } else {
                    datas.get(position).praiseStatus = 0;
                    datas.get(position).praiseCount = datas.get(position).praiseCount - 1;
                    finalHolder.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_01));
                }
                // As in onHolder, a count of 0 is shown as blank rather than "0".
                if (datas.get(position).praiseCount == 0) {
                    finalHolder.tvup.setText("");
                } else {
                    finalHolder.tvup.setText(datas.get(position).praiseCount + "");
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int i, String message) {
                finalHolder.linUp.setEnabled(true);
                showFailedToast(message);
            }
        });
    }

    /**
     * Same toggle pattern as praiseAction, applied to the item's collection status and collect
     * count.
     */
    private void collectAction(final VideoViewHolder finalHolder, final int position) {
        CollectPost body = new CollectPost();
        // collectUid carries the video's own id, and contentType marks the collected object as a
        // video.
        body.collectUid = datas.get(position).id;
        body.collectStatus = datas.get(position).collectionStatus;
        body.contentType = "video";
        Gson gson = new Gson();
        String json = gson.toJson(body);
        ApiServiceSupport.getInstance().getTaylorAction().collectionVideo(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                finalHolder.linCollect.setEnabled(true);
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                finalHolder.linCollect.setEnabled(true);
                if (datas.get(position).collectionStatus == 0) {
                    datas.get(position).collectionStatus = 1;
                    datas.get(position).collectCount = datas.get(position).collectCount + 1;
                    finalHolder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_02));

                } else {
                    datas.get(position).collectionStatus = 0;
                    datas.get(position).collectCount = datas.get(position).collectCount - 1;
                    finalHolder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_01));
                }
                if (datas.get(position).collectCount == 0) {
                    finalHolder.tvcollect.setText("");
                } else {
                    finalHolder.tvcollect.setText(datas.get(position).collectCount + "");
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int i, String message) {
                finalHolder.linCollect.setEnabled(true);
                showFailedToast(message);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(SaveVideoEvent event) {
        Log.e("oye", "下载命令");
        new DownLoadPop().showPhoto(this, event.list);
    }


    /**
     * 查询处理结果并下载处理后的视频
     */
    private void videoRemarkRequest(final String message) {
        // Queries a remote processing-status endpoint with the given id appended. OkHttp runs
        // these callbacks on a background thread, which is why the download start below is posted
        // back with runOnUiThread.
        String url = "http://api.qiniu.com/status/get/prefop?id=" + message;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
                Log.e("oye", e.getMessage());
                Log.e("oye", "失败");
                showSuccessToast("下载失败");
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        SaveVideo video = gson.fromJson(response.body().string(), SaveVideo.class);
                        // Only code 0 with at least one item proceeds: the first item's key is
                        // appended to a fixed host to form the video URL, which is then saved
                        // under the current video's title.
                        if (video.code == 0) {
                            final ArrayList<SaveVideo.Items> items = new ArrayList<>();
                            items.addAll(video.items);
                            if (items.size() != 0) {
                                final String videoUrl = "http://cdn.video-host.example/" + items.get(0).key;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setVideo(datas.get(positon).title, videoUrl);
                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    showSuccessToast("下载失败");
                }
            }
        });
    }

    /**
     * Saves the video to <external storage>/live/<title>.mp4 while a horizontal progress dialog
     * shows the percentage; completion dismisses the dialog and asks the media scanner to index
     * the file.
     */
    private void setVideo(String title, String url) {
        final String path = Environment.getExternalStorageDirectory() + "/live/" + title + ".mp4";
        // The title becomes part of the path, so the canonical-path check refuses any title that
        // resolves outside the live folder, such as one containing "../".
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "live"), new File(path))) {
            showFailedToast("下载失败");
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在下载");
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setIcon(R.mipmap.app_icon);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                Log.e("oye", "connected");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("oye", "progress");
                // Progress as a whole percentage: 250 of 1000 bytes gives 0.25, times 100, which
                // is 25.
                progressDialog.setProgress((int) Arith.mul(Arith.div(soFarBytes, totalBytes), 100));
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                Log.e("oye", "blockComplete");
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                Log.e("oye", "retry");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.e("oye", "下载成功");
                progressDialog.dismiss();
                showSuccessToast("保存成功至" + path);
                Uri data = Uri.fromFile(new File(path));
                // The media-scanner broadcast makes the saved file visible to gallery apps without
                // waiting for a rescan.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("oye", "paused");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.e("oye", "error");
                Log.e("oye", e.toString());
                progressDialog.dismiss();
                showFailedToast("下载失败");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.e("oye", "warn");
            }
        }).start();
    }

    /**
     * Reports whether file resolves to a path under base. Appending the separator stops a sibling
     * folder from matching: with base /s/live the prefix is /s/live/, so /s/live2/x.mp4 fails. Any
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Re-encodes srcVideo with the watermark into Config.EDITED_FILE_PATH1. initWatermarkSetting
     * has to run before setWatermark and before any frame is drawn, because onDrawFrame reads
     * mSaveWatermarkSetting.
     */
    private void setVideoWater(String srcVideo, String dstVideo) {
        final PLShortVideoEditor mShortVideoEditor = new PLShortVideoEditor(new GLSurfaceView(this));
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(srcVideo);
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

            @Override
            public int onDrawFrame(int textureId, int textureWidth, int textureHeight, long timestampNs, float[] transformMatrix) {
                long timeMs = timestampNs / 1000 / 1000;
                // Each drawn frame re-applies the save watermark at position (0.01, 0.01) and
                // returns the texture unchanged, so the picture itself is not altered.
                mSaveWatermarkSetting.setPosition(0.01f, 0.01f);
                mShortVideoEditor.updateSaveWatermark(mSaveWatermarkSetting);
                return textureId;
            }
        });
        mShortVideoEditor.setVideoSaveListener(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String finalPath) {
                Log.e("oye", "保存成功");
                // Dialog, toast and broadcast work is posted to the UI thread from the editor's
                // save callbacks.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showSuccessToast("保存成功至" + finalPath);
                        Uri data = Uri.fromFile(new File(finalPath));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
                    }
                });
            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {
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

    private PLWatermarkSetting mWatermarkSetting;
    private PLWatermarkSetting mPreviewWatermarkSetting;

    /**
     * Builds three separate instances with identical values, so changing one setting does not
     * affect the others.
     */
    private void initWatermarkSetting() {
        mWatermarkSetting = createWatermarkSetting();
        mPreviewWatermarkSetting = createWatermarkSetting();
        mSaveWatermarkSetting = createWatermarkSetting();
    }

    /**
     * Every watermark uses the same image resource, position (0.01, 0.01) and alpha 128.
     */
    private PLWatermarkSetting createWatermarkSetting() {
        PLWatermarkSetting setting = new PLWatermarkSetting();
        setting.setResourceId(R.mipmap.watermark);
        setting.setPosition(0.01f, 0.01f);
        setting.setAlpha(128);
        return setting;
    }


    /**
     * A new share window is created per call, and init must receive the entity before
     * showMoreWindow anchors it to the share button.
     */
    private void showMoreWindow(View share, VideoListDao.VideoData.VideoList entity) {
        mMoreWindow = new ShareWindowDetails(this);
        mMoreWindow.init(entity);
        mMoreWindow.showMoreWindow(share);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so that share flows started from this screen can
        // complete their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
