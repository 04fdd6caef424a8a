/*
 * Shows one user's posted videos in a ListView driven by HomeAdapter, with pull-to-refresh and
 * load-more, and auto-plays a video when scrolling stops. onRefresh sets page to 1 and onLoadmore
 * advances it. loadDatas' callback then replaces or appends to datas, and rolls page back on
 * failure. The scroll listener records the first visible position and the visible-row count as
 * they change. On idle, autoPlayVideo starts only the topmost row's player when it is mostly on
 * screen; otherwise it releases every JzvdStd player and clears
 * MyApplication.instance.VideoPlaying.
 */
package com.zenrenix.team.live.fragment;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.HomeAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.MyApplication;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.request.VideoListPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import retrofit2.Response;

public class MyPostFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Bound to the view with id recyclerview, which in this fragment's layout has to be a
     * ListView.
     */
    @BindView(R.id.recyclerview)
    ListView recyclerview;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    @BindView(R.id.reload)
    TextView reload;
    @BindView(R.id.layout)
    LinearLayout layout;

    SharedPreferences sp;
    HomeAdapter adapter;
    private int page = 1;
    private String uid;
    private ArrayList<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();

    public int firstVisible = 0;//第一个可视的item,即滑动时候第一个顶部出现的item
    /**
     * Starts at 1 and is overwritten by onScroll with the list's visible-row count once the first
     * visible position changes.
     */
    public int visibleCount = 1;//可视的item的个数（屏幕高度/每个item的高度）
    public int totalCount = 0;//所有的条目数，listview,recycleview都一样


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root element's layout_ attributes are ignored; the view is
        // attached by the fragment manager after return.
        View view = inflater.inflate(R.layout.fragment_mypost_list, null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ButterKnife.bind(this, view);
        // Needs an argument bundle with "uid"; without arguments getArguments() returns null and
        // this throws.
        uid = getArguments().getString("uid");


        initViews();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        loadDatas();
        registerListener();
        return view;
    }

    private void initViews() {
        adapter = new HomeAdapter(getActivity());
        adapter.is_home = false;
        adapter.is_focus = true;
        recyclerview.setAdapter(adapter);
    }

    private void registerListener() {
        recyclerview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Only the idle state starts playback; touch scrolling and flings only log.
                    case SCROLL_STATE_IDLE://停止滚动
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        autoPlayVideo(view);

                        break;
                    case SCROLL_STATE_TOUCH_SCROLL: {//用户的手指还在listView上滚动
                        Log.e("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    }
                    case SCROLL_STATE_FLING://用户手指刚listView身上移开的时候
                        Log.e("videoTest", "SCROLL_STATE_FLING");
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The fields change only when firstVisibleItem differs from the stored value, so a
                // new visibleItemCount alone is not recorded.
                if (firstVisible == firstVisibleItem) {
                    return;
                } else {
                    firstVisible = firstVisibleItem;
                    visibleCount = visibleItemCount;
                    totalCount = totalItemCount;
                }
            }
        });
    }

    /**
     * 根据列表位置，自动播放视频
     */
    void autoPlayVideo(AbsListView view) {


        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount);
        //屏幕滑动时，自动分配一个位置播放视频
        for (int i = 0; i < visibleCount; i++) {
            if (null == view || null == view.getChildAt(i)) { //滚出去了，不管它
                continue;
            }
            if (view.getChildAt(i).findViewById(R.id.video) == null) {
                continue;
            }

            MyVideoPlayer videoPlayer = view.getChildAt(i).findViewById(R.id.video);

            Rect bounds = new Rect();
            // bounds receives the visible part of the player in its own coordinates, so
            // bounds.bottom equals the height when the bottom edge is on screen.
            videoPlayer.getLocalVisibleRect(bounds);
            // The box of each inspected player is unchecked before any decision is made.
            videoPlayer.box.setChecked(false);

            int videoheight3 = videoPlayer.getHeight();

            Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight3 + "===rect.top:" + bounds.top + "===rect.bottom:" + bounds.bottom);
            switch (i) {

                case 0://第一个视频发生滚动

                    // Passes when no more than 400 px of the player's bottom is cut off. For
                    // example, with height 800 and a visible bottom of 420, 420 >= 400 and the
                    // video starts.
                    if (bounds.bottom >= videoheight3 - 400) {

                        if (videoPlayer.currentState == JzvdStd.CURRENT_STATE_NORMAL || videoPlayer.currentState == JzvdStd.CURRENT_STATE_ERROR) {
                            Log.e("videoTest", videoPlayer.currentState + "======================performClick======================");
                            // Starts playback by simulating a tap on the player's start button, so
                            // the player's own click handling runs.
                            videoPlayer.startButton.performClick();
                            MyApplication.instance.VideoPlaying = videoPlayer;
                        }
                        // Returning keeps the started or already-running player alive by skipping
                        // the release below.
                        return;
                    }

                    break;
                // Rows after the first are inspected and have their box unchecked but are never
                // started here.
                default:
                    break;

            }


        }

        // No top row qualified, so every JzvdStd player is released and the shared playing
        // reference is cleared.
        Log.e("videoTest", "======================releaseAllVideos=====================");
        JzvdStd.releaseAllVideos();
        MyApplication.instance.VideoPlaying = null;

    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops every player.
        JzvdStd.releaseAllVideos();
    }

    private void loadDatas() {

        VideoListPost post = new VideoListPost();
        post.userId = uid;
        post.pageNum = page;
        String content = new Gson().toJson(post);

        ApiServiceSupport.getInstance().getTaylorAction().userVideoList(Object2Body.body(content)).enqueue(new WrapperCallback<VideoListDao>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
                // Rolls back the load-more increment so a retry requests the same page; page 1
                // stays at 1.
                if (page > 1) {
                    page--;
                }

                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(VideoListDao data, Response response) {

                // Everything below depends on the bound views, so a late response after unbind is
                // ignored and datas is left as it was.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    if (page == 1) {
                        datas = new ArrayList<>();
                        // datas becomes the response's list itself, and later load-more results
                        // are added into it.
                        datas = data.getEntity().list;
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();

                        // Only a first-page result toggles the empty placeholder.
                        if (datas.size() == 0) {
                            layoutNo.setVisibility(View.VISIBLE);
                        } else {
                            layoutNo.setVisibility(View.GONE);
                        }
                    } else {
                        datas.addAll(data.getEntity().list);
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String msg) {
                // Same rollback as the HTTP failure path, keeping page on the last page that
                // loaded.
                if (page > 1) {
                    page--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }

                ToastUtils.showFailedToast(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advances before the request; the callbacks undo it if the request fails.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Back to page 1, so the next success replaces the list rather than appending.
        page = 1;
        loadDatas();

    }
}
