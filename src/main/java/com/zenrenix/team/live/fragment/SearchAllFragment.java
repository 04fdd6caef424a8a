/*
 * Runs a combined search: a user list and a paged video list for the same key, with auto-play of
 * the video that scrolls into view. A SearchChangeEvent sets the key and resets paging.
 * Pull-to-refresh reloads both lists, and load-more appends the next video page. Each response
 * checks its key against the current one and drops stale results, and each outcome stops the
 * refresh and load-more indicators. autoPlayVideo starts playback when the video list stops
 * scrolling; playback is released on pause, on hide, or when no player qualifies.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.SearchAllUserAdapter;
import com.zenrenix.team.live.adapter.SearchAllVideoAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.MyApplication;
import com.zenrenix.team.live.bean.SearchUserDao;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.event.LookMoreEvent;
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

public class SearchAllFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener{
    /**
     * Field and id names are crossed: this field holds the view with id recyclerview1 and shows
     * users, while recyclerview1 below holds the view with id recyclerview and shows videos.
     */
    @BindView(R.id.recyclerview1)
    RecyclerView recyclerview;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview1;
    SearchAllUserAdapter adapter;
    SearchAllVideoAdapter adapter2;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    /**
     * Video page only, since user search always requests page 1; a new key or a refresh resets it
     * to 1.
     */
    private int page = 1;
    /**
     * Null until the first SearchChangeEvent, then compared against each response's key to discard
     * stale ones.
     */
    private String key;
    /**
     * Current user and video results; together they decide whether the empty-state layout shows.
     */
    private List<SearchUserDao.SearchUser.SearchUserList> datas = new ArrayList<>();
    private List<VideoListDao.VideoData.VideoList> datas1 = new ArrayList<>();
  public SearchAllFragment() {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchall, null);
        ButterKnife.bind(this, view);
        initViews();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // onCreateView can run again for the same fragment while unregistering waits for
        // onDestroy, and EventBus throws on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerListener();
        return view;
    }

    @Subscribe
    public void onEventMainThread(SearchChangeEvent event) {
        // loadDatas ends by calling loadVideo, so this and onRefresh each send two page-1 video
        // requests for the key, and whichever answers second sets the final list.
        page = 1;
        key = event.key;
        adapter.setKeyWord(key);
        loadDatas();
        loadVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private void initViews(){
        recyclerview1.setNestedScrollingEnabled(false);
        recyclerview.setNestedScrollingEnabled(false);
        adapter = new SearchAllUserAdapter(getActivity());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(adapter);

        // Kept in a field because the scroll listener reads first and last visible positions from
        // it.
        manager = new LinearLayoutManager(getActivity());
        recyclerview1.setLayoutManager(manager);
        adapter2 = new SearchAllVideoAdapter(getActivity());
        adapter2.is_home = false;
        recyclerview1.setAdapter(adapter2);
    }
    private void loadDatas() {
        final VideoListPost post = new VideoListPost();
        // The user request is fixed to page 1 whatever the page field holds.
        post.pageNum = 1;
        post.searchContent = key;
        String cc = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction()
                .searchTypeUser(Object2Body.body(cc))
                .enqueue(new WrapperCallback<SearchUserDao>() {
                    @Override
                    public void onHttpFailed(String s) {
                        ToastUtils.showFailedToast(s);
                        // Every outcome of either request stops both indicators, since the same
                        // callbacks serve refresh, load-more and event-driven loads.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(SearchUserDao searchUserDao, Response response) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                        // A reply for an older key is dropped after the indicators stop, so a fast
                        // second search is not overwritten by the first.
                        if (!TextUtils.equals(post.searchContent, key)) {
                            return;
                        }
                        // The request's own page is checked, so a load-more that advanced page
                        // first does not drop this user result.
                        if (post.pageNum == 1){
                            datas = new ArrayList<>();
                            datas = searchUserDao.getEntity().list;
                            // With no users, the empty layout depends on the video list as it
                            // stands when this reply lands.
                            if (datas.size() == 0){
                                more.setVisibility(View.GONE);
                                if (datas1.size() == 0){
                                    layoutNo.setVisibility(View.VISIBLE);
                                }else {
                                    layoutNo.setVisibility(View.GONE);
                                }
                            }else {
                                layoutNo.setVisibility(View.GONE);
                                // Example: three users hide the more link, while four or more show
                                // it.
                                if (datas.size()<4){
                                    more.setVisibility(View.GONE);
                                }else {
                                    more.setVisibility(View.VISIBLE);
                                }
                            }
                            adapter.setDatas(datas);
                            adapter.setKeyWord(key);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                        ToastUtils.showFailedToast(s);
                    }
                });
        loadVideo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // page advances before the request and is rolled back on failure, so the next
        // load-more asks for the same page.
        page++;
        loadVideo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadDatas();
        loadVideo();
    }
    private void loadVideo() {
        final String reqKey = key;
        VideoListPost post = new VideoListPost();
        post.pageNum = page;
        post.searchContent = key;
        String cc = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction()
                .videoSearch(Object2Body.body(cc))
                .enqueue(new WrapperCallback<VideoListDao>() {
                    @Override
                    public void onHttpFailed(String s) {
                        ToastUtils.showFailedToast(s);
                        // The guard keeps page at least 1 when a first-page request fails.
                        if (page > 1) {
                            page--;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(VideoListDao videoListDao, Response response) {
                        // Indicators stop before the key check, so even a stale reply ends the
                        // refresh or load-more in progress.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                        // reqKey is captured when the request is built, while key is read when the
                        // reply arrives.
                        if (!TextUtils.equals(reqKey, key)) {
                            return;
                        }
                        // page is read when the reply lands, not when the request was sent: page 1
                        // replaces the list and re-evaluates the empty layout, and any later page
                        // appends. Example: after one load-more, page is 2, so its results are
                        // appended to the first page's.
                        if (page == 1){
                            datas1 = new ArrayList<>();
                            datas1 = videoListDao.getEntity().list;

                            if (datas1.size() == 0 && datas.size() == 0){
                                layoutNo.setVisibility(View.VISIBLE);
                            }else {
                                layoutNo.setVisibility(View.GONE);
                            }
                        }else {
                            datas1.addAll(videoListDao.getEntity().list);
                        }
                        // The adapter is given the list and told to redraw after both a replace
                        // and an append.
                        adapter2.setDatas(datas1);
                        adapter2.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailed(int i, String s) {
                        if (page > 1) {
                            page--;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                        ToastUtils.showFailedToast(s);
                    }
                });
    }
    private void registerListener() {
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts LookMoreEvent; what shows the full user list is left to the
                // subscribers.
                EventBus.getDefault().post(new LookMoreEvent());
            }
        });
        recyclerview1.setOnScrollListener(new RecyclerView.OnScrollListener() {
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
                // Example: first visible 3 and last visible 5 give visibleCount 3. Only
                // visibleCount feeds autoPlayVideo; totalCount and firstVisible are only logged.
                firstVisible = manager.findFirstVisibleItemPosition();
                totalCount = manager.getItemCount();
                visibleCount = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition() + 1;
                Log.e("oye",manager.findLastVisibleItemPosition()+"---"+manager.findFirstVisibleItemPosition());
            }
        });
    }
    /**
     * visibleCount starts at 1 so that an idle before any scroll still checks the first child.
     */
    public int firstVisible = 0;
    public int visibleCount = 1;
    public int totalCount = 0;
    LinearLayoutManager manager;
    void autoPlayVideo(RecyclerView recyclerView) {
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount + "totalCount =  " + totalCount);
        // Indices here are RecyclerView children, the attached rows from the top, not adapter
        // positions; rows without a video view are skipped.
        for (int i = 0; i < visibleCount; i++) {
            if (recyclerView == null || recyclerView.getChildAt(i) == null||recyclerView.getChildAt(i).findViewById(R.id.video)==null) {
                continue;
            }
            MyVideoPlayer jzvdStd = recyclerView.getChildAt(i).findViewById(R.id.video);
            Rect rect = new Rect();
            //获取当前视频在屏幕位置的坐标
            jzvdStd.getLocalVisibleRect(rect);
            //获取视频控件的高度
            int videoheight2 =jzvdStd.getHeight();

            Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight2 + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);
            //第一个位置露出部分不足时，播放下一个视频
            if ( i== 0 && rect.bottom - rect.top <=400 ) {
                // The first row's visible part, rect.bottom minus rect.top, is at most 400 pixels
                // here, so the next row's player is started instead. The method returns whether or
                // not it started. Example: rect top 250 and bottom 600 give 350, so row 1 is
                // tried.
                View nextChild = recyclerView.getChildAt(i+1);
                MyVideoPlayer jzvdStd1 = nextChild == null ? null : (MyVideoPlayer) nextChild.findViewById(R.id.video);
                if (jzvdStd1 != null && (jzvdStd1.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL||jzvdStd1.currentState == MyVideoPlayer.CURRENT_STATE_ERROR)) {
                    Log.e("videoTest", jzvdStd1.currentState+"======================performClick======================");
                    jzvdStd1.startVideo();
                    MyApplication.instance.VideoPlaying = jzvdStd1;
                }
                return;
            }
            //如果是第一个位置，检查完全露出的条件是底边缘高于屏幕
            if ( i== 0 && rect.bottom >=videoheight2-400) {
                // Reached when the first row shows more than 400 pixels and its bottom edge lies
                // within 400 of the player's height. Example: height 600 with rect 0 to 500
                // passes, since 500 >= 200. Only players in the normal or error state are started,
                // so one already playing keeps playing.
                if (jzvdStd.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL || jzvdStd.currentState == MyVideoPlayer.CURRENT_STATE_ERROR) {
                    Log.e("videoTest", jzvdStd.currentState+"======================performClick======================");
                    jzvdStd.startVideo();
                    MyApplication.instance.VideoPlaying = jzvdStd;
                }
                return;
            }
            //第二个位置，底边接近视频高度时播放
            if (  i==1 && rect.bottom >= videoheight2 -400 ) {
                // Row 1 is checked only when row 0 has no player or neither played nor handed off,
                // as with height 1000 and rect 0 to 500.
                if (jzvdStd.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL || jzvdStd.currentState == MyVideoPlayer.CURRENT_STATE_ERROR) {
                    Log.e("videoTest", jzvdStd.currentState+"======================performClick======================");
                    jzvdStd.startVideo();
                    MyApplication.instance.VideoPlaying = jzvdStd;
                }
                return;
            }
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");
        //释放全部
        JzvdStd.releaseAllVideos();
        // Rows past index 1 never start playback, so any pass that reaches them, or finds no
        // qualifying row, ends here and clears the shared playing reference too.
        MyApplication.instance.VideoPlaying = null;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Playback is released whenever the fragment pauses, independent of scroll state.
        Jzvd.releaseAllVideos();
        Log.e("oye","onPause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide transaction does not pause the fragment, so hiding releases playback here as
        // well.
        if (hidden){
            Jzvd.releaseAllVideos();
        }
    }
}
