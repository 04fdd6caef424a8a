/*
 * Shows the user's topics in two tab pages and reacts to item events posted on EventBus: delete
 * after a confirmation dialog, blacklist a video, open a download popup, and share. initView binds
 * the views and registers for events, and onDestroy unregisters. The delete, blacklist and share
 * actions serialize a small object to JSON and send it through ApiServiceSupport; a successful
 * delete or blacklist posts RefeshHome so listening screens reload. A separate download path looks
 * up a file key over plain OkHttp, then FileDownloader saves the file under external storage while
 * a progress dialog tracks it.
 */
package com.zenrenix.team.live.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.cpic.team.basetools.utils.Arith;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.SaveVideo;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.bean.VideoShareDao;
import com.zenrenix.team.live.event.DeleteItemEvent;
import com.zenrenix.team.live.event.HateVideoEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.SaveVideoEvent;
import com.zenrenix.team.live.event.ShareEvent;
import com.zenrenix.team.live.fragment.TopicListFragment;
import com.zenrenix.team.live.pop.DownLoadPop;
import com.zenrenix.team.live.pop.ShareWindow;
import com.zenrenix.team.live.request.DeleteVideoPost;
import com.zenrenix.team.live.request.SharePost;
import com.zenrenix.team.live.utils.Object2Body;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyTopicActivity extends BaseActivity{
    /**
     * These views are filled by ButterKnife.bind in initView, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Created on the first share and reused afterwards, so it keeps whatever list it was last
     * given.
     */
    private ShareWindow shareWindow;

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_mytopic);
    }

    @Override
    protected void initView() {
        // Binding must come first because registerListener and loadDatas use toolbar and
        // viewpager. Registering here is what makes the @Subscribe methods below receive events,
        // and it is undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        loadDatas();
    }

    /**
     * Both pages use the same fragment class and the same uid (an empty string if none is stored)
     * and differ only by status, "1" for the first tab and "2" for the second.
     */
    private void loadDatas() {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        Bundle b1 = new Bundle();
        Bundle b2 = new Bundle();
        b1.putString("uid", sp.getString("uid", ""));
        b2.putString("uid", sp.getString("uid", ""));
        b1.putString("status", "1");
        b2.putString("status", "2");
        pages.add(FragmentPagerItem.of("发起的话题", TopicListFragment.class, b1));
        pages.add(FragmentPagerItem.of("参与的话题", TopicListFragment.class, b2));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);
        // The limit of 3 is above the two pages that exist, so both fragments stay created when
        // the user switches tabs.
        viewpager.setOffscreenPageLimit(3);
    }


    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {
        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Nothing is sent until the user confirms; cancelling just closes the dialog. The event is
     * final so the click listener can read its id.
     */
    @Subscribe
    public void onEventMainThread(final DeleteItemEvent event) {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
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
                }).show();
    }

    @Subscribe
    public void onEventMainThread(HateVideoEvent event) {
        // When the "is_login" lookup is false or absent, the event is dropped with no message to
        // the user.
        if(sp.getBoolean("is_login",false)){
            hateAction(event);
        }
    }
    @Subscribe
    public void onEventMainThread(SaveVideoEvent event) {
        Log.e("oye","下载命令");
        // A new popup is built for each event and given that event's list.
        DownLoadPop pop = new DownLoadPop();
        pop.showPhoto(this, event.list);
    }

    /**
     * Queries a status endpoint with list.markUrl, reads the JSON as SaveVideo, and when code is 0
     * and items is not empty builds a download URL from the first item's key and passes it with
     * list.title to setVideo. A non-zero code or an empty items list ends the request without any
     * message.
     */
    private void videoRemarkRequest(final VideoListDao.VideoData.VideoList list) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://api.qiniu.com/status/get/prefop?id=" + list.markUrl)//请求的url
                .build();
        Call call = client.newCall(request);
        //加入队列 异步操作
        call.enqueue(new okhttp3.Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
                Log.e("oye", e.getMessage());
                Log.e("oye", "失败");
                showSuccessToast("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {//回调的方法执行在子线程。
                    try {
                        // A response body can be read only once, so its string is taken a single
                        // time and parsed here.
                        SaveVideo dao = new Gson().fromJson(response.body().string(), SaveVideo.class);
                        if(dao.code==0){
                            ArrayList<SaveVideo.Items> items=new ArrayList<>();
                            items=dao.items;
                            if(items.size()!=0){

                                final String url = "http://cdn.example/" + items.get(0).key;
                                // setVideo builds and shows a ProgressDialog, so it has to run on
                                // the main thread rather than on this callback's thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setVideo(list.title,url);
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
     * Saves url as <external storage>/live/<title>.mp4. The title becomes part of the path, so the
     * path is checked before any dialog or download starts.
     */
    private void setVideo(final String title, String url) {
        final String path = Environment.getExternalStorageDirectory() + "/live/"+title+".mp4";
        // For example, a title of "../x" gives <storage>/live/../x.mp4, which resolves to
        // <storage>/x.mp4 and fails the check, so the method stops with a failure toast.
        if (!isInsideDir(new File(Environment.getExternalStorageDirectory(), "live"), new File(path))) {
            showFailedToast("下载失败");
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(MyTopicActivity.this);// 创建一个ProgressDialog的实例
        progressDialog.setMessage("正在下载");// 设置ProgressDialog 的Message
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setIcon(R.mipmap.app_icon);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // The listener runs every callback on the same dialog and path captured above; only
        // progress, completed and error change what the user sees.
        final BaseDownloadTask task = FileDownloader.getImpl().create(
                url).setPath(path).setListener(new FileDownloadListener() {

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
                // The received fraction is scaled by 100 through Arith to fit the dialog's maximum
                // of 100.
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
                // The scan broadcast adds the new file to the media store so gallery apps can list
                // it without a rescan.
                Uri uri = Uri.fromFile(new File(path));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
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
        });
        task.start();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator appended to
     * the base keeps a sibling such as <storage>/live2/a.mp4 from matching the prefix
     * <storage>/live.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The whole event is serialized as the request body. The loading dialog is shown first and
     * dismissed in each of the three callbacks, so every outcome closes it.
     */
    private void hateAction(HateVideoEvent event) {
        dialog.show();
        String json = new Gson().toJson(event);
        ApiServiceSupport
                .getInstance()
                .getTaylorAction()
                .videoBlackList(Object2Body.body(json))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(None data, retrofit2.Response response) {
                        dialog.dismiss();
                        showSuccessToast("操作成功");
                        // Other subscribers to RefeshHome reload their lists so the blacklisted
                        // video disappears.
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
     * Only the id goes into the request body. This path does not show the loading dialog before
     * sending.
     */
    private void deleteAction(String id) {
        DeleteVideoPost post=new DeleteVideoPost();
        post.id=id;
        String json = new Gson().toJson(post);
        ApiServiceSupport
                .getInstance()
                .getTaylorAction()
                .VideoDelete(Object2Body.body(json))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(None data, retrofit2.Response response) {
                        showSuccessToast("删除成功");
                        // Same refresh signal as after a blacklist, so lists drop the deleted
                        // video.
                        EventBus.getDefault().post(new RefeshHome());
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showFailedToast(message);
                    }
                });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player when the activity leaves the foreground stops playback from the
        // fragments' videos.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView; without it EventBus would keep a reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ShareEvent event) {
        shareAction(event.id);
    }
    /**
     * Asks the server for share data for id; on success the returned entity goes to the share
     * window, anchored to the toolbar's title view.
     */
    private void shareAction(String id) {
        SharePost post = new SharePost();
        post.id = id;
        String json = new Gson().toJson(post);
        ApiServiceSupport
                .getInstance()
                .getTaylorAction()
                .share(Object2Body.body(json))
                .enqueue(new WrapperCallback<VideoShareDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(VideoShareDao data, retrofit2.Response response) {
                        VideoListDao.VideoData.VideoList list = data.getEntity();
                        showMoreWindow(title, list);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        showFailedToast(message);
                    }
                });
    }

    private void showMoreWindow(View parent, VideoListDao.VideoData.VideoList list) {
        // The window is created only on the first share. Every call gives it the current list
        // before showing it.
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
        }
        shareWindow.init(list);
        shareWindow.showMoreWindow(parent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI finish share flows it started in other activities.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
