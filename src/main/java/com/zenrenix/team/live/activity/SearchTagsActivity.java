/*
 * Shows videos for one tag. The tag text arrives as the "content" extra, becomes the toolbar
 * title, and is broadcast as a SearchTagVideoEvent after a single SearchTagVideoFragment is placed
 * in the frame. The activity also answers events from that list. Sharing fetches share data and
 * opens a popup on the toolbar, deleting asks for confirmation and then calls the server, hiding
 * works only for logged-in users, and saving opens a download popup.
 */
package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.bean.VideoShareDao;
import com.zenrenix.team.live.event.DeleteItemEvent;
import com.zenrenix.team.live.event.HateVideoEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.SaveVideoEvent;
import com.zenrenix.team.live.event.SearchTagVideoEvent;
import com.zenrenix.team.live.event.ShareEvent;
import com.zenrenix.team.live.fragment.SearchTagVideoFragment;
import com.zenrenix.team.live.pop.DownLoadPop;
import com.zenrenix.team.live.pop.ShareWindowDetails;
import com.zenrenix.team.live.request.DeleteVideoPost;
import com.zenrenix.team.live.request.SharePost;
import com.zenrenix.team.live.utils.Object2Body;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class SearchTagsActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.framelayout)
    FrameLayout framelayout;

    private ShareWindowDetails mMoreWindow;

    private FragmentManager mManager;
    private FragmentTransaction mTrans;
    private String content;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        content = getIntent().getStringExtra("content");

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_tagsearch);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        // Registered in initView and unregistered in onDestroy.
        EventBus.getDefault().register(this);


        // A missing extra leaves content null, which gives an empty title.
        title.setText(content);

    }

    @Override
    protected void initData() {
        mManager = getSupportFragmentManager();
        // The lookup by tag "0" prevents adding a second list fragment when the manager already
        // holds one, such as a fragment restored after the activity is recreated.
        if (mManager.findFragmentByTag("0") == null) {
            SearchTagVideoFragment videoFragment = new SearchTagVideoFragment();
            mTrans = mManager.beginTransaction();
            mTrans.add(R.id.framelayout, videoFragment, "0");
            mTrans.show(videoFragment);
            mTrans.commit();
        }
        // 300 is only the message code, and the callback ignores it. The message is sent with no
        // delay, so the tag is posted on a later turn of the main loop rather than inside
        // initData.
        handler.sendEmptyMessage(300);
    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ShareEvent event) {
        shareAction(event.id);
    }

    /**
     * Every message this handler receives posts one SearchTagVideoEvent carrying the current
     * content as the key, whatever the message holds.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            SearchTagVideoEvent event = new SearchTagVideoEvent();
            event.key = content;
            EventBus.getDefault().post(event);
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void shareAction(String id) {
        SharePost post = new SharePost();
        post.id = id;
        String json = new Gson().toJson(post);
        // Requests share data for the video id. On success the entity opens a popup anchored on
        // the toolbar; both failure paths only show a toast.
        ApiServiceSupport.getInstance().getTaylorAction().share(Object2Body.body(json)).enqueue(new WrapperCallback<VideoShareDao>() {
            @Override
            public void onHttpFailed(String msg) {
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(VideoShareDao bean, Response response) {
                VideoListDao.VideoData.VideoList videoList = bean.getEntity();
                showMoreWindow(toolbar, videoList);
            }

            @Override
            public void onFailed(int code, String msg) {
                showFailedToast(msg);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(DeleteItemEvent event) {
        // Only the confirm button calls deleteAction with the event's id, after closing the
        // dialog.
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

    @Subscribe
    public void onEventMainThread(HateVideoEvent event) {
        // The event is ignored unless the "is_login" flag in sp is true.
        if (sp.getBoolean("is_login", false)) {
            hateAction(event);
        }
    }

    @Subscribe
    public void onEventMainThread(SaveVideoEvent event) {
        // event.list must be non-null, because its description is read for the log before the
        // popup gets the list.
        Log.e("oye", "下载命令" + event.list.description);
        new DownLoadPop().showPhoto(this , event.list);
    }

    private void hateAction(HateVideoEvent event) {
        // The dialog is shown here and dismissed on every outcome. The whole event is serialized
        // as the request body.
        dialog.show();
        String json = new Gson().toJson(event);
        ApiServiceSupport.getInstance().getTaylorAction().videoBlackList(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(None bean, Response response) {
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

    private void deleteAction(String id) {
        DeleteVideoPost post = new DeleteVideoPost();
        post.id = id;
        String json = new Gson().toJson(post);
        // Only the id is sent, and no dialog is shown first.
        ApiServiceSupport.getInstance().getTaylorAction().VideoDelete(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(None bean, Response response) {

                showFailedToast("删除成功");
                // A successful delete closes this tag page, and RefeshHome then asks subscribers
                // to reload.
                finish();

                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String msg) {
                showFailedToast(msg);
            }
        });
    }

    /**
     * 显示更多的弹窗
     */
    private void showMoreWindow(View view, VideoListDao.VideoData.VideoList item) {
        // A new popup is built for each share reply, and it replaces the previous one held in
        // mMoreWindow.
        mMoreWindow = new ShareWindowDetails(this);
        mMoreWindow.init(item);
        mMoreWindow.showMoreWindow(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share SDK, so a share started from the popup
        // can get its result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
