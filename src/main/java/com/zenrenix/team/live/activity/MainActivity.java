/*
 * Hosts the app's main screen: a radio group switches between a home fragment and a mine fragment
 * in one frame, and toolbar icons open search, messages or a release popup once the is_login
 * preference is set. The activity is registered on EventBus from initView until onDestroy. Events
 * from elsewhere make it open share, category, delete-confirm and download popups, call the server
 * through Retrofit callbacks, and post RefeshHome or SelectCategoryIdEvent back out. Share,
 * delete, hide and save events are acted on only while isresume is true. Preferences hold the
 * login state, the message-badge flag and the goods URL.
 */
package com.zenrenix.team.live.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpic.team.basetools.model.LogoutEvent;
import com.cpic.team.basetools.utils.ScreenUtils;
import com.cpic.team.basetools.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.adapter.AllCategoryAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.CategoryChild;
import com.zenrenix.team.live.bean.CategoryDao;
import com.zenrenix.team.live.bean.GoodsDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.bean.VideoShareDao;
import com.zenrenix.team.live.event.DeleteItemEvent;
import com.zenrenix.team.live.event.HateVideoEvent;
import com.zenrenix.team.live.event.LoginAlertEvent;
import com.zenrenix.team.live.event.MessageGetEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.SaveVideoEvent;
import com.zenrenix.team.live.event.SelectCategoryIdEvent;
import com.zenrenix.team.live.event.ShareEvent;
import com.zenrenix.team.live.fragment.HomePageFragment;
import com.zenrenix.team.live.fragment.MineFragment;
import com.zenrenix.team.live.pop.DownLoadPop;
import com.zenrenix.team.live.pop.MoreWindow;
import com.zenrenix.team.live.pop.ShareTuiguangWindow;
import com.zenrenix.team.live.pop.ShareWindowDetails;
import com.zenrenix.team.live.request.DeleteVideoPost;
import com.zenrenix.team.live.request.SharePost;
import com.zenrenix.team.live.utils.Object2Body;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Response;

public class MainActivity extends BaseActivity {
    /*---------------------------------资源定义--------------------------------------*/
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.msg)
    ImageView msg;
    @BindView(R.id.post)
    ImageView post;

    /**
     * Release popup built by showReleasePop; every tap on the post icon replaces it with a new
     * one.
     */
    private MoreWindow moreWindow;
    /**
     * Last single-video share popup; shareAction(String) rebuilds it on each successful response.
     */
    private ShareWindowDetails mMoreWindow;

    /**
     * Last recommend share popup; the no-argument shareAction rebuilds it on each successful
     * response.
     */
    private ShareTuiguangWindow ShareshareWindow;

    /*---------------------------------数据定义--------------------------------------*/
    private ArrayList<Fragment> list = new ArrayList<>();
    private FragmentTransaction mTrans;
    private FragmentManager mManager;
    /**
     * Button whose fragment is currently shown; its tag tells onCheckedChanged which fragment to
     * hide.
     */
    private RadioButton lastButton;
    private RadioGroup rGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    /**
     * Category popup from showCategory; each call builds a fresh one.
     */
    PopupWindow pw;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it stays 0 until the
     * first press.
     */
    private long lastTime;

    /**
     * Binds the views before anything uses them and registers on EventBus, which onDestroy undoes.
     * On API 23 and up, if camera, storage read, audio or fine location is missing, it asks for
     * all six permissions listed in requestMultiplePermissions.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            int permission2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission3 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO);
            int permission4 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED
                    || permission3 != PackageManager.PERMISSION_GRANTED || permission4 != PackageManager.PERMISSION_GRANTED
                    ) {
                requestMultiplePermissions();
            }
        }


        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // loadToken only reads preferences, but loadHotUrl starts a request whose result arrives
        // later.
        loadToken();
        loadHotUrl();

    }

    AllCategoryAdapter cateadapter;


    /**
     * Fetches the goods link and stores it under goods_url. Both failure callbacks do nothing, so
     * a value stored earlier stays in place.
     */
    private void loadHotUrl() {
        ApiServiceSupport.getInstance().getTaylorAction().userInfoGoodThing().enqueue(new WrapperCallback<GoodsDao>() {
            @Override
            public void onHttpFailed(String msg) {

            }

            @Override
            public void onSuccess(GoodsDao model, Response response) {
                editor.putString("goods_url", model.getEntity().url);
                editor.commit();
            }

            @Override
            public void onFailed(int state, String msg) {

            }
        });

    }


    /**
     * Copies the stored qiniuToken into UploadToken, falling back to a fixed string when none was
     * saved.
     */
    private void loadToken() {
        UploadToken = sp.getString("qiniuToken", "ccsh");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ShareEvent msg) {
        if (isresume) {
            if (msg.type.equals("1")) {
                shareAction(msg.id);
            } else {
                shareAction();
            }
        }

    }

    //    展示分类的pop
    @Subscribe
    public void onEventMainThread(List<CategoryDao.Category> msg) {
        // Any List<CategoryDao.Category> posted on the bus lands here and opens the category
        // popup, even while the activity is paused.
        showCategory(msg);
    }


    /**
     * Shows the categories in a full-height popup at the right edge. Its width is 4/5 of the
     * screen with the division done first: for 1080 px, 1080 / 5 = 216, times 4 = 864. Selections
     * are read from the select flags of the same CategoryChild objects that are handed to the
     * adapter.
     */
    private void showCategory(final List<CategoryDao.Category> list) {

        View popView = View.inflate(this, R.layout.pop_allcategory, null);
        ScreenUtils.initScreen(this);
        pw = new PopupWindow(popView, ScreenUtils.getScreenW() / 5 * 4, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView rv = popView.findViewById(R.id.recyclerview);

//确认
        TextView ensure = popView.findViewById(R.id.ensure);

        TextView reset = popView.findViewById(R.id.reset);


        rv.setLayoutManager(new LinearLayoutManager(this));
        cateadapter = new AllCategoryAdapter(this);

        cateadapter.setDatas(list);
        rv.setAdapter(cateadapter);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);

        pw.showAtLocation(popView, Gravity.RIGHT, 0, 0);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {//pop消失的操作


            }
        });
        // Collects the id of every child with select == 1 across all categories, skipping
        // categories whose child list is null. It posts them as one SelectCategoryIdEvent and
        // closes the popup; with nothing selected, the event carries an empty list.
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> id = new ArrayList<>();
                for (CategoryDao.Category category : list) {
                    if (category.list == null) {

                    } else {
                        for (CategoryChild child : category.list) {
                            if (child.select == 1) {
                                id.add(child.id);
                            }
                        }
                    }
                }

                SelectCategoryIdEvent event = new SelectCategoryIdEvent();
                event.id = id;
                EventBus.getDefault().post(event);
                pw.dismiss();
            }
        });

        //重置
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears every child's select flag and redraws the list. Unlike ensure, it neither
                // posts an event nor closes the popup, so nothing changes elsewhere until ensure
                // is tapped.
                for (CategoryDao.Category category : list) {
                    if (category.list == null) {

                    } else {
                        for (CategoryChild child : category.list) {
                            child.select = 0;
                            cateadapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        });

    }


    /**
     * True from onResume to onPause. The share, delete, hide and save handlers check it, so those
     * events arriving while another screen is in front are dropped, not queued. It starts true, so
     * events before the first onResume are still handled.
     */
    boolean isresume = true;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isresume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isresume = true;
    }

    /**
     * Sends the id as JSON in a SharePost and, on success, opens the single-video share popup
     * anchored on the post icon. Both kinds of failure show their message as a toast.
     */
    private void shareAction(String id) {
        SharePost sp = new SharePost();
        sp.id = id;
        String json = new Gson().toJson(sp);
        ApiServiceSupport.getInstance().getTaylorAction().share(Object2Body.body(json))
                .enqueue(new WrapperCallback<VideoShareDao>() {
                    @Override
                    public void onHttpFailed(String msg) {
                        showFailedToast(msg);
                    }

                    @Override
                    public void onSuccess(VideoShareDao model, Response response) {
                        VideoListDao.VideoData.VideoList videoList = model.getEntity();
                        showMoreWindow(post, videoList);

                    }

                    @Override
                    public void onFailed(int state, String msg) {
                        showFailedToast(msg);

                    }
                });
    }

    /**
     * Requests the recommend entry with no body and shows it in the ShareTuiguangWindow popup,
     * also anchored on the post icon.
     */
    private void shareAction() {
        ApiServiceSupport.getInstance().getTaylorAction().recommend()
                .enqueue(new WrapperCallback<VideoShareDao>() {
                    @Override
                    public void onHttpFailed(String msg) {
                        showFailedToast(msg);
                    }

                    @Override
                    public void onSuccess(VideoShareDao model, Response response) {
                        VideoListDao.VideoData.VideoList videoList = model.getEntity();
                        showTuiguangWindow(post, videoList);
                    }

                    @Override
                    public void onFailed(int state, String msg) {
                        showFailedToast(msg);

                    }
                });
    }


    @Subscribe
    public void onEventMainThread(final DeleteItemEvent event) {
        // Asks for confirmation first. Only the confirm button dismisses the dialog and calls
        // deleteAction, so cancelling sends nothing.
        if (isresume) {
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
                    })
                    .show();

        }
    }

    @Subscribe
    public void onEventMainThread(final HateVideoEvent event) {
        if (isresume) {
            // Hiding a video needs the is_login flag; when it is false, the event is ignored
            // without any prompt.
            if (sp.getBoolean("is_login", false)) {
                hateAction(event);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final SaveVideoEvent event) {
        Log.e("oye", "下载命令");
        if (isresume) {
            new DownLoadPop().showPhoto(this, event.list);
        }
    }


    /**
     * Sends the whole HateVideoEvent, serialized by Gson, as the request body. The progress dialog
     * is shown before the call and dismissed in each of the three callbacks. Success posts
     * RefeshHome so that listeners reload.
     */
    private void hateAction(HateVideoEvent event) {
        String json;
        dialog.show();
        json = new Gson().toJson(event);
        ApiServiceSupport.getInstance().getTaylorAction().videoBlackList(Object2Body.body(json))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String msg) {
                        dialog.dismiss();
                        showFailedToast(msg);
                    }

                    @Override
                    public void onSuccess(None model, Response response) {
                        dialog.dismiss();
                        showFailedToast("操作成功");
                        EventBus.getDefault().post(new RefeshHome());
                    }

                    @Override
                    public void onFailed(int state, String msg) {
                        dialog.dismiss();
                        showFailedToast(msg);

                    }
                });
    }


    /**
     * Wraps the id in a DeleteVideoPost and sends it; on success it shows a toast and posts
     * RefeshHome.
     */
    private void deleteAction(String id) {
        String json;
        DeleteVideoPost post = new DeleteVideoPost();
        post.id = id;
        json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().VideoDelete(Object2Body.body(json))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String msg) {
                        dialog.dismiss();
                        showFailedToast(msg);
                    }

                    @Override
                    public void onSuccess(None model, Response response) {
                        showFailedToast("删除成功");
                        EventBus.getDefault().post(new RefeshHome());
                    }

                    @Override
                    public void onFailed(int state, String msg) {
                        showFailedToast(msg);

                    }
                });
    }


    /**
     * Each call creates a new ShareWindowDetails, fills it with the video and shows it from the
     * given view.
     */
    private void showMoreWindow(View view, VideoListDao.VideoData.VideoList videoList) {

        mMoreWindow = new ShareWindowDetails(MainActivity.this);
        mMoreWindow.init(videoList);
        mMoreWindow.showMoreWindow(view);
    }

    private void showTuiguangWindow(View view, VideoListDao.VideoData.VideoList videoList) {

        ShareshareWindow = new ShareTuiguangWindow(MainActivity.this);
        ShareshareWindow.init(videoList);
        ShareshareWindow.showMoreWindow(view);
    }

    private void showReleasePop(View view) {
        moreWindow = new MoreWindow(MainActivity.this);
        moreWindow.init();
        moreWindow.showMoreWindow(view);
    }


    /**
     * Forwards every result to UMShareAPI so the share SDK's callbacks can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not look at it.
     */
    private static final int REQUEST_CODE = 1;

    //权限请求
    @TargetApi(23)
    private void requestMultiplePermissions() {
        requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs once the system permission dialog closes, whatever the request code, and checks
        // call and storage permissions again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = getPackageManager();
            int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            int permission2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission3 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission4 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Asked again only while one of them may still be asked for: one the user has
            // declined for good is refused at once, which would ask again without end.
            if ((permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED
                    || permission3 != PackageManager.PERMISSION_GRANTED || permission4 != PackageManager.PERMISSION_GRANTED)
                    && (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
                    || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                requestMultiplePermissions();
            }
        }
    }


    /**
     * Two presses within 2000 ms finish the activity. For example, a press at t=10000 shows the
     * toast and stores 10000. A press at 11500 gives 1500 < 2000 and finishes; a press at 12500
     * instead gives 2500, so the toast shows again and lastTime becomes 12500. Since lastTime
     * starts at 0, the first press always toasts.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime < 2000) finish();
        else {
            showShortToast("再按一次退出程序");
            lastTime = currentTime;
        }
    }


    /**
     * Clears the login flag and token, then opens LoginActivity with is_loginout set.
     * NEW_TASK|CLEAR_TOP removes activities above an existing LoginActivity in its task. This
     * activity is not finished here.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent msg) {
        SharePreferenceUtils.commitBoolean("is_login", false);
        SharePreferenceUtils.commitString("token", "");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("is_loginout", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    @Subscribe
    public void onEventMainThread(LoginAlertEvent msg) {
        loginAlert();
    }

    /**
     * Creates the badge view before loadTis uses it. Only the home fragment, tagged "0", is added
     * to the frame here; the others are added on their first selection in registerListener.
     * Checking rbtn00 makes the radio group match the fragment already shown.
     */
    @Override
    protected void initData() {
        badgeView = new QBadgeView(this);
        loadTis();
        rGroup = findViewById(R.id.activity_main_rgroup);
        lastButton = findViewById(R.id.activity_main_rbtn00);
        list.add(new HomePageFragment());
        list.add(new MineFragment());
        mManager = getSupportFragmentManager();
        mTrans = mManager.beginTransaction();
        mTrans.add(R.id.activity_main_framlayout, list.get(0), "0");
        mTrans.show(list.get(0));
        mTrans.commit();
        rGroup.check(R.id.activity_main_rbtn00);


    }


    @Subscribe
    public void onEventMainThread(MessageGetEvent msg) {
        // Stores the event's flag as "tis" and redraws the badge, so the badge state survives
        // restarts through preferences.
        editor.putBoolean("tis", msg.type);
        editor.commit();
        loadTis();

    }

    QBadgeView badgeView;

    /**
     * Binds the badge to the message icon with zero text size and 5 dp padding. It sets number 1
     * when tis is true and 0 otherwise.
     */
    private void loadTis() {
        if (sp.getBoolean("tis", false)) {
            badgeView.bindTarget(msg).setBadgeTextSize(0, false).setBadgePadding(5, true).setBadgeNumber(1);
        } else {
            badgeView.bindTarget(msg).setBadgeTextSize(0, false).setBadgePadding(5, true).setBadgeNumber(0);
        }
    }


    /**
     * Uses rGroup and lastButton from initData and the views bound by ButterKnife, so it must run
     * after both.
     */
    @Override
    protected void registerListener() {
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtn = findViewById(checkedId);
                int choice = Integer.parseInt(radioBtn.getTag().toString());
                int lastChoice = Integer.parseInt(lastButton.getTag().toString());
                android.support.v4.app.Fragment fgFromStack = mManager.findFragmentByTag("" + choice);//根据点击的按钮 获取所要切换的fragment。
                mTrans = mManager.beginTransaction();
                // Switching from tag 0 to tag 1 the first time: findFragmentByTag("1") is null, so
                // MineFragment is added under tag "1", shown, and HomePageFragment is hidden.
                // Later switches find the fragment and only show and hide. A new transaction is
                // begun each time because a committed one cannot be reused.
                if (fgFromStack == null) mTrans.add(R.id.activity_main_framlayout, list.get(choice), "" + choice);
                mTrans.show(list.get(choice));
                mTrans.hide(list.get(lastChoice));
                mTrans.commit();
                lastButton = radioBtn;
            }
        });
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the login flag, it posts LoginAlertEvent, which this activity handles
                // itself by calling loginAlert; otherwise it opens the release popup.
                if (!sp.getBoolean("is_login", false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                } else {
                    showReleasePop(v);
                }

            }
        });
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the post icon; logged-in users go to MyMessageActivity.
                if (!sp.getBoolean("is_login", false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                } else {
                    Intent intent = new Intent(MainActivity.this, MyMessageActivity.class);
                    startActivity(intent);
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Writes nothing and does not call the superclass, so no view or fragment state goes into the
     * bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

}
