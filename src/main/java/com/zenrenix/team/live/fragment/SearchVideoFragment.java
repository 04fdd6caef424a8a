/*
 * Shows videos matching a search key and starts the video most in view when scrolling stops. A
 * SearchChangeEvent sets the key and loads page 1. RefeshHome and pull-down reload page 1, and
 * pull-up asks for the next page, all through loadDatas. Each request captures its page and key,
 * and a reply is used only if both still match. loadedPage records the last page shown, so a
 * failed request can set page back to it. Pausing, hiding or leaving view releases the video
 * players.
 */
package com.zenrenix.team.live.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.SearchAllVideoAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.MyApplication;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.event.NoNetWorkEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.SearchChangeEvent;
import com.zenrenix.team.live.request.VideoListPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zenrenix.team.live.view.MyVideoPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class SearchVideoFragment extends Fragment implements OnRefreshListener,OnLoadmoreListener {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    SearchAllVideoAdapter adapter;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    /**
     * Page the next request asks for. Pull-up raises it before loadDatas, and a current failure
     * sets it to loadedPage.
     */
    private int page = 1;
    // The last page shown for the key; 0 while none is.
    private int loadedPage = 0;
    /**
     * On page 1 this becomes the reply's own list, and later pages append to it.
     */
    private List<VideoListDao.VideoData.VideoList> datas  = new ArrayList<>();
    private String key;
    /**
     * Set by onScrolled from the layout manager. visibleCount bounds how many children
     * autoPlayVideo checks, and its starting value of 1 limits that to the first child until the
     * first scroll.
     */
    public int firstVisible = 0;
    public int visibleCount = 1;
    public int totalCount = 0;

    LinearLayoutManager manager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchtags, null);
        ButterKnife.bind(this, view);
        initViews();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more does not fire on its own at the end of the list; only the user's pull reaches
        // onLoadmore.
        refreshLayout.setEnableAutoLoadmore(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerListener();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            Jzvd.releaseAllVideos();
        }
    }

    @Subscribe
    public void onEventMainThread(RefeshHome event) {
        // Reloads page 1 only once a search key exists. loadedPage is kept, so if this reload
        // fails, page returns to the last page shown. For example, with loadedPage 3 the next pull
        // then asks for page 4.
        page = 1;
        if (key != null) {
            loadDatas();
        }
    }

    @Subscribe
    public void onEventMainThread(NoNetWorkEvent event) {
    }

    @Subscribe
    public void onEventMainThread(SearchChangeEvent event){
        page = 1;
        // Clearing loadedPage means that if this first request fails, page is set to 0. The next
        // pull-up then asks for page 1, which replaces the rows.
        loadedPage = 0;
        key = event.key;
        loadDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initViews() {
        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new SearchAllVideoAdapter(getActivity());
        adapter.is_home = false;
        recyclerview.setAdapter(adapter);
    }

    private void registerListener() {
        // Positions are recorded on every scroll, but autoplay runs only once scrolling goes idle.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止滚动后自动播放
                        Log.e("videoTest","SCROLL_STATE_IDLE");
                        autoPlayVideo(recyclerView);
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisible = manager.findFirstVisibleItemPosition();
                totalCount = manager.getItemCount();
                // Example: with rows 4 to 6 on screen, visibleCount is 6 - 4 + 1 = 3.
                visibleCount = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition() + 1;
                Log.e("oye",manager.findLastVisibleItemPosition()+"---"+manager.findFirstVisibleItemPosition());
            }
        });
    }
    /**
     * Tries the first two attached children in order and starts at most one of them. getChildAt
     * counts attached child views, not adapter positions. Rows without a video view are skipped. A
     * player starts only from its normal or error state, so one already playing keeps running. If
     * no case returns, every player is released and the playing reference is cleared.
     */
    void autoPlayVideo(RecyclerView view) {
        Rect rect;
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount + "totalCount =  " + totalCount);
        for (int i = 0; i < visibleCount; i++) {
            if (view == null || view.getChildAt(i) == null || view.getChildAt(i).findViewById(R.id.video) == null) {
                continue;
            }

            final MyVideoPlayer player = view.getChildAt(i).findViewById(R.id.video);
            rect = new Rect();
            player.getLocalVisibleRect(rect);
            final int videoheight3 = player.getHeight();
            Log.e("videoTest","i="+i+"===videoheight3:" + videoheight3 + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);

            // Example: a 600-pixel player whose visible rect runs from 350 to 600 shows 250, which
            // is at most 400. So the row below is tried instead, and the method returns whether or
            // not that row starts.
            if (i == 0 && rect.bottom - rect.top <= 400) {//第一条显示区域小于设定值，让下一条自动播放
                View next = view.getChildAt(i + 1);
                MyVideoPlayer player1 = next == null ? null : (MyVideoPlayer) next.findViewById(R.id.video);
                if (player1 != null && (player1.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL||player1.currentState == MyVideoPlayer.CURRENT_STATE_ERROR)){
                    Log.e("videoTest",player1.currentState+"======================performClick======================");
                    player1.startVideo();
                    MyApplication.instance.VideoPlaying = player1;
                }
                return;
            } else if (i == 0 && rect.bottom >= videoheight3 - 400) {//第一条的显示区域大于设定值，第一条自动播放
                if (player.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL||player.currentState == MyVideoPlayer.CURRENT_STATE_ERROR){
                    Log.e("videoTest",player.currentState+"======================performClick======================");
                    player.startVideo();
                    MyApplication.instance.VideoPlaying = player;
                }
                return;
            } else if (i == 1 && rect.bottom >= videoheight3 - 400) {//第二条的显示区域大于设定值，第二条自动播放
                if (player.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL||player.currentState == MyVideoPlayer.CURRENT_STATE_ERROR){
                    Log.e("videoTest",player.currentState+"======================performClick======================");
                    player.startVideo();
                    MyApplication.instance.VideoPlaying = player;
                }
                return;
            }
        }
        // Reached when no checked row qualified, including when the first two children hold no
        // video view.
        Log.e("videoTest", "======================releaseAllVideos=====================");
        JzvdStd.releaseAllVideos();

        MyApplication.instance.VideoPlaying = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses, so no video keeps running under another
        // screen.
        Jzvd.releaseAllVideos();
        Log.e("oye","onPause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            Jzvd.releaseAllVideos();
        }
    }

    private void loadDatas() {
        VideoListPost post = new VideoListPost();
        post.pageNum  = page;
        post.searchContent = key;
        // Page and key are captured so the callbacks can compare them with the current values. Two
        // requests for the same page and key count as the same.
        final int requestPage = page;
        final String requestKey = key;
        Gson gson = new Gson();
        String json = gson.toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().videoSearch(Object2Body.body(json)).enqueue(new WrapperCallback<VideoListDao>() {
            @Override
            public void onHttpFailed(String s) {
                ToastUtils.showFailedToast( s);
                if (refreshLayout != null) {
                    // Goes back to the last page shown, so the next load-more asks for the one
                    // after it. It runs only while the view is bound and for the newest request.
                    if (requestPage == page && TextUtils.equals(requestKey, key)) {
                        page = loadedPage;
                    }
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(VideoListDao homeDao, Response response) {
                // The indicators close for any reply, stale or not, before the staleness check.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                if (requestPage != page || !TextUtils.equals(requestKey, key)) {
                    return;
                }
                // Only a current reply moves loadedPage forward, so failures fall back to a page
                // that was actually shown.
                loadedPage = page;
                // The list is made visible on every accepted reply, while the empty layout is
                // updated only on page 1.
                recyclerview.setVisibility(View.VISIBLE);
                if (page == 1){
                    datas = new ArrayList<>();
                    datas = homeDao.getEntity().list;
                    if (datas.size()==0){
                        layoutNo.setVisibility(View.VISIBLE);
                    }else {
                        layoutNo.setVisibility(View.GONE);
                    }
                }else {
                    datas.addAll(homeDao.getEntity().list);
                }
                // The adapter always gets the whole list and redraws it in full, on both branches.
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int i, String s) {
                if (refreshLayout != null) {
                    if (requestPage == page && TextUtils.equals(requestKey, key)) {
                        page = loadedPage;
                    }
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                ToastUtils.showFailedToast( s);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Example: after page 2 is shown, page becomes 3. If that fails, page returns to
        // loadedPage 2, and the next pull asks for 3 again.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadDatas();
    }


}
