/*
 * Shows one topic passed in through the intent and the paged list of viewpoints under it, and
 * opens a comment sheet for any one viewpoint. initData fills the header, the @-mention text, the
 * pictures or video and the viewpoint list from the topic field, so it relies on getIntentData
 * having stored that topic first. The overflow menu reports, collects, deletes or shares the
 * topic, and the reply button opens the reply screen for logged-in users. EventBus events coming
 * back from the adapters and other screens open the sheet, aim the next post at a comment or a
 * reply, confirm deletions and reload lists. The sheet shares comment_id, replay_id, video_id and
 * commentpage with the post and load methods: an empty comment_id means the next send is a new
 * comment, and a non-empty one means a reply.
 */
package com.zenrenix.team.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cpic.team.basetools.view.MyGridView;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.adapter.CommentTopicAdapter;
import com.zenrenix.team.live.adapter.PointAdapter;
import com.zenrenix.team.live.adapter.TopicPicAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.AppManager;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.CommentNewDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.PointListDao;
import com.zenrenix.team.live.bean.ShareTopicDao;
import com.zenrenix.team.live.bean.TopicListDao;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.event.ComentDeletEvent;
import com.zenrenix.team.live.event.ComentEvent;
import com.zenrenix.team.live.event.ComentReplyEvent;
import com.zenrenix.team.live.event.LoginAlertEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.RefreshEvent;
import com.zenrenix.team.live.event.ReplyTopicEvent;
import com.zenrenix.team.live.pop.ShareTopicWindow;
import com.zenrenix.team.live.request.CollectTopicPost;
import com.zenrenix.team.live.request.CommentPost;
import com.zenrenix.team.live.request.CommentReplayPost;
import com.zenrenix.team.live.request.CommetPost;
import com.zenrenix.team.live.request.DeleteCommetPost;
import com.zenrenix.team.live.request.PointListPost;
import com.zenrenix.team.live.request.SharePost;
import com.zenrenix.team.live.request.topPoint;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.model.UserModel;
import com.yuyh.library.BubblePopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.shaohui.bottomdialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class TopicDetailsActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.titletv)
    TextView titletv;
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.zhiwei)
    TextView zhiwei;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    RichTextView content;
    @BindView(R.id.mgv)
    MyGridView mgv;
    @BindView(R.id.video)
    MyVideoPlayer video;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.guandianshu)
    TextView guandianshu;
    @BindView(R.id.youhuashuo)
    LinearLayout youhuashuo;
    /**
     * The topic under display, read from the "data" extra. Nearly every method reads it, and
     * collectAction flips its collectionStatus in place.
     */
    TopicListDao.TopicData.TopicList data;
    PointAdapter adapter;
    /**
     * Viewpoints shown so far: replaced by the first page of each refresh and extended by each
     * later page.
     */
    private ArrayList<PointListDao.PointData.PointList> datas = new ArrayList<>();
    /**
     * One-based page number sent with the next viewpoint request.
     */
    private int page = 1;
    /**
     * Share popup, replaced with a new one each time a share succeeds.
     */
    private ShareTopicWindow mMoreWindow;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // No null check follows, so initData needs this extra to be present.
        data = (TopicListDao.TopicData.TopicList) getIntent().getSerializableExtra("data");
    }


    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_topicdetail);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy, so the handlers below stop receiving events once
        // the screen is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        title.setText(data.title);
        titletv.setText(data.title);
        content.setText(data.content);
        time.setText(data.createdTime);
        // Turns the topic's @-mentioned users into UserModels so that setRichText can mark those
        // names in the content and route taps to the callback below.
        ArrayList<UserModel> list = new ArrayList<>();
        for (TopicListDao.TopicData.TopicList.UserList l : data.aUserList) {
            UserModel model = new UserModel();
            model.setUser_name(l.name);
            model.setUser_id(l.uid);
            list.add(model);
        }
        SpanAtUserCallBack o = new SpanAtUserCallBack() {
            @Override
            public void onClick(View widget, UserModel userModel) {
                if (widget instanceof TextView) {
                    // The tapped user's id is compared with the "uid" saved in the default shared
                    // preferences. A match opens the user's own page; any other id opens
                    // OthersPageActivity with that id as the "id" extra.
                    if (PreferenceManager.getDefaultSharedPreferences(TopicDetailsActivity.this).getString("uid", "").equals(
                            userModel.getUser_id())) {
                        Intent intent = new Intent(TopicDetailsActivity.this, MyPageNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TopicDetailsActivity.this, OthersPageActivity.class);
                        intent.putExtra("id", userModel.getUser_id());
                        startActivity(intent);
                    }
                }
            }
        };
        content.setSpanAtUserCallBackListener(o);
        content.setAtColor(Color.parseColor("#FFDA44"));
        // Sets the content again, this time with the mention list, so the mentioned names get the
        // colour and the click callback set just above.
        content.setRichText(data.content, list, null);
        // urlType picks the media block: 1 shows the picture grid, 2 the video, and 0 hides both.
        // Any other value leaves both views as the layout declared them.
        if (data.urlType == 1) {
            // With urlType 1 and an empty list, the grid keeps the visibility from the layout.
            if (data.urlList.size() != 0) {
                TopicPicAdapter adapter = new TopicPicAdapter(this);
                adapter.addData(data.urlList);
                mgv.setAdapter(adapter);
                mgv.setVisibility(View.VISIBLE);
            }

            video.setVisibility(View.GONE);
        } else if (data.urlType == 2) {
            mgv.setVisibility(View.GONE);
            video.setVisibility(View.VISIBLE);
            // Only the first URL is used, with the topic's cover as the thumbnail. With an empty
            // list the player is shown but never set up.
            if (data.urlList.size() >= 1) {
                Glide.with(this).load(data.cover).into(video.thumbImageView);
                video.setUp(data.urlList.get(0), MyVideoPlayer.SCREEN_WINDOW_NORMAL);
                // Copies the progress bar's existing layout params, clears their margins and pins
                // the bar to the bottom of its RelativeLayout parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(video.bottomProgressBar.getLayoutParams());
                params.setMargins(0, 0, 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                video.bottomProgressBar.setLayoutParams(params);
                // A tap on the player surface opens PageSingleActivity with a VideoList that
                // carries only the first URL.
                video.surfaceContainer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        VideoListDao.VideoData.VideoList volist = new VideoListDao.VideoData.VideoList();
                        volist.url = data.urlList.get(0);
                        Intent intent = new Intent(TopicDetailsActivity.this, PageSingleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", volist);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        } else if (data.urlType == 0) {
            mgv.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
        }

        // Falls back to the empty_photo image if the avatar fails to load. Tapping the avatar
        // opens the author's own or other-user page through jumpPage.
        Glide.with(this).load(data.avatar).error(R.mipmap.empty_photo).into(civ);
        civ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                jumpPage(data.uid);
            }
        });
        name.setText(data.userName);
        // The role badge is hidden when role is null, empty or the one role string listed here.
        // setText below still runs in every case.
        if (data.role == null || data.role.equals("") || data.role.equals("业主")) {
            zhiwei.setVisibility(View.GONE);
        } else {
            zhiwei.setVisibility(View.VISIBLE);
        }
        zhiwei.setText(data.role);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        adapter = new PointAdapter(this);
        // Gives the adapter the topic author's uid before any viewpoints are loaded.
        adapter.topic_user=data.uid;
        recyclerview.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more runs only on the user's pull. autoRefresh then triggers onRefresh, which loads
        // page 1.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.autoRefresh();
        // Lets the list scroll as part of the surrounding NestedScrollView instead of on its own.
        recyclerview.setNestedScrollingEnabled(false);
    }

    /**
     * Opens the user's own page when uid matches the stored login uid, and otherwise
     * OthersPageActivity with uid as the "id" extra.
     */
    private void jumpPage(String uid) {
        String uid1 = PreferenceManager.getDefaultSharedPreferences(TopicDetailsActivity.this).getString("uid", "");
        if (uid1.equals(uid)) {
            Intent intent = new Intent(TopicDetailsActivity.this, MyPageNewActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(TopicDetailsActivity.this, OthersPageActivity.class);
            intent.putExtra("id", uid);
            startActivity(intent);
        }
    }

    /**
     * Requests the current page of viewpoints for this topic as a JSON body. Both failure
     * callbacks step page back one, with a floor of 1, so a failed load-more from page 2 to 3
     * leaves page at 2 for the next try. Every callback stops both refresh spinners.
     */
    private void loadDatas() {
        PointListPost post = new PointListPost();
        post.pageNum = page;
        post.topicId = data.id;
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().pointList(Object2Body.body(json)).enqueue(new WrapperCallback<PointListDao>() {
            @Override
            public void onHttpFailed(String msg) {
                if (page > 1) {
                    page--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                showShortToast(msg);
            }

            @Override
            public void onSuccess(PointListDao entity, Response response) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                // Page 1 replaces the list and updates the total shown in the header. Later pages
                // append to the list that page 1 installed.
                if (page == 1) {
                    datas = new ArrayList<>();
                    datas = entity.getEntity().list;
                    guandianshu.setText("全部观点" + entity.getEntity().total);
                } else {
                    datas.addAll(entity.getEntity().list);
                }
                // The adapter is handed the same list object on every page, and then redraws
                // everything.
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (page > 1) {
                    page--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                showShortToast(msg);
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
        right.setOnClickListener(new View.OnClickListener() {
            // The popup and its listeners are built again on each tap, so the delete item and the
            // collect label always follow the current login uid and collectionStatus.
            public void onClick(final View v) {
                final BubblePopupWindow leftTopWindow = new BubblePopupWindow(TopicDetailsActivity.this);
                View contentView = LayoutInflater.from(v.getContext()).inflate(R.layout.item_pop, null);
                TextView jvbao = contentView.findViewById(R.id.jvbao);
                TextView shoucang = contentView.findViewById(R.id.shoucang);
                TextView shanchu = contentView.findViewById(R.id.shanchu);
                TextView fenxiang = contentView.findViewById(R.id.fenxiang);
                leftTopWindow.setBubbleView(contentView);
                leftTopWindow.show(v, 3, 0);
                String uid = PreferenceManager.getDefaultSharedPreferences(TopicDetailsActivity.this).getString("uid", "");
                // Delete is offered only when the stored login uid equals the topic author's uid.
                if (uid.equals(data.uid)) {
                    shanchu.setVisibility(View.VISIBLE);
                } else {
                    shanchu.setVisibility(View.GONE);
                }
                // collectionStatus 0 shows the "collect" label; any other value shows the
                // "collected" label.
                if (data.collectionStatus == 0) {
                    shoucang.setText("收藏");
                } else {
                    shoucang.setText("已收藏");
                }
                jvbao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leftTopWindow.dismiss();
                        // Passes both the topic id and the author's uid to the report screen.
                        Intent intent = new Intent(TopicDetailsActivity.this, JvBaoTopicActivity.class);
                        intent.putExtra("id", data.id);
                        intent.putExtra("uid", data.uid);
                        startActivity(intent);
                    }
                });
                shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leftTopWindow.dismiss();
                        deleteAction();

                    }
                });
                shoucang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leftTopWindow.dismiss();
                        collectAction();
                    }
                });
                fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leftTopWindow.dismiss();
                        fenxiangAction();
                    }
                });
            }
        });
        youhuashuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the login flag from sp. Without a login, a LoginAlertEvent is posted for
                // some other subscriber to act on; otherwise the whole topic goes to
                // ReplayTopicActivity.
                if (!sp.getBoolean("is_login", false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                } else {
                    Intent intent = new Intent(TopicDetailsActivity.this, ReplayTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Asks the server for share data for this topic. On success it opens the share popup anchored
     * on the viewpoint list, using the topic the server returned.
     */
    private void fenxiangAction() {
        SharePost post =new SharePost();
        post.id=data.id;
        ApiServiceSupport.getInstance().getTaylorAction().topicShare(Object2Body.body2(post)).enqueue(new WrapperCallback<ShareTopicDao>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(ShareTopicDao entity, Response response) {
                shareTopic(recyclerview,entity.getEntity());
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    private void shareTopic(View view, TopicListDao.TopicData.TopicList s) {
        mMoreWindow = new ShareTopicWindow(this);
        mMoreWindow.init(s);
        mMoreWindow.showMoreWindow(view);
    }

    /**
     * Sends the current collectionStatus as text, for example 0 as "0". On success the local value
     * flips: 0 becomes 1 and any other value becomes 0, so the next menu label follows.
     */
    private void collectAction() {
        CollectTopicPost post = new CollectTopicPost();
        post.collectUid = data.id;
        post.collectStatus = data.collectionStatus + "";
        ApiServiceSupport.getInstance().getTaylorAction().collectionTopic(Object2Body.body2(post)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                showSuccessToast("操作成功");
                data.collectionStatus = data.collectionStatus == 0 ? 1 : 0;
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    /**
     * Removes the topic by id. On success the screen closes; on failure it stays open with a
     * toast.
     */
    private void deleteAction() {
        topPoint post = new topPoint();
        post.id = data.id;
        ApiServiceSupport.getInstance().getTaylorAction().removeTopic(Object2Body.body2(post)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                showSuccessToast("删除话题成功");
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    /**
     * Adds nothing to BaseActivity's onCreate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // page is raised before the request is sent and lowered again if it fails.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from the first page, whatever page load-more had reached.
        page = 1;
        loadDatas();
    }

    @Subscribe
    public void onEventMainThread(final ComentDeletEvent shareEvent) {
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
                })
                .show();
    }

    @Subscribe
    public void onEventMainThread(ReplyTopicEvent shareEvent) {
        // Reloads page 1 with the refresh animation after a reply to the topic is posted.
        refreshLayout.autoRefresh();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent shareEvent) {
        // Reloads page 1 directly, without the refresh animation.
        page = 1;
        loadDatas();
    }

    @Subscribe
    public void onEventMainThread(PointListDao.PointData.PointList data) {//评论
        showPingLunDialog(data.id);
    }

    /**
     * Views of the comment sheet, set in bindView. The ComentEvent and ComentReplyEvent handlers
     * use editText, so they expect a sheet to have been shown.
     */
    private ImageView close;
    private TextView tvcomment;
    private EditText editText;
    private RecyclerView crecyclerView;
    private SmartRefreshLayout crefreshLayout;
    private LinearLayout layout_no;
    CommentTopicAdapter cadapter;
    @Subscribe
    public void onEventMainThread(final ComentEvent shareEvent) {
        // A reply to a top-level comment: comment_id points at that comment, and replay_id is
        // cleared, so the send goes through postReplyAction without a target user.
        editText.setHint("回复  " + shareEvent.list.userName + ":");
        comment_id = shareEvent.list.id;
        replay_id = "";
        editText.requestFocus();
        jumpInput();
    }

    private void jumpInput() {
        // Asks for the keyboard 300 ms later on a Timer thread, after requestFocus has run.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        },300);
    }

    @Subscribe
    public void onEventMainThread(final ComentReplyEvent shareEvent) {
        // A reply inside a comment's thread: comment_id is the parent comment and replay_id is the
        // user being answered.
        editText.setHint("回复  " + shareEvent.list.replyUserName + ":");
        comment_id = shareEvent.list.commentId;
        replay_id = shareEvent.list.replyUserId;
        editText.requestFocus();
        jumpInput();
    }

    /**
     * An empty comment_id means the next send is a new comment; otherwise it is a reply. video_id
     * holds the viewpoint id last passed to showPingLunDialog.
     */
    private String comment_id = "";
    private String replay_id = "";
    private String video_id = "";

    /**
     * One-based page number of the comment sheet's list. It is reset to 1 whenever the sheet is
     * bound or a post or delete succeeds.
     */
    int commentpage = 1;
    ArrayList<CommentNewDao.Comment.CommentNew> commentLists = new ArrayList<>();

    BottomDialog bottomdialog;

    /**
     * Each opening builds a new bottom sheet for one viewpoint id and clears any pending reply
     * target first. bindView wires the list, refresh, send and close controls and loads comment
     * page 1.
     */
    private void showPingLunDialog(final String videoid) {
        this.video_id = videoid;
        // A new sheet starts as a new comment, however the last one was closed.
        comment_id = "";
        replay_id = "";
        bottomdialog = new BottomDialog();
        BottomDialog.create(getSupportFragmentManager()).setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                editText = v.findViewById(R.id.et);
                final TextView post = v.findViewById(R.id.post);
                crecyclerView = v.findViewById(R.id.recyclerview);
                crefreshLayout = v.findViewById(R.id.refreshLayout);
                layout_no = v.findViewById(R.id.layout_no);
                close = v.findViewById(R.id.close);
                tvcomment = v.findViewById(R.id.allcommet);
                crecyclerView.setLayoutManager(new LinearLayoutManager(TopicDetailsActivity.this));
                cadapter = new CommentTopicAdapter(TopicDetailsActivity.this);
                crecyclerView.setAdapter(cadapter);
                commentpage = 1;
                loadComment(videoid);

                crefreshLayout.setEnableAutoLoadmore(false);
                crefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshLayout) {
                        commentpage++;
                        loadComment(videoid);
                    }
                });
                crefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        commentpage = 1;
                        loadComment(videoid);
                    }
                });

                // Only recolours the send button: grey when the box is empty and green otherwise.
                // Sending stays possible either way and is checked on click.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().equals("")) {
                            post.setTextColor(Color.parseColor("#999999"));
                        } else {
                            post.setTextColor(Color.parseColor("#9AD500"));
                        }
                    }
                });


                post.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (editText.getText().toString().equals("")) {
                            showFailedToast("请输入评论");
                        } else {
                            String action = editText.getText().toString();
                            // Builds a run of spaces as long as the input, so for example "   "
                            // equals it and is rejected. Input with tabs or newlines is not caught
                            // by this check.
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < action.length(); i++) {
                                stringBuilder.append(" ");
                            }
                            if (action.equals(stringBuilder.toString())) {
                                showFailedToast("不得输入全空格");
                                return;
                            }
                            // Chooses between a new comment and a reply from the target set by the
                            // ComentEvent or ComentReplyEvent handlers.
                            if (comment_id.equals("")) {
                                postAction(editText, videoid);
                            } else {
                                postReplyAction(editText, videoid);
                            }

                        }
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Clears only comment_id here, and showPingLunDialog clears both ids on
                        // the next opening. The sheet is looked up by the "BottomDialog" tag set
                        // when it is shown.
                        comment_id = "";
                        ((BottomDialog) getSupportFragmentManager().findFragmentByTag("BottomDialog")).dismiss();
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
     * Deletes a comment or reply by its ids together with the viewpoint id. On success it reloads
     * page 1 of the sheet so counts and the list match the server.
     */
    private void deleteCommentAction(String id, String reply, final String videoid) {
        DeleteCommetPost post = new DeleteCommetPost();
        post.id = id;
        post.replyId = reply;
        post.videoId = videoid;
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().removeComment(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                showFailedToast("删除成功");
                commentpage = 1;
                loadComment(videoid);
            }

            @Override
            public void onFailed(int code, String msg) {
                showFailedToast(msg);
            }
        });
    }

    /**
     * Posts a reply to comment_id and adds aUserId only when a reply target user is set. On
     * success it clears both ids, so the next send is a new comment, empties the box, reloads page
     * 1 and posts RefeshHome.
     */
    private void postReplyAction(final EditText s, final String videoid) {
        dialog.show();
        CommentReplayPost post = new CommentReplayPost();
        post.commentId = comment_id;//回复的评论id
        if (!replay_id.equals("")) {
            post.aUserId = replay_id;//回复楼中楼
        }
        post.replyContent = s.getText().toString();
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().topicappendCommentReply(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                dialog.dismiss();
                showSuccessToast("评论回复成功");
                comment_id = "";
                replay_id = "";
                s.setText("");
                commentpage = 1;
                loadComment(videoid);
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
     * Posts a new comment on the viewpoint id. On success it empties the box, reloads comment page
     * 1 and posts RefeshHome.
     */
    private void postAction(final EditText s, final String videoid) {
        dialog.show();
        CommentPost post = new CommentPost();
        post.pointId = videoid;
        post.content = s.getText().toString();
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().appendCommentTopic(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(None entity, Response response) {
                dialog.dismiss();
                showSuccessToast("评论成功");
                s.setText("");
                commentpage = 1;
                loadComment(videoid);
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
     * Loads one page of comments for the viewpoint. Both failure callbacks step commentpage back
     * by one, for example 3 back to 2 after a failed load-more.
     */
    private void loadComment(final String videoid) {
        CommetPost post = new CommetPost();
        post.pointId = videoid;
        post.pageNum = commentpage;
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().selectCommentTopic(Object2Body.body(json)).enqueue(new WrapperCallback<CommentNewDao>() {
            @Override
            public void onHttpFailed(String msg) {
                crefreshLayout.finishLoadmore();
                crefreshLayout.finishRefresh();
                commentpage--;
            }

            @Override
            public void onSuccess(CommentNewDao entity, Response response) {
                crefreshLayout.finishLoadmore();
                crefreshLayout.finishRefresh();
                // Only the first page updates the total and toggles the empty placeholder. Later
                // pages are appended to the list that page 1 installed.
                if (commentpage == 1) {//刷新
                    tvcomment.setText("全部评论" + entity.getEntity().total);
                    commentLists = new ArrayList<>();
                    commentLists = entity.getEntity().list;
                    if (commentLists.size() == 0) {
                        layout_no.setVisibility(View.VISIBLE);
                    } else {
                        layout_no.setVisibility(View.GONE);
                    }
                } else {//加载更多
                    commentLists.addAll(entity.getEntity().list);
                }
                cadapter.setDatas(commentLists);
                cadapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                crefreshLayout.finishLoadmore();
                crefreshLayout.finishRefresh();
                commentpage--;
            }

            // Defers to WrapperCallback's own handling of the no-more-data case.
            @Override
            public void onNoMoredatas(String msg) {
                super.onNoMoredatas(msg);
            }
        });
    }

}
