/*
 * Shows one user's posted videos in a RecyclerView with pull-to-refresh and load-more, and
 * auto-plays a video when scrolling stops. onCreateView reads the "uid" argument, wires the list
 * and the refresh listeners, and requests page 1. onRefresh resets page to 1 and onLoadmore
 * advances it before calling loadDatas, whose callback either replaces or appends to datas
 * depending on page. When the list goes idle, autoPlayVideo looks at the first two attached rows
 * and starts the first player that is mostly on screen, storing it in
 * MyApplication.instance.VideoPlaying; if none qualifies, it releases every JzvdStd player.
 */
package com.zenrenix.team.live.fragment;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.MyPostAdapter;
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

public class MyPost2Fragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    @BindView(R.id.reload)
    TextView reload;
    @BindView(R.id.layout)
    LinearLayout layout;

    SharedPreferences sp;
    LinearLayoutManager manager;
    MyPostAdapter adapter;
    /**
     * Page number sent with the next request. It starts at 1, is raised by onLoadmore before the
     * request, and is lowered again if that request fails, so a retry asks for the same page.
     */
    private int page = 1;
    private String uid;
    private ArrayList<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();

    public int firstVisible = 0;//第一个可视的item,即滑动时候第一个顶部出现的item
    /**
     * Nothing in this class changes it, so autoPlayVideo only ever checks child views 0 and 1 of
     * the RecyclerView.
     */
    public int visibleCount = 2;//可视的item的个数（屏幕高度/每个item的高度）
    public int totalCount = 0;//所有的条目数，listview,recycleview都一样


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root element are not
        // applied; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mypost, null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ButterKnife.bind(this, view);
        // Requires an argument bundle holding "uid"; for a fragment created without arguments
        // getArguments() returns null and this line throws.
        uid = getArguments().getString("uid");

        initViews();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        // loadDatas only enqueues the request; its result arrives later through the
        // WrapperCallback and fills the adapter then.
        loadDatas();
        registerListener();
        return view;
    }

    private void initViews() {
        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);//这里用线性显示 类似于listview
        adapter = new MyPostAdapter(getActivity());
        recyclerview.setAdapter(adapter);
    }

    private void registerListener() {
        // setOnScrollListener replaces any listener set earlier, unlike addOnScrollListener, so
        // this is the only scroll listener on the list.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state triggers playback; drags and flings do nothing here, so a
                // video is chosen once the list has settled.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        //滑动停止时，自动播放视频
                        autoPlayVideo(recyclerView);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //出去第一个屏幕的Item可见的index
                //判断停止滑动监听以及onScrolled滑动监听
                firstVisible = manager.findFirstVisibleItemPosition();
                totalCount = manager.getItemCount();
            }
        });
    }

    /**
     * 根据列表位置，自动播放视频
     */
    void autoPlayVideo(RecyclerView view) {


        // getChildAt indexes the rows currently attached to the RecyclerView, not adapter
        // positions, so i = 0 is whichever row is topmost on screen after the scroll.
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
            // getLocalVisibleRect fills bounds with the on-screen part of the player in its own
            // coordinates, so bounds.bottom is the lowest visible row measured from the player's
            // top edge.
            videoPlayer.getLocalVisibleRect(bounds);
            // Every examined player has its box unchecked, whether or not it is then started.
            videoPlayer.box.setChecked(false);

            int videoheight3 = videoPlayer.getHeight();

            Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight3 + "===rect.top:" + bounds.top + "===rect.bottom:" + bounds.bottom);
            switch (i) {

                case 0://第一个视频发生滚动

                    // A player counts as on screen when at most 400 px of its bottom is clipped.
                    // For example, with height 600 and a bottom clipped at 250, 250 >= 200 and the
                    // video starts, while a bottom of 150 fails. A player clipped only at the top
                    // keeps bounds.bottom equal to its height and always passes.
                    if (bounds.bottom >= videoheight3 - 400) {

                        // Only an idle or errored player is started; one already playing or paused
                        // is left alone, but the method still returns, so nothing is released.
                        if (videoPlayer.currentState == JzvdStd.CURRENT_STATE_NORMAL || videoPlayer.currentState == JzvdStd.CURRENT_STATE_ERROR) {
                            Log.e("videoTest", videoPlayer.currentState + "======================performClick======================");
                            videoPlayer.startVideo();
                            MyApplication.instance.VideoPlaying = videoPlayer;
                        }
                        // Returning here skips the release at the end, so the chosen player keeps
                        // playing and the second row is never checked.
                        return;
                    }

                    break;

                case 1://第二个视频发生滚动

                    // Same test as row 0; reached only when the top row had no player that passed.
                    if (bounds.bottom >= videoheight3 - 400) {

                        if (videoPlayer.currentState == JzvdStd.CURRENT_STATE_NORMAL || videoPlayer.currentState == JzvdStd.CURRENT_STATE_ERROR) {
                            Log.e("videoTest", videoPlayer.currentState + "======================performClick======================");
                            videoPlayer.startVideo();
                            MyApplication.instance.VideoPlaying = videoPlayer;
                        }
                        return;
                    }

                    break;

                default:
                    break;

            }


        }

        // Reached when neither examined row has a qualifying player. Every JzvdStd player is
        // released and the shared VideoPlaying reference is cleared.
        Log.e("videoTest", "======================releaseAllVideos=====================");
        JzvdStd.releaseAllVideos();
        MyApplication.instance.VideoPlaying = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all playback whenever the fragment leaves the foreground.
        JzvdStd.releaseAllVideos();
    }

    private void loadDatas() {

        VideoListPost post = new VideoListPost();
        post.userId = uid;
        // pageNum carries the current page value; onLoadmore and onRefresh change page before
        // calling here.
        post.pageNum = page;
        String content = new Gson().toJson(post);

        ApiServiceSupport.getInstance().getTaylorAction().userVideoList(Object2Body.body(content)).enqueue(new WrapperCallback<VideoListDao>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
                // Undoes the increment from onLoadmore so the next load-more retries the same
                // page; page 1 is never lowered.
                if (page > 1) page--;

                // refreshLayout is null once the views are unbound, so the refresh indicators are
                // stopped only while the view exists.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(VideoListDao data, Response response) {

                // All handling sits inside this check, so a response that arrives after the views
                // are unbound is dropped and datas stays unchanged.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    if (page == 1) {
                        // datas ends up as the response's own list, not a copy, and later pages
                        // are appended into that same list.
                        datas = new ArrayList<>();
                        datas = data.getEntity().list;
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();

                        // The empty-list placeholder is shown or hidden only for page 1; appended
                        // pages never change it.
                        if (datas.size() == 0) {
                            layoutNo.setVisibility(View.VISIBLE);
                        } else {
                            layoutNo.setVisibility(View.GONE);
                        }
                    } else {
                        // Load-more appends to the existing list, then hands the same list to the
                        // adapter again before a full redraw.
                        datas.addAll(data.getEntity().list);
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String msg) {
                // Same rollback as onHttpFailed, but here the toast comes after the refresh
                // indicators are stopped.
                if (page > 1) page--;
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
        // page is raised before the request, which is why the failure callbacks roll it back.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets to the first page, so the success callback replaces datas instead of appending.
        page = 1;
        loadDatas();

    }
}
