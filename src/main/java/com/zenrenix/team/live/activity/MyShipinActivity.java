/*
 * Shows the signed-in user's own videos in a paged, pull-to-refresh list and reacts to item
 * actions that arrive over EventBus. loadDatas fetches one page using the stored uid and the page
 * field. onRefresh and the reload button reset page to 1, onLoadmore increments it, and a failed
 * request rolls the increment back. Each EventBus handler acts only while isresum is true, which
 * holds between onResume and onPause, so only the foreground instance answers share, delete, hide,
 * download and no-network events. When scrolling settles, autoPlayVideo starts or releases the
 * inline player and records the playing one in MyApplication.instance.VideoPlaying.
 */
package com.zenrenix.team.live.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.cpic.team.basetools.utils.Arith;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.adapter.MyPostAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.base.MyApplication;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.SaveVideo;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.bean.VideoShareDao;
import com.zenrenix.team.live.event.DeleteItemEvent;
import com.zenrenix.team.live.event.HateVideoEvent;
import com.zenrenix.team.live.event.NoNetWorkEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.SaveVideoEvent;
import com.zenrenix.team.live.event.ShareEvent;
import com.zenrenix.team.live.pop.DownLoadPop;
import com.zenrenix.team.live.pop.ShareWindow;
import com.zenrenix.team.live.request.DeleteVideoPost;
import com.zenrenix.team.live.request.SharePost;
import com.zenrenix.team.live.request.VideoListPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * SmartRefreshLayout calls onRefresh and onLoadmore on this class directly, because initView
 * registers the activity as both listeners.
 */
public class MyShipinActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.reload)
    TextView reload;
    @BindView(R.id.layout)
    LinearLayout layout;
    MyPostAdapter adapter;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    LinearLayoutManager manager;

    /**
     * Holds every row loaded so far: page 1 replaces it with the response list, and later pages
     * append to it.
     */
    private List<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();
    private ShareWindow shareWindow;
    /**
     * One-based page number sent as pageNum; only onLoadmore raises it, and failed requests undo
     * that raise.
     */
    private int page = 1;

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_wodeshipin);
    }

    @Override
    protected void initView() {
        // This must run before any @BindView field is used, and it needs the content view from
        // loadXml already set, since it looks the views up by id.
        ButterKnife.bind(this);
        manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        adapter = new MyPostAdapter(this);
        recyclerview.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Paired with the unregister in onDestroy, so the activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * True between onResume and onPause; every event handler checks it so that instances in the
     * background ignore broadcasts.
     */
    boolean isresum = false;

    @Subscribe
    public void onEventMainThread(NoNetWorkEvent event) {
        if (isresum) {
            // Shows the reload panel; both the success and the failure path of loadDatas hide it
            // again.
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(ShareEvent event) {
        if (isresum) {
            // Sharing takes two steps: the server returns the share entity for the id, and only
            // then does the share window open.
            shareAction(event.id);

        }
    }

    private void shareAction(String id) {
        SharePost post = new SharePost();
        post.id = id;
        String tojson = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().share(Object2Body.body(tojson)).enqueue(new WrapperCallback<VideoShareDao>() {
            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
            }

            @Override
            public void onSuccess(VideoShareDao video, Response response) {
                VideoListDao.VideoData.VideoList videoList = video.getEntity();
                // The popup is anchored on the list view rather than on the tapped item.
                showMoreWindow(recyclerview, videoList);
            }

            @Override
            public void onFailed(int code, String message) {
                showFailedToast(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isresum = true;

    }

    @Subscribe
    public void onEventMainThread(final DeleteItemEvent event) {
        // Deletion happens only after the user confirms in the dialog; cancelling just closes it
        // and sends no request.
        if (isresum) {


            new SweetAlertDialog(MyShipinActivity.this, SweetAlertDialog.NORMAL_TYPE)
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
    }

    @Subscribe
    public void onEventMainThread(HateVideoEvent event) {
        // The is_login preference must also be true; otherwise the event is dropped silently, with
        // no prompt.
        if (isresum && sp.getBoolean("is_login", false)) {

            hateAction(event);

        }
    }

    //下载操作
    @Subscribe
    public void onEventMainThread(SaveVideoEvent event) {


        Log.e("oye","下载命令");
        if(isresum){
            // The download choice is delegated to DownLoadPop with the event's video item; nothing
            // else here is triggered by this event.
            DownLoadPop pop = new DownLoadPop();
            pop.showPhoto(this,event.list);
        }
    }

    //查询处理后的视频地址并下载
    private void videoRemarkRequest(final VideoListDao.VideoData.VideoList list) {

        // Queries a processing-status endpoint with the item's markUrl, building a new
        // OkHttpClient for each call.
        OkHttpClient client = new OkHttpClient();
        String url = "http://api.qiniu.com/status/get/prefop?id=" + list.markUrl;
        Request request = new Request.Builder()
                .url(url)
                .build();


        // OkHttp runs these callbacks off the main thread, which is why setVideo, which creates a
        // dialog, is posted with runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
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

                        // Only a code of 0 with at least one item leads to a download, using the
                        // first item's key as the file path on the video host; any other response
                        // ends without feedback.
                        if (video.code == 0) {


                            List<SaveVideo.Items> items = new ArrayList<>();

                            items = video.items;
                            if (items.size() != 0) {


                                final String url = "http://video.example/" + items.get(0).key;


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setVideo(list.title, url);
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
     * 下载视频
     *
     * @param name 保存的文件名
     * @param url  视频地址
     */
    private void setVideo(String name, final String url) {

        // The dialog can be cancelled, but nothing listens for that, so dismissing it only hides
        // progress and the download continues.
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


        // The file is saved as <external storage>/live/<title>.mp4, so the video title becomes the
        // file name.
        final String path = Environment.getExternalStorageDirectory() + "/live/" + name + ".mp4";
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


                // The percentage is soFarBytes over totalBytes times 100, truncated to int. For
                // example, 2,500,000 of 10,000,000 bytes gives 0.25, then 25.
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
                // The media-scanner broadcast makes the saved file show up in gallery apps without
                // a rescan.
                Uri uri = Uri.fromFile(new File(path));
                MyShipinActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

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

    private void hateAction(HateVideoEvent event) {
        // The loading dialog comes from the base class; every one of the three callbacks dismisses
        // it.
        dialog.show();
        // The whole event object is serialized as the request body, so the fields of
        // HateVideoEvent define the payload.
        String tojson = new Gson().toJson(event);
        ApiServiceSupport.getInstance().getTaylorAction().videoBlackList(Object2Body.body(tojson)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                showFailedToast("操作成功");

                // RefeshHome is posted so that subscribed screens reload and the hidden video
                // drops out of their lists.
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String message) {
                dialog.dismiss();
                showFailedToast(message);
            }
        });
    }

    private void deleteAction(String id) {


        DeleteVideoPost post = new DeleteVideoPost();
        post.id = id;
        String tojson = new Gson().toJson(post);
        // Unlike hateAction, no loading dialog is shown before this request.
        ApiServiceSupport.getInstance().getTaylorAction().VideoDelete(Object2Body.body(tojson)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                showFailedToast("删除成功");

                // Nothing here removes the item from datas, so the deleted video stays visible
                // until this list is refreshed.
                EventBus.getDefault().post(new RefeshHome());

            }

            @Override
            public void onFailed(int code, String message) {
                showFailedToast(message);


            }
        });
    }

    /**
     * 显示更多的窗口
     *
     * @param view
     */
    private void showMoreWindow(View view, VideoListDao.VideoData.VideoList entity) {
        // A new ShareWindow is built for each share, initialised with the server's entity before
        // it is shown.
        shareWindow = new ShareWindow(this);
      shareWindow.init(entity);
        shareWindow.showMoreWindow(view);
    }


    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initData() {
        loadDatas();


    }

    private void loadDatas() {
        VideoListPost post = new VideoListPost();
        // When no uid is stored, an empty string is sent.
        post.userId = sp.getString("uid", "");
        post.pageNum = page;
        String tojson = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().userVideoList(Object2Body.body(tojson)).enqueue(new WrapperCallback<VideoListDao>() {
            @Override
            public void onHttpFailed(String message) {
                // Undoes the increment from onLoadmore. For example, loading more from page 2
                // makes it 3, a failure brings it back to 2, and the next load-more retries page
                // 3. Page never drops below 1.
                if (page > 1) {
                    page--;
                }
                // Both indicators are finished because the request may have come from either a
                // refresh or a load-more gesture.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                showFailedToast(message);
            }

            @Override
            public void onSuccess(VideoListDao data, Response response) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                layout.setVisibility(View.GONE);

                // Page 1 adopts the response's list object itself as datas, so later appends go
                // into that same list.
                if (page == 1) {
                    datas = new ArrayList<>();
                    datas = data.getEntity().list;
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();

                    // The empty placeholder changes only on page 1; an empty later page leaves the
                    // current rows and the placeholder as they are.
                    if (datas.size() == 0) {
                        layoutNo.setVisibility(View.VISIBLE);
                    } else {
                        layoutNo.setVisibility(View.GONE);
                    }
                } else {
                    // An empty later page leaves page incremented, so further load-more gestures
                    // keep requesting higher pages.
                    datas.addAll(data.getEntity().list);
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (page > 1) {
                    page--;
                }
                // This path hides the reload panel but does not show the empty placeholder.
                layout.setVisibility(View.GONE);
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                showFailedToast(message);


            }
        });
    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying always restarts from the first page and discards appended pages on
                // success.
                page = 1;
                loadDatas();
            }
        });

        // setOnScrollListener replaces any listener set before, rather than adding to it.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.e("videoTest", "SCROLL_STATE_IDLE");
                    autoPlayVideo(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These values are only logged by autoPlayVideo; playback decisions use the child
                // views directly.
                firstVisible = manager.findFirstVisibleItemPosition();
                totalCount = manager.getItemCount();

            }
        });

    }
    public int firstVisible = 0;
    /**
     * At 1, this limits autoPlayVideo's loop to the first child view.
     */
    public int visibleCount = 1;
    public int totalCount = 0;
    /**
     * The first attached child that holds a player decides. If at least (height − 400) pixels of
     * it are visible, it starts when idle or errored and the method returns; otherwise every video
     * is released. For example, with a 600 px player, rect.bottom 250 ≥ 200 plays, while 150
     * releases.
     */
    void autoPlayVideo(RecyclerView recyclerView) {
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount);

        for (int i = 0; i < visibleCount; i++) {
            // Rows without a video view, or child slots that are empty, are skipped rather than
            // failing.
            if (recyclerView == null || recyclerView.getChildAt(i) == null || recyclerView.getChildAt(i).findViewById(R.id.video) == null) {
                continue;
            }
            MyVideoPlayer videoPlayer = recyclerView.getChildAt(i).findViewById(R.id.video);
            Rect rect = new Rect();
            videoPlayer.getLocalVisibleRect(rect);
            int videoheight3 = videoPlayer.getHeight();
            Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight3 + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);
            if (i == 0) {
                if (rect.bottom >= videoheight3 - 400) {
                    if (videoPlayer.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.currentState == MyVideoPlayer.CURRENT_STATE_ERROR) {
                        Log.e("videoTest", videoPlayer.currentState + "======================performClick======================");
                        videoPlayer.startButton.performClick();
                        // This records the started player in application-wide state, which is
                        // cleared to null whenever all videos are released.
                        MyApplication.instance.VideoPlaying = videoPlayer;

                    }
                    // It returns even when the player is already playing, so a video that
                    // qualifies keeps running instead of being released below.
                    return;
                }
            }
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");
        // This is reached when no child qualifies, stopping any playback that scrolled out of
        // view.
        JzvdStd.releaseAllVideos();
        MyApplication.instance.VideoPlaying = null;


    }

    @Override
    protected void onPause() {
        super.onPause();
        isresum = false;
        // Clearing the flag and releasing players here keeps events and audio from acting on a
        // screen that is no longer in front.
        Jzvd.releaseAllVideos();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        // The page is raised before the request; loadDatas's failure callbacks lower it again.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the UMShareAPI social SDK so share flows started from this
        // screen can finish their callbacks.
        UMShareAPI.get(MyShipinActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
