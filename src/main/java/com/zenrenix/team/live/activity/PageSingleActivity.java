/*
 * Shows one video, passed in the "data" extra, as a full-screen vertical pager that plays
 * whichever item a scroll settles on. Around it sit a bottom-sheet comment thread, a goods popup,
 * and requests for praise, collect, follow, share, hide and delete. The list datas and the index
 * positon are shared state: scroll handling sets positon, and the goods popup, play-time reports,
 * comment loading and the hide flow all read datas at that index. Each network call sends a
 * Gson-serialized request through ApiServiceSupport, and most successful changes post RefeshHome
 * so other screens reload. The register call in initView is matched by the unregister in
 * onDestroy, and the reply handlers ignore events until showPingLunDialog has bound the sheet's
 * views.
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class PageSingleActivity extends BaseActivity {

    @BindView(R.id.rv_page2)
    RecyclerView rvPage2;
    /**
     * Items behind the pager. It starts with the intent's item when there is one. loadDatas swaps
     * in a new list object on page 1, so the adapter is handed the list again after each load.
     */
    private List<VideoListDao.VideoData.VideoList> datas;
    private ListVideoAdapter videoAdapter;
    /**
     * Page number for loadDatas. It is increased before each load-more request, and page 1
     * rebuilds the list from the intent's item.
     */
    private int page = 1;
    private int message_type = 0;
    /**
     * Index in datas of the item the pager last settled on. It starts at 0, which is the single
     * item added in initView.
     */
    private int positon = 0;
    /**
     * Any message sent to this handler hides the soft keyboard. Returning false lets the Handler's
     * own handleMessage run afterwards as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            hideSoftKeyboard();
            return false;
        }
    });
    /**
     * Item passed in the "data" extra. When it is null, initView leaves the list empty.
     */
    private VideoListDao.VideoData.VideoList data;
    private InputMethodManager inputMethodManager;
    /**
     * These views belong to the comment sheet and are assigned in its bindView. They stay null
     * until the first sheet is opened, and each new sheet overwrites them.
     */
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView tvcomment;
    private ImageView close;
    private EditText editText;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    Cache cache;
    /**
     * Most recent goods popup. The FiveSecondEvent handler checks whether it is showing, so only
     * one popup is up at a time.
     */
    PopupWindow pw;
    CommentAdapter adapter;
    BottomDialog bottomdialog;
    /**
     * Target of the next post from the sheet. An empty comment_id sends a new comment, a set one
     * sends a reply, and a non-empty replay_id adds the answered user to that reply.
     */
    private String comment_id = "";
    private String replay_id = "";
    /**
     * Video whose comments the sheet shows. It is read again when a comment delete is confirmed.
     */
    private String video_id = "";
    /**
     * Comment page to request. Load-more increases it, refresh and successful posts or deletes
     * reset it to 1, and a failed load steps it back by one.
     */
    int commentpage = 1;
    /**
     * Comments shown in the sheet. Page 1 replaces the list with the server's list, and later
     * pages append to it.
     */
    ArrayList<CommentNewDao.Comment.CommentNew> commentLists = new ArrayList<>();
    private LinearLayout layout_no;
    private ShareWindowDetails mMoreWindow;
    private PLWatermarkSetting mWatermarkSetting;
    private PLWatermarkSetting mPreviewWatermarkSetting;
    private PLWatermarkSetting mSaveWatermarkSetting;
    /**
     * Views inside the goods popup. They are looked up again each time showGoodsWindow inflates a
     * new layout.
     */
    ImageView pwClose;
    TextView pwName;
    RoundImageView pwIv;
    TextView pwMore;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // Null when the extra is absent.
        data = (VideoListDao.VideoData.VideoList) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_page2);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initView() {
        // Binding must come first, because rvPage2 and toolbar stay null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
        // Registering lets the @Subscribe handlers below receive events. With EventBus's default
        // thread mode, each handler runs on the thread that posts the event.
        EventBus.getDefault().register(this);
        datas = new ArrayList<>();
        // The adapter is built on this same list object, so items added to datas later appear once
        // the adapter is notified.
        if (data != null) {
            datas.add(data);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The PagerSnapHelper makes each fling stop on exactly one full-height item, which the
        // scroll listener then finds with findSnapView.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPage2);
        videoAdapter = new ListVideoAdapter(datas);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPage2.setLayoutManager(layoutManager);
        rvPage2.setAdapter(videoAdapter);

    }

    /**
     * Builds and shows a new popup for list on each call and stores it in pw. The popup is 230 dp
     * wide with wrapped height, and sits 10 dp in from the left and 20 dp up from the bottom of
     * rvPage2.
     */
    private void showGoodsWindow(final VideoListDao.VideoData.VideoList list) {
        View view = View.inflate(PageSingleActivity.this, R.layout.pop_chuchuang, null);
        // initScreen is called before the dp2px conversions that size and place the popup.
        ScreenUtils.initScreen(this);
        int width = ScreenUtils.dp2px(230);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        pw = new PopupWindow(view, width, height);
        pwName = view.findViewById(R.id.name);
        pwMore = view.findViewById(R.id.more);
        pwClose = view.findViewById(R.id.delete);
        pwIv = view.findViewById(R.id.iv);
        pwIv.setRectAdius(5);
        pwName.setText(list.commodityName);
        Glide.with(PageSingleActivity.this).load(list.commodityImage).  //设置加载的路径
                into(pwIv);  //设置显示的容器
        // Being focusable and outside-touchable, the popup closes on a tap outside it, which
        // clears the isShowing check in the FiveSecondEvent handler.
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
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        pwMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the web page opens. The page gets the fixed title and
                // the item's commodityUrl.
                pw.dismiss();
                Intent intent=new Intent(PageSingleActivity.this,WebHotActivity.class);
                intent.putExtra("title","好物推荐");
                intent.putExtra("url",list.commodityUrl);
                startActivity(intent);
            }
        });
    }
    /**
     * Item the goods popup was last shown for. It is compared by reference, so the popup appears
     * only once per item while that item stays the last one shown.
     */
    VideoListDao.VideoData.VideoList list;
    @Subscribe
    public void onEventMainThread(FiveSecondEvent event) {
        // The popup for the item at positon needs all three conditions: its commodityImage,
        // commodityName and commodityUrl are non-empty, no popup is showing, and the item is not
        // the last one shown. For example, after the popup on item 0 is closed, another event on
        // item 0 shows nothing. Settling on item 1 shows item 1's popup, and returning to item 0
        // shows item 0's again.
        if (!datas.get(positon).commodityImage.equals("")&&!datas.get(positon).commodityName.equals("")&&!datas.get(positon).commodityUrl.equals("")){
            if (pw == null||!pw.isShowing()){
                if (list==null||list!=datas.get(positon)){
                    list=datas.get(positon);
                    showGoodsWindow(datas.get(positon));
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(VideoPlayTimeEvent event) {
        // Play-time reports go out only when the sp preferences hold is_login as true. The time is
        // sent as a string.
        if (sp.getBoolean("is_login", false)) {
            userAction(event.time + "");
        }
    }

    @Subscribe
    public void onEventMainThread(DeleteItemEvent event) {
        // Deleting needs confirmation in this dialog. Only its confirm button dismisses the dialog
        // and calls deleteAction with the event's id.
        new SweetAlertDialog(PageSingleActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("提示")
                .setContentText("是否删除该视频？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        deleteAction(event.id);
                    }
                })
                .show();
    }

    @Subscribe
    public void onEventMainThread(HateVideoEvent event) {
        // Hiding a video uses the same login check as the play-time report.
        if (sp.getBoolean("is_login", false)) {
            hateAction(event);
        }
    }

    /**
     * The whole HateVideoEvent is serialized as the JSON body. The progress dialog stays up until
     * one of the three callbacks dismisses it.
     */
    private void hateAction(HateVideoEvent event) {
        dialog.show();
        Gson gson = new Gson();
        String entity = gson.toJson(event);
        ApiServiceSupport.getInstance().getTaylorAction().videoBlackList(Object2Body.body(entity)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error_msg) {
                dialog.dismiss();
                showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                dialog.dismiss();
                showFailedToast("操作成功");
                // On success the current video leaves the list and other screens are told to
                // reload.
                datas.remove(positon);
                videoAdapter.notifyItemRemoved(positon);
                // Rebinding from positon to the end refreshes the positions that onHolder's click
                // listeners captured. Otherwise every item after the removed one would act on the
                // index one past its own.
                videoAdapter.notifyItemRangeChanged(positon, datas.size() - positon);
                // Keeps positon inside the smaller list. With 3 items and positon 2, the list
                // drops to 2 items and positon becomes min(2, 1) = 1. When the last item goes,
                // max(-1, 0) leaves positon at 0.
                positon = Math.min(positon, Math.max(datas.size() - 1, 0));
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                dialog.dismiss();
                showFailedToast(error_msg);
            }
        });
    }

    /**
     * Asks the server to delete the video with this id. On success the activity finishes and
     * RefeshHome tells other screens to reload.
     */
    private void deleteAction(String id) {
        DeleteVideoPost post = new DeleteVideoPost();
        post.id = id;
        Gson gson = new Gson();
        String entity = gson.toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().VideoDelete(Object2Body.body(entity)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error_msg) {
                dialog.dismiss();
                showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                showFailedToast("删除成功");
                finish();
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                showFailedToast(error_msg);
            }
        });
    }

    /**
     * Reports the watched seconds for the item at positon. Once the server accepts, the item's
     * local view count goes up by one.
     */
    private void userAction(String total) {
        UserPost post = new UserPost();
        post.videoId = datas.get(positon).id;
        post.view_duration = total;
        Gson gson = new Gson();
        String entity = gson.toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().userOpera(Object2Body.body(entity)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onSuccess(None entity, Response response) {
                // viewCount is stored as a string, so it is parsed, increased and written back:
                // "41" becomes "42". liulang then shows that number followed by fixed text.
                datas.get(positon).viewCount = (Integer.parseInt(datas.get(positon).viewCount) + 1) + "";
                ((VideoViewHolder) rvPage2.findViewHolderForAdapterPosition(positon)).liulang.setText(datas.get(positon).viewCount + "人浏览");
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onHttpFailed(String error_msg) {
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the default back handling has run.
        hideSoftKeyboard();
    }

    /**
     * Hides the keyboard from whichever view has focus. It returns early when the window's soft
     * input mode is exactly SOFT_INPUT_STATE_HIDDEN, and does nothing when no view has focus.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            return;
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Requests one page of videos for the uploader of the intent's item, identified by data.uid,
     * at the current page number.
     */
    private void loadDatas() {
        VideoListPost videoListPost = new VideoListPost();
        videoListPost.userId = data.uid;
        videoListPost.pageNum = page;
        Gson gson = new Gson();
        String entity = gson.toJson(videoListPost);
        ApiServiceSupport.getInstance().getTaylorAction().userVideoList(Object2Body.body(entity)).enqueue(new WrapperCallback<VideoListDao>() {
            @Override
            public void onHttpFailed(String error_msg) {
                ToastUtils.showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(VideoListDao entity, Response response) {
                // Page 1 rebuilds the list as the intent's item followed by the server's items, so
                // that item stays at index 0. Later pages append to the same list. Because page 1
                // makes datas a new object, the adapter is given it again before the full refresh.
                if (page == 1) {
                    datas=new ArrayList<>();
                    datas.add(data);
                    datas.addAll(entity.getEntity().list);
                } else {
                    datas.addAll(entity.getEntity().list);
                }
                videoAdapter.setNewData(datas);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                ToastUtils.showFailedToast(error_msg);
            }
        });
    }


    @Override
    protected void registerListener() {
        // Drives playback and paging from scroll state. Settling plays the snapped item and may
        // load the next page, and starting a drag reports how long the outgoing item played.
        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View snapView = snapHelper.findSnapView(layoutManager);
                        // Every player is released before the snapped one starts, so only one
                        // video plays at a time.
                        Jzvd.releaseAllVideos();
                        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(snapView);// 利用SnapHelper的findSnapView获取需要自动播放的VideoView的VH
                        if (holder != null && holder instanceof VideoViewHolder) {
                            ((VideoViewHolder) holder).mp_video.startVideo();
                            // positon changes here, when a scroll settles on a video holder, and after a hide.
                            // The comment, view-count, hate and goods-window handlers all read
                            // datas at this index.
                            positon = holder.getAdapterPosition();
                            // The next page is requested only when the settled index equals the
                            // list size minus three. With 10 items that is index 7; settling on 8
                            // or 9 requests nothing.
                            if (datas.size() - 3 == holder.getAdapterPosition()) {
                                page++;
                                loadDatas();
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        Log.e("oye", "SCROLL_STATE_DRAGGING" + "拖动");
                        // A drag starts while the old item is still the snap view, so this reads
                        // that item's play position before the pager moves on.
                        int total = 0;
                        try {
                            View view = snapHelper.findSnapView(layoutManager);
                            RecyclerView.ViewHolder holder1 = recyclerView.getChildViewHolder(view);// 利用SnapHelper的findSnapView获取需要自动播放的VideoView的VH
                            VideoViewHolder holder2 = (VideoViewHolder) holder1;
                            // This is the playback position in whole seconds.
                            // At 75 000 ms it gives 75. At 125 000 ms it gives 125.
                            total = (int) (holder2.mp_video.getCurrentPositionWhenPlaying() / 1000);
                            // Watch time is reported only for a logged-in user and for at least 5
                            // whole seconds; 4 seconds sends nothing. Any exception in these
                            // steps, for example a snap view that is not a VideoViewHolder, skips
                            // the report.
                            if (sp.getBoolean("is_login", false)) {
                                if (total >= 5) {
                                    userAction(total + "");
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性缓冲
                        Log.e("oye", "SCROLL_STATE_SETTLING" + "惯性滑动");
                        break;
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // The toolbar's navigation icon takes the same path as the back key, so the keyboard is
        // hidden there too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Releasing every player stops playback whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * Binds each item of datas into a full-screen VideoViewHolder. The click listeners capture the
     * bound position and the item, so later calls act on datas at that index.
     */
    class ListVideoAdapter extends BaseRecAdapter<VideoListDao.VideoData.VideoList, VideoViewHolder> {
        public ListVideoAdapter(List<VideoListDao.VideoData.VideoList> datas) {
            super(datas);
        }

        @Override
        public void onHolder(final VideoViewHolder holder, final VideoListDao.VideoData.VideoList data, final int position) {
            // Each item fills the RecyclerView's height, which matches the one-item-per-page
            // snapping.
            holder.itemView.getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
            LayoutInflater inflater = LayoutInflater.from(PageSingleActivity.this);
            holder.mp_video.setUp(data.url, MyVideoPlayer.SCREEN_WINDOW_NORMAL);
            holder.mp_video.box.setVisibility(View.GONE);
            Glide.with(PageSingleActivity.this).load(data.cover).into(holder.mp_video.thumbImageView);
            holder.mp_video.is_home = false;
            // The first item starts playing on bind because the scroll listener only starts a
            // video after a scroll settles, and no scroll happens at launch.
            if (position == 0) {
                holder.mp_video.startVideo();
            }
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction(holder, data.id);
                }
            });
            // Most side controls are hidden here, but their texts and listeners are still set
            // below.
            holder.share.setVisibility(View.GONE);
            holder.massage.setVisibility(View.GONE);
            holder.locate.setVisibility(View.GONE);
            holder.ivcollect.setVisibility(View.GONE);
            holder.tvcollect.setVisibility(View.GONE);
            holder.linCollect.setVisibility(View.GONE);
            holder.ivup.setVisibility(View.GONE);
            holder.disc.setVisibility(View.GONE);
            holder.civ.setVisibility(View.GONE);
            holder.tvup.setVisibility(View.GONE);
            holder.tag.setVisibility(View.GONE);
            holder.focus.setVisibility(View.GONE);
            holder.linUp.setVisibility(View.GONE);
            holder.idFlowlayout.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.pinglun.setVisibility(View.GONE);
            holder.liulang.setVisibility(View.GONE);
            // A zero count shows as empty text rather than "0", and 12 shows as "12". The share,
            // collect and praise counts below follow the same rule.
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
            Glide.with(context)
                    .load(data.avatar)//加载图片
                    .error(R.mipmap.empty_photo)
                    .into(holder.civ);
            holder.linUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until praiseAction gets any callback, so a second
                    // tap cannot send another toggle while one is pending.
                    holder.linUp.setEnabled(false);
                    praiseAction(holder, position);
                }
            });
            holder.linCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same guard applies to collecting. collectAction re-enables the button in
                    // every callback.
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
            holder.pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPingLunDialog(data.id);
                }
            });
            holder.massage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPingLunDialog(data.id);
                }
            });

            holder.civ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the own-profile screen when the stored uid preference (empty when
                    // absent) equals the item's uid. Otherwise it opens the other-user screen with
                    // that uid in the "id" extra. The content and tag handlers below do the same.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "").equals(data.uid)) {
                        Intent intent = new Intent(context, MyPageNewActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OthersPageActivity.class);
                        intent.putExtra("id", data.uid);
                        context.startActivity(intent);
                    }
                }
            });
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "").equals(data.uid)) {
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
                public void onClick(View v) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "").equals(data.uid)) {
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
            VideoViewHolder holder = new VideoViewHolder(getViewByRes(R.layout.item_page2));
            return holder;
        }
    }

    /**
     * Looks up each control of item_page2 once per holder. The follow button is the view with id
     * add.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public View rootView;
        public MyVideoPlayer mp_video;
        TextView share;
        ImageView disc;
        TextView locate;
        ImageView ivcollect;
        TextView tvcollect;
        LinearLayout linCollect;
        ImageView ivup; //点赞
        CircleImageView civ;
        TextView tvup;
        TextView tag;
        TextView liulang;
        TextView massage;
        TextView content;
        LinearLayout linUp;
        TextView pinglun;
        TagFlowLayout idFlowlayout; //流式布局
        ImageView focus;//关注按钮

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mp_video = itemView.findViewById(R.id.mp_video);
            share = itemView.findViewById(R.id.share);
            focus = itemView.findViewById(R.id.add);
            disc = itemView.findViewById(R.id.disc);
            locate = itemView.findViewById(R.id.locate);
            ivcollect = itemView.findViewById(R.id.ivcollect);
            tvcollect = itemView.findViewById(R.id.tvcollect);
            linCollect = itemView.findViewById(R.id.lin_collect);
            ivup = itemView.findViewById(R.id.ivup);
            civ = itemView.findViewById(R.id.civ);
            tvup = itemView.findViewById(R.id.tvup);
            tag = itemView.findViewById(R.id.tag);
            liulang = itemView.findViewById(R.id.liulang);
            massage = itemView.findViewById(R.id.massage);
            content = itemView.findViewById(R.id.content);
            tvup = itemView.findViewById(R.id.tvup);
            linUp = itemView.findViewById(R.id.lin_up);
            pinglun = itemView.findViewById(R.id.pinglun);
            idFlowlayout = itemView.findViewById(R.id.id_flowlayout);
        }
    }

    /**
     * A new share window is created on each call, filled with data and anchored to v.
     */
    private void showMoreWindow(View v, VideoListDao.VideoData.VideoList data) {
        mMoreWindow = new ShareWindowDetails(this);
        mMoreWindow.init(data);
        mMoreWindow.showMoreWindow(v);
    }


    /**
     * Opens the comment sheet for one video. bindView runs when the sheet's view is created and
     * stores its views in fields that loadComment, the post actions and the reply handlers then
     * use.
     */
    private void showPingLunDialog(String videoid) {
        video_id = videoid;
        // A new sheet starts as a new comment, however the last one was closed.
        comment_id = "";
        replay_id = "";
        bottomdialog = new BottomDialog();
        bottomdialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        editText = v.findViewById(R.id.et);
                        final TextView post = v.findViewById(R.id.post);
                        recyclerView = v.findViewById(R.id.recyclerview);
                        refreshLayout = v.findViewById(R.id.refreshLayout);
                        layout_no = v.findViewById(R.id.layout_no);
                        close = v.findViewById(R.id.close);
                        tvcomment = v.findViewById(R.id.allcommet);
                        recyclerView.setLayoutManager(new LinearLayoutManager(PageSingleActivity.this));
                        adapter = new CommentAdapter(PageSingleActivity.this);
                        recyclerView.setAdapter(adapter);
                        // Each sheet gets a fresh adapter and starts from comment page 1 before
                        // the first load.
                        commentpage = 1;
                        loadComment(videoid);
                        // Load-more runs only when the user pulls at the end of the list, not
                        // automatically.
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
                                // The post label is grey while the box is empty and green once it
                                // has text.
                                if (s.toString().equals("")) {
                                    post.setTextColor(Color.parseColor("#999999"));
                                } else {
                                    post.setTextColor(Color.parseColor("#9AD500"));
                                }
                            }
                        });
                        post.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editText.getText().toString().equals("")) {
                                    showFailedToast("请输入评论");
                                } else {
                                    String s = editText.getText().toString();
                                    // The loop builds a string of spaces as long as the input, so
                                    // an input equal to it is all spaces. "   " is rejected, while
                                    // " a " or a tab passes.
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < s.length(); i++) {
                                        sb.append(" ");
                                    }
                                    if (s.equals(sb.toString())) {
                                        showFailedToast("不得输入全空格");
                                    } else {
                                        // An empty comment_id posts a new comment. One set by a
                                        // ComentEvent or ComentReplyEvent posts a reply instead.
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
                            public void onClick(View v) {
                                // Closing clears comment_id so the next post is a new comment. The
                                // fragment is found by the "BottomDialog" tag set when the sheet
                                // was shown.
                                comment_id = "";
                                BottomDialog dialogTag = (BottomDialog) getSupportFragmentManager().findFragmentByTag("BottomDialog");
                                dialogTag.dismiss();
                                if (editText == null) {
                                    return;
                                }
                                // 隐藏软键盘
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager == null) {
                                    return;
                                }
                                // The keyboard is hidden using the comment box's window token. The
                                // sheet may already be gone by this point.
                                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.dialog_liuyan)
                .setDimAmount(0f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }


    /**
     * Deletes a comment or reply using both ids and the video id. It then reloads comment page 1
     * so the sheet and the count on the item show the result.
     */
    private void deleteCommentAction(String id, String id1, String
            videoId) {
        DeleteCommetPost deleteCommetPost = new DeleteCommetPost();
        deleteCommetPost.id = id;
        deleteCommetPost.replyId = id1;
        deleteCommetPost.videoId = videoId;
        Gson gson = new Gson();
        String entity = gson.toJson(deleteCommetPost);
        ApiServiceSupport.getInstance().getTaylorAction().removeVideoComment(Object2Body.body(entity)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error_msg) {
                dialog.dismiss();
                showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                showFailedToast("删除成功");
                commentpage = 1;
                loadComment(videoId);
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                showFailedToast(error_msg);
            }
        });
    }


    @Subscribe
    public void onEventMainThread(ComentDeletEvent shareEvent) {
        // The confirm dialog attaches to whichever activity AppManager reports as current. The
        // deletion uses video_id from the sheet that was opened last.
        new SweetAlertDialog(AppManager.getAppManager().currentActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("提示")
                .setContentText("确定删除本条评论吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        deleteCommentAction(shareEvent.commentId, shareEvent.reply_id, video_id);
                    }
                }).show();
    }

    @Subscribe
    public void onEventMainThread(final ComentEvent event) {
        // Reply events that arrive before any sheet has been opened are ignored, since editText is
        // still null.
        if (editText == null) {
            return;
        }
        editText.setHint("回复  " + event.list.userName + ":");
        // Replying to a top-level comment: comment_id is that comment and replay_id is cleared, so
        // postReplyAction sends no aUserId.
        comment_id = event.list.id;
        replay_id = "";
        editText.requestFocus();
        jumpInput();
    }


    @Subscribe
    public void onEventMainThread(final ComentReplyEvent event) {
        if (editText == null) {
            return;
        }
        editText.setHint("回复  " + event.list.replyUserName + ":");
        // Replying to a reply: comment_id is the parent comment and replay_id is the user being
        // answered, which postReplyAction sends as aUserId.
        comment_id = event.list.commentId;
        replay_id = event.list.replyUserId;
        editText.requestFocus();
        jumpInput();
    }

    /**
     * Shows the keyboard for editText 300 ms after the focus request. The TimerTask runs on the
     * Timer's own background thread, not the main thread.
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

    /**
     * Posts the text in editText as a reply under comment_id. On success both ids are cleared, the
     * box is emptied and page 1 is reloaded for the video id.
     */
    private void postReplyAction(final EditText editText, final String id) {
        dialog.show();
        CommentReplayPost replayPost = new CommentReplayPost();
        replayPost.commentId = comment_id;
        if (!replay_id.equals("")) {
            replayPost.aUserId = replay_id;
        }
        replayPost.replyContent = editText.getText().toString();
        Gson gson = new Gson();
        String entity = gson.toJson(replayPost);
        ApiServiceSupport.getInstance().getTaylorAction().appendCommentReply(Object2Body.body(entity)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error_msg) {
                dialog.dismiss();
                showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                dialog.dismiss();
                showSuccessToast("评论回复成功");
                comment_id = "";
                replay_id = "";
                editText.setText("");
                commentpage = 1;
                loadComment(id);
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                dialog.dismiss();
                showFailedToast(error_msg);
            }
        });
    }

    /**
     * Posts the text in editText as a new comment on the video id. On success the box is emptied,
     * page 1 is reloaded and RefeshHome is posted.
     */
    private void postAction(final EditText editText, final String id) {
        dialog.show();
        CommentPost commentPost = new CommentPost();
        commentPost.videoId = id;
        commentPost.content = editText.getText().toString();
        Gson gson = new Gson();
        String entity = gson.toJson(commentPost);
        ApiServiceSupport.getInstance().getTaylorAction().appendComment(Object2Body.body(entity)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error_msg) {
                dialog.dismiss();
                showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                dialog.dismiss();
                showSuccessToast("评论成功");
                editText.setText("");
                commentpage = 1;
                loadComment(id);
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                dialog.dismiss();
                showFailedToast(error_msg);
            }
        });
    }

    /**
     * Loads the current commentpage of the video's comments into the sheet. The success and
     * failure callbacks finish both the refresh and load-more spinners, while onNoMoredatas is
     * left to the base callback.
     */
    private void loadComment(String id) {
        CommetPost commetPost = new CommetPost();
        commetPost.videoId = id;
        commetPost.pageNum = commentpage;
        Gson gson = new Gson();
        String entity1 = gson.toJson(commetPost);
        ApiServiceSupport.getInstance().getTaylorAction().newSelectComment(Object2Body.body(entity1)).enqueue(new WrapperCallback<CommentNewDao>() {
            @Override
            public void onHttpFailed(String error_msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // A failed request steps the page back so the next pull asks for the same page
                // again. Failing on page 3 leaves commentpage at 2, and the next load-more
                // requests 3 again.
                commentpage--;
            }

            @Override
            public void onSuccess(CommentNewDao entity, Response response) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // Page 1 also writes the server's total into the item at positon and into its
                // holder's massage text. This treats the sheet's video as the item the pager is
                // on.
                if (commentpage == 1) {
                    tvcomment.setText("全部评论" + entity.getEntity().total);
                    datas.get(positon).commentCount = entity.getEntity().total;
                    VideoViewHolder holder1 = (VideoViewHolder) rvPage2.findViewHolderForAdapterPosition(positon);
                    if (datas.get(positon).commentCount == 0) {
                        holder1.massage.setText("");
                    } else {
                        holder1.massage.setText(datas.get(positon).commentCount + "");
                    }
                    commentLists = new ArrayList<>();
                    commentLists = entity.getEntity().list;
                    // An empty first page shows the layout_no view instead of the list.
                    if (commentLists.size() == 0) {
                        layout_no.setVisibility(View.VISIBLE);
                    } else {
                        layout_no.setVisibility(View.GONE);
                    }
                } else {
                    commentLists.addAll(entity.getEntity().list);
                }
                adapter.setDatas(commentLists);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                commentpage--;
            }

            @Override
            public void onNoMoredatas(String error_msg) {
                super.onNoMoredatas(error_msg);
            }
        });
    }

    /**
     * Sends the item's current focusStatus for its uploader. On success the status flips, other
     * items with the same uid get focusStatus 1 and are rebound, and this item's follow button is
     * hidden.
     */
    private void focusAction(final VideoViewHolder finalHolder1, final int position) {
        FocusInPost focusInPost = new FocusInPost();
        focusInPost.focusUid = datas.get(position).uid;
        focusInPost.focusStatus = datas.get(position).focusStatus;
        Gson gson = new Gson();
        String entity = gson.toJson(focusInPost);
        ApiServiceSupport.getInstance().getTaylorAction().userFocus(Object2Body.body(entity)).enqueue(new WrapperCallback<FocusDao>() {
            @Override
            public void onHttpFailed(String error_msg) {
                showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(FocusDao entity, Response response) {
                if (datas.get(position).focusStatus == 0) {
                    datas.get(position).focusStatus = 1;
                } else {
                    datas.get(position).focusStatus = 0;
                }
                for (int i = 0; i < datas.size(); i++) {
                    // The item itself is matched by id and skipped, since it was flipped above and
                    // its button is hidden directly.
                    if (datas.get(i).id.equals(datas.get(position).id)) {

                    } else {
                        if (datas.get(i).uid.equals(datas.get(position).uid)) {
                            datas.get(i).focusStatus = 1;
                            videoAdapter.notifyItemChanged(i);
                        }
                    }
                }
                finalHolder1.focus.setVisibility(View.GONE);
                showSucessToast("已关注");
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                showFailedToast(error_msg);
            }
        });
    }


    /**
     * Sends the current praiseStatus and, once the server accepts, flips it locally together with
     * the count. Status 0 with count 9 becomes status 1 with count 10. Status 1 with count 1
     * becomes status 0 with count 0, which shows as empty text.
     */
    private void praiseAction(final VideoViewHolder finalHolder1, final int position) {
        PraisePost praisePost = new PraisePost();
        praisePost.videoId = datas.get(position).id;
        praisePost.praiseStatus = datas.get(position).praiseStatus;
        Gson gson = new Gson();
        String entity = gson.toJson(praisePost);
        ApiServiceSupport.getInstance().getTaylorAction().praiseVideo(Object2Body.body(entity)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error_msg) {
                finalHolder1.linUp.setEnabled(true);
                showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                finalHolder1.linUp.setEnabled(true);
                if (datas.get(position).praiseStatus == 0) {
                    datas.get(position).praiseStatus = 1;
                    datas.get(position).praiseCount += 1;
                    finalHolder1.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_02));
                } else {
                    datas.get(position).praiseStatus = 0;
                    datas.get(position).praiseCount -= 1;
                    finalHolder1.ivup.setImageDrawable(getResources().getDrawable(R.mipmap.big_praise_01));
                }
                if (datas.get(position).praiseCount == 0) {
                    finalHolder1.tvup.setText("");
                } else {
                    finalHolder1.tvup.setText(datas.get(position).praiseCount + "");
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                finalHolder1.linUp.setEnabled(true);
                showFailedToast(error_msg);
            }
        });
    }

    /**
     * Works the same toggle as praiseAction, but for collections. collectUid carries the video id
     * and contentType is set to "video".
     */
    private void collectAction(final VideoViewHolder holder, final int position) {
        CollectPost collectPost = new CollectPost();
        collectPost.collectUid = datas.get(position).id;
        collectPost.collectStatus = datas.get(position).collectionStatus;
        collectPost.contentType = "video";
        Gson gson = new Gson();
        String entity = gson.toJson(collectPost);
        ApiServiceSupport.getInstance().getTaylorAction().collectionVideo(Object2Body.body(entity)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error_msg) {
                holder.linCollect.setEnabled(true);
                showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                holder.linCollect.setEnabled(true);
                if (datas.get(position).collectionStatus == 0) {
                    datas.get(position).collectionStatus = 1;
                    datas.get(position).collectCount += 1;
                    holder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_02));
                } else {
                    datas.get(position).collectionStatus = 0;
                    datas.get(position).collectCount -= 1;
                    holder.ivcollect.setImageDrawable(getResources().getDrawable(R.mipmap.big_collection_01));
                }
                if (datas.get(position).collectCount == 0) {
                    holder.tvcollect.setText("");
                } else {
                    holder.tvcollect.setText(datas.get(position).collectCount + "");
                }
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                holder.linCollect.setEnabled(true);
                showFailedToast(error_msg);
            }
        });
    }


    /**
     * Fetches the share details for the video id, then opens the share window anchored to the
     * item's share view.
     */
    private void shareAction(final VideoViewHolder holder, String id) {
        SharePost post = new SharePost();
        post.id = id;
        Gson gson = new Gson();
        String entity = gson.toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().share(Object2Body.body(entity)).enqueue(new WrapperCallback<VideoShareDao>() {
            @Override
            public void onHttpFailed(String error_msg) {
                showFailedToast(error_msg);
            }

            @Override
            public void onSuccess(VideoShareDao entity, Response response) {
                VideoListDao.VideoData.VideoList list = entity.getEntity();
                showMoreWindow(holder.share, list);
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                showFailedToast(error_msg);
            }
        });
    }


    /**
     * Opens the download popup for the event's item.
     */
    @Subscribe
    public void onEventMainThread(SaveVideoEvent event) {
        Log.e("oye", "下载命令");
        new DownLoadPop().showPhoto(this, event.list);
    }

    private void videoRemarkRequest(String id) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url("http://api.qiniu.com/status/get/prefop?id=" + id).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
                Log.e("oye", e.getMessage());
                Log.e("oye", "失败");
                showSuccessToast("下载失败");

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        SaveVideo video = new Gson().fromJson(response.body().string(), SaveVideo.class);
                        if (video.code == 0) {
                            ArrayList<SaveVideo.Items> list = new ArrayList<>();
                            list = video.items;
                            if (list.size() != 0) {
                                final String url = "http://videocdn.example/" + list.get(0).key;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setVideo(datas.get(positon).title, url);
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

    private void setVideo(String name1, String url) {
        final ProgressDialog mdialog = new ProgressDialog(this);
        mdialog.setMessage("正在下载");
        mdialog.setTitle(R.string.app_name);
        mdialog.setIcon(R.mipmap.app_icon);
        mdialog.setCancelable(true);
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.setMax(100);
        mdialog.setIndeterminate(false);
        mdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mdialog.show();
        String path = Environment.getExternalStorageDirectory() + "/live/" + name1 + ".mp4";
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {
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
                        mdialog.setProgress((int) Arith.mul(Arith.div(soFarBytes, totalBytes), 100));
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
                        mdialog.dismiss();
                        showSuccessToast("保存成功至" + path);
                        Uri localUri = Uri.fromFile(new File(path));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(localIntent);

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.e("oye", "paused");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e("oye", "error");
                        Log.e("oye", e.toString() + "");
                        mdialog.dismiss();
                        showFailedToast("下载失败");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.e("oye", "warn");
                    }
                }).start();
    }

    private void setVideoWater(String name1, final String url) {
        final PLShortVideoEditor mShortVideoEditor = new PLShortVideoEditor(new GLSurfaceView(this));
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(name1);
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
            public int onDrawFrame(int texId, int width, int height, long timestampNs, float[] transformMatrix) {
                long second = timestampNs / 1000000;
                mSaveWatermarkSetting.setPosition(0.01f, 0.01f);
                mShortVideoEditor.updateSaveWatermark(mSaveWatermarkSetting);
                return texId;
            }
        });
        mShortVideoEditor.setVideoSaveListener(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String s) {
                Log.e("oye", "保存成功");
                PageSingleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showSuccessToast("保存成功至" + s);
                        Uri localUri = Uri.fromFile(new File(s));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(localIntent);

                    }
                });


            }

            @Override
            public void onSaveVideoFailed(final int i) {
                PageSingleActivity.this.runOnUiThread(new Runnable() {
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
            public void onProgressUpdate(float v) {

            }
        });

    }

    private void initWatermarkSetting() {
        mWatermarkSetting = createWatermarkSetting();
        mPreviewWatermarkSetting = createWatermarkSetting();
        mSaveWatermarkSetting = createWatermarkSetting();
    }

    private PLWatermarkSetting createWatermarkSetting() {
        PLWatermarkSetting watermarkSetting = new PLWatermarkSetting();

        watermarkSetting.setResourceId(R.mipmap.watermark);
        watermarkSetting.setPosition(0.01f, 0.01f);
        watermarkSetting.setAlpha(128);

        return watermarkSetting;
    }

    /**
     * Passes activity results on to UMShareAPI so share flows started from this activity receive
     * their outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
