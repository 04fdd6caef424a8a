/*
 * Shows the signed-in user's profile page: a collapsing header filled from a user-info request,
 * over a three-tab pager whose fragments all receive the same uid and status bundle. Setup is
 * split across the BaseActivity hooks loadXml, initView, initData and registerListener, and the
 * view fields are usable only after initView has bound them. The profile fetched by loadDatas is
 * kept in login, which the avatar and phone handlers read, and it is also posted on EventBus.
 * EventBus events from elsewhere trigger a profile reload, a delete confirmation, a blacklist
 * request or a download popup, and setVideo streams a file to external storage behind a progress
 * dialog.
 */
package com.zenrenix.team.live.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.SaveVideo;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.event.ChangeNameEvent;
import com.zenrenix.team.live.event.DeleteItemEvent;
import com.zenrenix.team.live.event.HateVideoEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.RefreshPersonEvent;
import com.zenrenix.team.live.event.SaveVideoEvent;
import com.zenrenix.team.live.fragment.MyPost2Fragment;
import com.zenrenix.team.live.fragment.MyYingXiangFragment;
import com.zenrenix.team.live.fragment.TopicListFragment;
import com.zenrenix.team.live.pop.DownLoadPop;
import com.zenrenix.team.live.pop.PhotoPop2;
import com.zenrenix.team.live.pop.ShareWindow;
import com.zenrenix.team.live.request.DeleteVideoPost;
import com.zenrenix.team.live.request.UserInfoPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.socialize.UMShareAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * @class describe 我的页面
 */
public class MyPageNewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.intro)
    TextView intro;
    @BindView(R.id.lin_content)
    LinearLayout linContent;
    @BindView(R.id.phone)
    ImageView phone;
    @BindView(R.id.is_focus)
    TextView isFocus;
    @BindView(R.id.qianming)
    TextView qianming;
    @BindView(R.id.focus)
    TextView focus;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.ccid)
    TextView ccid;
    @BindView(R.id.liu)
    TextView liu;

    /**
     * Last profile returned by loadDatas; null until the first request succeeds, which is why the
     * avatar and phone handlers check it before use.
     */
    private LoginDao.Login login;
    /**
     * Share panel created on the first showMoreWindow call and reused by every later call.
     */
    private ShareWindow shareWindow;


    /**
     * Reads nothing from the launching intent; the uid used on this page comes from sp instead.
     */
    @Override
    protected void getIntentData(Bundle intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_mypage);
    }

    @Override
    protected void initView() {
        // Fills every @BindView field through MyPageNewActivity_ViewBinding; before this call all
        // of them are null, so no view may be touched earlier.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The title stays hidden while the header is expanded and turns black once the toolbar
        // collapses, so the header's own name view is the label in the expanded state.
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));//全透明
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        Bundle bundle = new Bundle();

        // One bundle is shared by all three tabs; a missing uid in sp becomes an empty string,
        // which reaches each fragment and loadDatas alike.
        bundle.putString("uid", sp.getString("uid", ""));
        bundle.putString("status", "1");
        pages.add(FragmentPagerItem.of("动态", MyPost2Fragment.class, bundle));
        pages.add(FragmentPagerItem.of("话题", TopicListFragment.class, bundle));
        pages.add(FragmentPagerItem.of("关于我", MyYingXiangFragment.class, bundle));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewpager.setAdapter(adapter);

        viewpagertab.setViewPager(viewpager);
        // With only three pages, a limit of 3 keeps all of them in memory, so swiping between tabs
        // never destroys a page.
        viewpager.setOffscreenPageLimit(3);
        loadDatas();
        // Pairs with the unregister in onDestroy; without registration none of the @Subscribe
        // handlers below would fire.
        EventBus.getDefault().register(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity and drops EventBus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A name change, like a person refresh below, re-fetches the whole profile rather than
     * patching single fields.
     */
    @Subscribe
    public void onEventMainThread(ChangeNameEvent event) {
        loadDatas();
    }

    @Subscribe
    public void onEventMainThread(RefreshPersonEvent event) {
        loadDatas();
    }


    /**
     * Requests the current user's profile with a JSON body holding only userId, showing the shared
     * progress dialog until one of the three callbacks runs; each callback dismisses it, and only
     * onSuccess touches the views.
     */
    private void loadDatas() {
        UserInfoPost post = new UserInfoPost();
        post.userId = sp.getString("uid", "");
        String json = new Gson().toJson(post);
        dialog.show();
        ApiServiceSupport.getInstance().getTaylorAction().userInfo(
                Object2Body.body(json)).enqueue(new WrapperCallback<LoginDao>() {
            @Override
            public void onHttpFailed(String errorMsg) {
                dialog.dismiss();
                showFailedToast(errorMsg);
            }

            @Override
            public void onSuccess(LoginDao result, Response response) {
                dialog.dismiss();
                // Stored before any view update so later click handlers see the newest profile.
                login = result.getEntity();
                name.setText(login.name);
                ccid.setText("从此ID：" + login.ccId);
                // isDestroyed exists only from API 17, so older devices skip the check; returning
                // here leaves avatar, counts, role and signature unchanged while name and ccid are
                // already set, and avoids Glide.with, which throws for a destroyed activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (MyPageNewActivity.this.isDestroyed()) {
                        return;
                    }
                }
                Glide.with(MyPageNewActivity.this).load(login.avatar).error(R.mipmap.empty_photo).into(civ);
                focus.setText("关注  " + login.focusNumber);

                fans.setText("粉丝  " + login.fansNumber);
                liu.setText("浏览量  " + login.views);
                // An empty role hides the intro line; the text is set in both cases so the view is
                // current whenever it becomes visible again.
                if (login.role.equals("")) {
                    intro.setVisibility(View.GONE);

                } else {
                    intro.setVisibility(View.VISIBLE);
                }
                intro.setText(login.role);

                // An empty signature shows a grey placeholder, a filled one near-white text; both
                // branches set the colour because a reload may switch from one case to the other.
                if (login.personalityLabel.equals("")) {
                    qianming.setText("本宝宝很懒~什么也没写");
                    qianming.setTextColor(Color.parseColor("#999999"));
                } else {
                    qianming.setText(login.personalityLabel);
                    qianming.setTextColor(Color.parseColor("#FFFEFE"));
                }
                // Posts the Login entity itself on EventBus, so any subscriber to that type
                // receives each freshly loaded profile.
                EventBus.getDefault().post(login);
            }

            @Override
            public void onFailed(int code, String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }
        });
    }

    @Override
    protected void registerListener() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Log.e("oye", "" + i);
                // The offset is 0 when fully expanded and grows more negative as the app bar
                // collapses; at i = -520 the header content becomes INVISIBLE, which hides it but
                // keeps its space, so the layout does not jump.
                if (i > -500) {
                    linContent.setVisibility(View.VISIBLE);
                } else {
                    linContent.setVisibility(View.INVISIBLE);
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // These screens are opened with plain startActivity, so no result comes back; the header
        // refreshes only through the EventBus handlers above.
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPageNewActivity.this, MyInfoActivity.class);
                startActivity(intent);
            }
        });

        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPageNewActivity.this, FansActivity.class);
                startActivity(intent);
            }
        });
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPageNewActivity.this, FocusActivity.class);
                startActivity(intent);
            }
        });
        civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the profile has loaded are ignored; the viewer gets a one-item list
                // with the avatar at index 0.
                if (login != null) {

                    ArrayList<String> list = new ArrayList<>();
                    list.add(login.avatar);
                    PhotoPop2.showPhoto(MyPageNewActivity.this, 0, list);
                }
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded profile there is no number to show, so the tap does nothing.
                if (login == null) {
                    return;
                }
                new SweetAlertDialog(MyPageNewActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("拨打电话")
                        .setContentText("是否拨打:" + login.phone)
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // ACTION_DIAL only fills in the dialer and needs no call
                                // permission; the number is read at confirm time, from whatever
                                // login holds then.
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + login.phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
            }
        });
    }


    /**
     * Asks for confirmation before deleting the video with event.id; event is final so the confirm
     * listener can read it after this method returns.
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
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        deleteAction(event.id);
                    }
                })
                .show();
    }

    /**
     * Blacklist requests are dropped silently unless sp holds is_login as true.
     */
    @Subscribe
    public void onEventMainThread(HateVideoEvent event) {
        if (sp.getBoolean("is_login", false))
            hateAction(event);
    }

    /**
     * Hands the event's list to DownLoadPop; this activity only opens the popup.
     */
    @Subscribe
    public void onEventMainThread(SaveVideoEvent event) {
        Log.e("oye", "下载命令");
        new DownLoadPop().showPhoto(this, event.list);
    }


    /**
     * Asks the media service for the processing status of list.markUrl; when the reply parses with
     * code 0 and has at least one item, a download URL is built from the first item's key and
     * setVideo starts. OkHttp runs its callbacks on a background thread, which is why setVideo is
     * posted through runOnUiThread.
     */
    private void videoRemarkRequest(final VideoListDao.VideoData.VideoList list) {
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("http://api.qiniu.com/status/get/prefop?id=" + list.markUrl)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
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
                        Gson gson = new Gson();
                        SaveVideo video = gson.fromJson(response.body().string(), SaveVideo.class);
                        //成功调用七牛接口
                        if (video.code == 0) {
                            String url;

                            ArrayList<SaveVideo.Items> items = new ArrayList<>();
                            items = video.items;
                            // An empty items list ends without any toast; only the item at index 0
                            // is ever downloaded.
                            if (items.size() != 0) {
                                url = "http://media.example/" + items.get(0).key;
                                MyPageNewActivity.this.runOnUiThread(new Runnable() {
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
                    // 七牛云接口请求失败
                    showSuccessToast("下载失败");
                }
            }
        });
    }

    /**
     * 下载接口
     *
     * @param title 视频名称
     * @param url   下载地址
     */
    private void setVideo(String title, String url) {
        // Shows a cancelable horizontal progress dialog on a 0..100 scale, then downloads url with
        // FileDownloader to live/<title>.mp4 under external storage; the listener callbacks drive
        // and close the dialog.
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
        // Final so the completed callback can report and scan the same file it wrote.
        final String path = Environment.getExternalStorageDirectory() + "/live/" + title + ".mp4";
        FileDownloader.getImpl().create(url).setPath(path).
                setListener(new FileDownloadListener() {
                    // Only completed and error dismiss the dialog; pending, connected, paused,
                    // retry, blockComplete and warn just log or do nothing, so the dialog stays up
                    // through them.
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
                        // The int cast truncates toward zero, so the bar advances in whole steps
                        // within the 0..100 range set by setMax.
                        int progress = (int) Arith.mul(Arith.div(soFarBytes, totalBytes), 100.0);
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.e("oye", "blockComplete");
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        Log.e("oye", "retry");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.e("oye", "下载成功");
                        progressDialog.dismiss();
                        showSuccessToast("保存成功至" + path);
                        // The scanner broadcast makes the new mp4 visible to gallery apps without
                        // waiting for a full media scan.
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
                }).start();

    }

    /**
     * 拉黑视频
     *
     * @param event
     */
    private void hateAction(final HateVideoEvent event) {
        // Sends the whole HateVideoEvent as JSON, so the event's fields form the request body; on
        // success RefeshHome is posted for any subscriber to reload.
        dialog.show();
        String json = new Gson().toJson(event);
        ApiServiceSupport.getInstance().getTaylorAction().videoBlackList(
                Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String errorMsg) {
                dialog.dismiss();
                showFailedToast(errorMsg);
            }

            @Override
            public void onSuccess(None result, Response response) {
                dialog.dismiss();
                showFailedToast("操作成功");
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }
        });
    }

    /**
     * Sends a JSON body holding only the id; unlike hateAction it shows no progress dialog, and on
     * success it also posts RefeshHome.
     */
    private void deleteAction(String id) {
        DeleteVideoPost post = new DeleteVideoPost();
        post.id = id;
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().VideoDelete(
                Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String errorMsg) {
                dialog.dismiss();
                showFailedToast(errorMsg);
            }

            @Override
            public void onSuccess(None result, Response response) {
                showFailedToast("删除成功");
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String msg) {
                showFailedToast(msg);
            }
        });
    }


    /**
     * 打开分享面板
     *
     * @param view
     */
    private void showMoreWindow(View view, VideoListDao.VideoData.VideoList list) {
        // The window is created and initialised with the list from the first call; later calls
        // reuse it, ignore their list argument and just show it anchored to view.
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
            shareWindow.init(list);
        }
        shareWindow.showMoreWindow(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so share flows started through the Umeng
        // SDK receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
