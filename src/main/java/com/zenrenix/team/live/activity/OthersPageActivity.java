/*
 * Shows another user's profile page: it loads that user's profile and follow state, fills the
 * collapsing header, and builds three tabs that all receive the same argument bundle. The target
 * id comes from the intent and the viewer's uid from shared preferences; both go into each profile
 * and follow request. The `login` field holds the loaded profile. Click handlers read it, and the
 * follow and blacklist calls write their new state back into it so the next click sends the
 * current value. While the activity exists it also receives EventBus events: one to hide a video
 * for a logged-in viewer, and one to show a download popup. A two-step download path resolves a
 * processed file from a status endpoint and saves it under the external `live` folder, with a
 * progress dialog.
 */
package com.zenrenix.team.live.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cpic.team.basetools.utils.Arith;
import com.cpic.team.basetools.utils.ScreenUtils;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.FocusDao;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.SaveVideo;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.event.HateVideoEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.RefreshFocusEvent;
import com.zenrenix.team.live.event.SaveVideoEvent;
import com.zenrenix.team.live.fragment.MyPost2Fragment;
import com.zenrenix.team.live.fragment.OtherYingXiangFragment;
import com.zenrenix.team.live.fragment.TopicListFragment;
import com.zenrenix.team.live.pop.DownLoadPop;
import com.zenrenix.team.live.pop.PhotoPop2;
import com.zenrenix.team.live.pop.ShareWindow;
import com.zenrenix.team.live.request.BlackPost;
import com.zenrenix.team.live.request.FocusInPost;
import com.zenrenix.team.live.request.UserInfoPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.view.ScreenUtil;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class OthersPageActivity extends BaseActivity {

    /**
     * The view fields below are injected by ButterKnife.bind in initView. They stay null until
     * that call, so initView must run before initData, registerListener or any request callback
     * touches them.
     */
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.is_focus)
    TextView isFocus;
    @BindView(R.id.focus)
    TextView focus;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.liu)
    TextView liu;
    @BindView(R.id.intro)
    TextView intro;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.lin_content)
    LinearLayout linContent;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.ccid)
    TextView ccid;
    @BindView(R.id.qianming)
    TextView qianming;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.phone)
    ImageView phone;


    /**
     * The target user's id, read from the intent extra "id". It is sent as focusUid in the profile
     * and follow requests. If the extra is absent, getStringExtra returns null.
     */
    private String id;
    /**
     * The viewed user's profile. It is null until the profile request succeeds. focusAction and
     * blackStatus update its focusStatus and blackStatus fields so that later clicks send the
     * latest state.
     */
    public LoginDao.Login login;
    /**
     * Created once, on the first showMoreWindow call. Only the video passed on that first call is
     * given to init.
     */
    private ShareWindow shareWindow;
    /**
     * The blacklist popup. showLahei rebuilds it on every call, and each blacklist callback
     * dismisses it only if it is still showing.
     */
    PopupWindow pw;
    TextView cancel;
    TextView laHei;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // Runs before the request is built, because loadDatas and focusAction both send this id as
        // focusUid.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_otherspage);
    }

    @Override
    protected void initView() {
        // Binding comes first so that view fields exist. Registering here pairs with the
        // unregister in onDestroy, so the @Subscribe methods below receive events only between
        // these two points.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The alpha byte 00 makes the expanded title fully transparent. The name therefore shows
        // only in the collapsed bar, where it is black.
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);
        loadDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Serialises a UserInfoPost (the viewer uid, or "" when no uid is stored, plus the target id)
     * with Gson, wraps it as a request body and enqueues it. The header and tabs are built only in
     * onSuccess, so after a failure the pager has no adapter and `login` stays null.
     */
    private void loadDatas() {
        UserInfoPost userInfoPost = new UserInfoPost();
        userInfoPost.userId = sp.getString("uid", "");
        userInfoPost.focusUid = id;
        String loginJsonStr = new Gson().toJson(userInfoPost);
        RequestBody bodyLogin = Object2Body.body(loginJsonStr);
        ApiServiceSupport.getInstance().getTaylorAction().selectUserInfoAndFocus(bodyLogin).enqueue(new WrapperCallback<LoginDao>() {

            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
            }

            @Override
            public void onSuccess(LoginDao loginDao, Response response) {
                // Keep the entity, because focusAction, blackStatus and every click handler read
                // it afterwards.
                login = loginDao.getEntity();
                name.setText(login.name);
                ccid.setText("从此ID：" + login.ccId);
                Glide.with(OthersPageActivity.this)
                        .load(login.avatar)
                        .error(R.mipmap.empty_photo)
                        .into(civ);
                focus.setText("关注  " + login.focusNumber);
                fans.setText("粉丝  " + login.fansNumber);
                liu.setText("浏览量  " + login.views);
                // An empty role hides the intro line; any other value shows it. The text is set in
                // both cases.
                if (login.role.equals("")) {
                    intro.setVisibility(View.GONE);
                } else {
                    intro.setVisibility(View.VISIBLE);
                }
                intro.setText(login.role);
                // An empty signature is replaced by the placeholder text in grey #999999. A real
                // signature is shown in near-white #FFFEFE.
                if (login.personalityLabel.equals("")) {
                    qianming.setText("本宝宝很懒~什么也没写");
                    qianming.setTextColor(Color.parseColor("#999999"));
                } else {
                    qianming.setText(login.personalityLabel);
                    qianming.setTextColor(Color.parseColor("#FFFEFE"));
                }
                // A displayPhone of 0 hides the call button. Any other value shows it. focusAction
                // repeats this check after a follow.
                if (login.displayPhone == 0) {
                    phone.setVisibility(View.GONE);
                } else {
                    phone.setVisibility(View.VISIBLE);
                }

                // A focusStatus of 1 means following and 2 means mutual; both use the
                // shape_focused background. Every other value, such as 0, shows the "+ 关注" button
                // with shape_focus.
                if (login.focusStatus == 1) {
                    //已关注
                    isFocus.setText("已关注");
                    isFocus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_focused));
                } else if (login.focusStatus == 2) {
                    //互相关注
                    isFocus.setText("互相关注");
                    isFocus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_focused));
                } else {
                    // +关注
                    isFocus.setText("+ 关注");
                    isFocus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_focus));
                }

                // All three tabs receive the same Bundle instance. It carries counts and uid as
                // strings, focusStatus as an int, and the string "1" under status.
                FragmentPagerItems pages = new FragmentPagerItems(OthersPageActivity.this);
                Bundle bundleDongTai = new Bundle();
                bundleDongTai.putString("collectedCount", login.collectedCount);
                bundleDongTai.putString("praiseCount", login.praiseCount);
                bundleDongTai.putString("uid", login.uid);
                bundleDongTai.putInt("focusStatus", login.focusStatus);
                bundleDongTai.putString("status", "1");
                pages.add(FragmentPagerItem.of("动态", MyPost2Fragment.class, bundleDongTai));
                pages.add(FragmentPagerItem.of("话题", TopicListFragment.class, bundleDongTai));
                pages.add(FragmentPagerItem.of("关于TA", OtherYingXiangFragment.class, bundleDongTai));
                FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                        getSupportFragmentManager(), pages);
                viewpager.setAdapter(adapter);
                viewpagertab.setViewPager(viewpager);
                // With three pages and a limit of 3, every tab fragment is kept alive once created
                // instead of being rebuilt when the user swipes.
                viewpager.setOffscreenPageLimit(3);
            }

            @Override
            public void onFailed(int code, String message) {
                showFailedToast(message);
            }

        });
    }

    /**
     * Sends the current focusStatus and lets the response decide the new one; the toggle is not
     * computed here. For example, if status 1 is sent and the entity returns 0, the button goes
     * back to "+ 关注" and the phone button is hidden. The value is written into login.focusStatus
     * so the next tap sends it.
     */
    private void focusAction(int focusStatus) {
        FocusInPost focusInPost = new FocusInPost();
        focusInPost.userId = sp.getString("uid", "");
        focusInPost.focusUid = id;
        focusInPost.focusStatus = focusStatus;
        String focusJsonStr = new Gson().toJson(focusInPost);
        RequestBody bodyFocus = Object2Body.body(focusJsonStr);
        ApiServiceSupport.getInstance().getTaylorAction().userFocus(bodyFocus).enqueue(new WrapperCallback<FocusDao>() {

            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
            }

            @Override
            public void onSuccess(FocusDao focusDao, Response response) {

                // Only 0, 1 and 2 change the UI. Any other returned value leaves the button as it
                // was, but the refresh events below are still posted.
                if (focusDao.getEntity().focusStatus == 1) {
                    //关注
                    login.focusStatus = 1;
                    isFocus.setText("已关注");
                    isFocus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_focused));
                    if (login.displayPhone == 0) {
                        phone.setVisibility(View.GONE);
                    } else {
                        phone.setVisibility(View.VISIBLE);
                    }
                } else if (focusDao.getEntity().focusStatus == 0) {
                    //取消关注
                    login.focusStatus = 0;
                    isFocus.setText("+ 关注");
                    isFocus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_focus));
                    // After an unfollow the call button is always hidden, whatever displayPhone
                    // says.
                    phone.setVisibility(View.GONE);
                } else if (focusDao.getEntity().focusStatus == 2) {
                    login.focusStatus = 2;
                    isFocus.setText("互相关注");
                    isFocus.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_focused));
                    if (login.displayPhone == 0) {
                        phone.setVisibility(View.GONE);
                    } else {
                        phone.setVisibility(View.VISIBLE);
                    }
                }
                // Posted after every successful follow call, so subscribers elsewhere reload
                // follow lists and the home feed.
                EventBus.getDefault().post(new RefreshFocusEvent());
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String message) {
                showFailedToast(message);
            }

        });
    }

    @Override
    protected void registerListener() {
        // The offset i is 0 when the app bar is fully expanded and grows more negative as it
        // collapses.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Log.e("oye", i + "");
                // The header content stays visible down to an offset of -500 px. At -600, for
                // example, it becomes INVISIBLE, which keeps its layout space so the bar does not
                // jump.
                if (i > -500) {
                    linContent.setVisibility(View.VISIBLE);
                } else {
                    linContent.setVisibility(View.INVISIBLE);
                }
            }
        });
        isFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the profile has loaded, because the request needs
                // login.focusStatus.
                if (login == null) {
                    return;
                }
                focusAction(login.focusStatus);
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming builds a tel: URI from login.phone and uses ACTION_DIAL. That opens
                // the dialer with the number filled in rather than placing the call.
                new SweetAlertDialog(OthersPageActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("拨打电话")
                        .setContentText("是否拨打:" + login.phone)
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + login.phone));

                                // NEW_TASK starts the dialer in its own task, separate from this
                                // activity's stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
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
                // The share icon opens the blacklist popup instead of sharing. It passes the
                // current login.blackStatus so the popup shows the right action.
                showLahei(login.blackStatus);
            }
        });

        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The followers list is opened for login.uid, the loaded profile's uid, rather
                // than the intent id.
                Intent intent = new Intent(OthersPageActivity.this, FansActivity.class);
                intent.putExtra("id", login.uid);
                startActivity(intent);
            }
        });
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The following list is also opened for login.uid.
                Intent intent = new Intent(OthersPageActivity.this, FocusActivity.class);
                intent.putExtra("id", login.uid);
                startActivity(intent);
            }
        });

        civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar goes into a single-element list, and the viewer opens at index 0.
                ArrayList<String> urls = new ArrayList<>();
                urls.add(login.avatar);
                PhotoPop2.showPhoto(OthersPageActivity.this, 0, urls);
            }
        });
    }

    /**
     * Builds a fresh popup 120 dp wide from pop_black. A blackStatus of 0 labels the action
     * "拉黑TA"; any other value labels it "取消拉黑". The parameter is final and captured by the click
     * listener, so the request sends the status the popup was built with, even if login changes
     * later.
     */
    private void showLahei(final int blackStatus) {

        View view = View.inflate(this, R.layout.pop_black, null);
        ScreenUtils.initScreen(this);
        pw = new PopupWindow(view, ScreenUtil.dip2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        laHei = view.findViewById(R.id.lahei);
        cancel = view.findViewById(R.id.cancel);
        if (blackStatus == 0) {
            laHei.setText("拉黑TA");
        } else {
            laHei.setText("取消拉黑");
        }
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // The negative x offset moves the popup 100 dp to the left of the share icon's left edge,
        // directly under it.
        pw.showAsDropDown(share, -ScreenUtil.dip2px(this, 100), 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        laHei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blackStatus(blackStatus);
            }
        });
    }

    /**
     * Shows the progress dialog, then sends login.uid and the current status as a string. For
     * example, when "0" is sent, success sets login.blackStatus to 1, so the next popup offers
     * "取消拉黑". Every callback dismisses both the dialog and the popup.
     */
    private void blackStatus(final int blackStatus) {
        dialog.show();
        final BlackPost blackPost = new BlackPost();
        // Uses the loaded profile's uid, so this call depends on `login` already being set.
        blackPost.blackUserId = login.uid;
        blackPost.blackStatus = blackStatus + "";
        String fenxiangStr = new Gson().toJson(blackPost);
        RequestBody bodyFenXiang = Object2Body.body(fenxiangStr);
        ApiServiceSupport.getInstance().getTaylorAction().BlackList(bodyFenXiang).enqueue(new WrapperCallback<None>() {

            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                if (pw != null) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                }
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                if (pw != null) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                }
                // A sent status of 1 means the user was blocked and is now unblocked, so the local
                // value becomes 0. Any other sent value becomes 1.
                if (blackStatus == 1) {
                    showSuccessToast("已解除黑名单");
                    login.blackStatus = 0;
                } else {
                    showSuccessToast("拉黑成功");
                    login.blackStatus = 1;
                }
                // Home is refreshed after both block and unblock, so subscribers there can update
                // what they show.
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String message) {
                if (pw != null) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                }
                dialog.dismiss();
                showFailedToast(message);
            }

        });
    }

    /**
     * The event is handled only when the is_login preference is true. Otherwise it is dropped
     * without any message.
     */
    @Subscribe
    public void onEventMainThread(HateVideoEvent event) {
        if (sp.getBoolean("is_login", false)) {
            hateAction(event);
        }
    }

    /**
     * Only passes the event's video item to DownLoadPop; no download starts here.
     */
    @Subscribe
    public void onEventMainThread(final SaveVideoEvent event) {
        Log.e("oye", "下载命令");
        DownLoadPop downLoadPop = new DownLoadPop();
        downLoadPop.showPhoto(OthersPageActivity.this, event.list);
    }

    /**
     * Asks a status endpoint about the video's markUrl on an OkHttp background thread. A
     * successful reply with code 0 and at least one item yields a download URL built from the
     * first item's key. Any failure ends in a "下载失败" toast, except an IOException while reading
     * the body, which is only printed.
     */
    private void videoRemarkRequest(final VideoListDao.VideoData.VideoList list) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url("http://api.qiniu.com/status/get/prefop?id=" + list.markUrl).build();
        client.newCall(request).enqueue(new Callback() {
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

                        // body().string() consumes the response stream, so it is read exactly
                        // once, here.
                        SaveVideo saveVideo = new Gson().fromJson(response.body().string(), SaveVideo.class);

                        if (saveVideo.code == 0) {
                            final ArrayList<SaveVideo.Items> items = saveVideo.items;
                            // Only the first item is used. An empty list ends the flow with no
                            // message.
                            if (items.size() != 0) {
                                final String url = "http://media-cdn.example/" + items.get(0).key;
                                // OkHttp calls onResponse off the main thread, and setVideo
                                // creates and shows a ProgressDialog. It must therefore run on the
                                // UI thread.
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
     * Saves the file as <external storage>/live/<title>.mp4 through FileDownloader, with a 0–100
     * progress dialog. The title comes from the video data, so the path is checked first. For
     * example, a title of "../x" resolves to <storage>/x.mp4, which lies outside live/, so it is
     * rejected with a failure toast.
     */
    private void setVideo(String title, String url) {
        final String path = Environment.getExternalStorageDirectory() + "/live/" + title + ".mp4";
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "live"), new File(path))) {
            showFailedToast("下载失败");
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(OthersPageActivity.this);

        progressDialog.setMessage("正在下载");
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setIcon(R.mipmap.app_icon);

        //是否设置这个进度条可以被取消 点击后退(back)键后消失进度条
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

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
                        // Converts the byte counts to a percentage: 250000 of 1000000 bytes gives
                        // 0.25, which times 100 is 25.
                        progressDialog.setProgress((int) (Arith.mul(Arith.div(soFarBytes, totalBytes), 100)));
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
                        // After the toast, the media-scanner broadcast makes the new file visible
                        // to gallery and player apps.
                        showSuccessToast("保存成功至" + path);
                        Uri data = Uri.fromFile(new File(path));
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
                        // On error the dialog is closed and the error is logged. The partial file
                        // is left to FileDownloader.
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
     * Canonical paths resolve ".." segments and symbolic links before the comparison. The trailing
     * separator stops a sibling from matching: for a base of /sdcard/live the prefix is
     * "/sdcard/live/", so /sdcard/live2/a.mp4 fails. Failing to resolve either path counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Serialises the event object itself as the request JSON. On success it posts RefeshHome so
     * the home feed reloads. The progress dialog is dismissed on all three outcomes.
     */
    private void hateAction(HateVideoEvent videoEvent) {
        dialog.show();

        String hateStr = new Gson().toJson(videoEvent);
        RequestBody bodyHate = Object2Body.body(hateStr);
        ApiServiceSupport.getInstance().getTaylorAction().videoBlackList(bodyHate).enqueue(new WrapperCallback<None>() {

            @Override
            public void onHttpFailed(String message) {
                dialog.dismiss();
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                showFailedToast("操作成功");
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
     * Reuses a single ShareWindow. Later calls only re-show it at the given anchor and do not
     * re-initialise it with their video.
     */
    private void showMoreWindow(View view, VideoListDao.VideoData.VideoList video) {
        if (shareWindow == null) {
            shareWindow = new ShareWindow(OthersPageActivity.this);
            shareWindow.init(video);
        }
        shareWindow.showMoreWindow(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Passes activity results on to UMShareAPI so the share SDK can finish its callbacks for any
     * share started from this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
