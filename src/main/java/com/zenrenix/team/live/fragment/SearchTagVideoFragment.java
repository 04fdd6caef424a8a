/*
 * Shows paged video search results for a tag and starts playback of the video most in view. A
 * SearchTagVideoEvent sets key and loads page 1; pull-to-refresh and RefeshHome reload page 1 only
 * once key is set, and load-more asks for page + 1. loadDatas posts page and key to videoSearch:
 * page 1 replaces the list and toggles the empty view, later pages append, and a failure sets page
 * back to loadedPage. onScrolled stores the visible range in shared fields that autoPlayVideo
 * reads when scrolling stops, and pausing or hiding the fragment releases the players.
 */
package com.zenrenix.team.live.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zenrenix.team.live.adapter.MyHomeAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.MyApplication;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.event.NoNetWorkEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.SearchTagVideoEvent;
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

public class SearchTagVideoFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Shared by initViews, which creates it, and the scroll listener, which reads the visible
     * positions from it.
     */
    LinearLayoutManager manager;
    MyHomeAdapter adapter;
    /**
     * Null until the first SearchTagVideoEvent; onRefresh and the RefeshHome handler load nothing
     * while it is null.
     */
    private String key;
    /**
     * Page number sent with the next request; onLoadmore raises it before loading and a failed
     * load sets it back to loadedPage.
     */
    private int page = 1;
    // The last page shown for the key; 0 while none is.
    private int loadedPage = 0;
    /**
     * After a page-1 response this is the response's own list object, and later pages are appended
     * to it before it is handed to the adapter again.
     */
    private List<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();

    public int firstVisible = 0;
    public int visibleCount = 1;
    public int totalCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchtags, null);
        // Binding has to come before initViews and registerListener, which both use recyclerview.
        ButterKnife.bind(this, view);
        initViews();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableAutoLoadmore(false);
        // EventBus throws when a subscriber registers twice, and onCreateView can run again on the
        // same instance because unregistering waits for onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This must follow setOnRefreshListener: the automatic refresh shows the header, and page 1
        // loads once SearchTagVideoEvent brings the tag.
        refreshLayout.autoRefresh();
        // Comes after initViews, as the listener reads manager.
        registerListener();
        return view;
    }

    @Subscribe
    public void onEventMainThread(RefeshHome r) {
        // Only page is reset here; loadedPage keeps the last page shown, so a failed reload goes
        // back to it.
        page = 1;
        if (key != null) {
            loadDatas();
        }
    }

    @Subscribe
    public void onEventMainThread(NoNetWorkEvent n) {
    }

    @Subscribe
    public void onEventMainThread(SearchTagVideoEvent search) {
        // A new tag starts over: with loadedPage at 0, a failed first load sets page to 0, so the
        // next load-more asks for page 1.
        page = 1;
        loadedPage = 0;
        key = search.key;
        loadDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; after this the fragment gets no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new MyHomeAdapter(getActivity());
        recyclerview.setAdapter(adapter);
    }

    private void registerListener() {
        // setOnScrollListener replaces any listener set before rather than adding one.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Only the idle state is handled, so a video is chosen once the list comes to
                    // rest.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        autoPlayVideo(recyclerView);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisible = manager.findFirstVisibleItemPosition();
                totalCount = manager.getItemCount();
                // Example: first visible 3 and last visible 5 give 5 - 3 + 1 = 3 children for
                // autoPlayVideo to check.
                visibleCount = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition() + 1;
                Log.e("oye",manager.findLastVisibleItemPosition()+"---"+manager.findFirstVisibleItemPosition());
            }
        });
    }

    // Starts the first sufficiently visible video; releases all players when none qualifies.
    void autoPlayVideo(RecyclerView view) {
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible +
                "visibleItemCount =  " + visibleCount + "totalCount =  " + totalCount);
        // i indexes the RecyclerView's child views, so firstVisible and totalCount only appear in
        // the log.
        for (int i = 0; i < visibleCount; i++) {
            // A null view or a child without a video view is skipped and the loop moves on.
            if (view == null || view.getChildAt(i) == null ||
                    view.getChildAt(i).findViewById(R.id.video) == null) {
                continue;
            }
            MyVideoPlayer videoPlayer = view.getChildAt(i).findViewById(R.id.video);
            Rect rect = new Rect();
            // The rect is filled with the part of the player that is on screen, in the player's
            // own coordinates, so bottom - top is the visible height.
            videoPlayer.getLocalVisibleRect(rect);

            int videoheight3 = videoPlayer.getHeight();
            Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight3
                    + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);
            // When 400 px or less of the first child's player is showing, the second child's
            // player is started instead.
            if (i == 0 && rect.bottom - rect.top <= 400) {
                View next = view.getChildAt(i + 1);
                MyVideoPlayer videoPlayer2 = next == null ? null : (MyVideoPlayer) next.findViewById(R.id.video);
                // Only a player in the normal or error state is started, so one already playing is
                // left alone.
                if (videoPlayer2 != null && (videoPlayer2.currentState == Jzvd.CURRENT_STATE_NORMAL
                        || videoPlayer2.currentState == Jzvd.CURRENT_STATE_ERROR)) {
                    Log.e("videoTest", videoPlayer2.currentState +
                            "======================performClick======================");
                    videoPlayer2.startVideo();
                    MyApplication.instance.VideoPlaying = videoPlayer2;
                }
                // Returns whether or not the second player was started, so the release at the end
                // is skipped.
                return;
            }
            // Example: with a 600 px player, a rect.bottom of 550 passes 550 >= 200, so the first
            // child starts. With a 1000 px player showing 100 to 550, the visible 450 px pass the
            // earlier test but 550 < 600 fails, so the loop moves on to child 1.
            if (i == 0 && rect.bottom >= videoheight3 - 400) {
                if (videoPlayer.currentState == Jzvd.CURRENT_STATE_NORMAL
                        || videoPlayer.currentState == Jzvd.CURRENT_STATE_ERROR) {
                    Log.e("videoTest", videoPlayer.currentState +
                            "======================performClick======================");
                    videoPlayer.startVideo();
                    MyApplication.instance.VideoPlaying = videoPlayer;
                }
                return;
            }
            // Child 1 is started when its visible bottom is within 400 px of its height; children
            // from index 2 on are never started.
            if (i == 1 && rect.bottom >= videoheight3 - 400) {
                if (videoPlayer.currentState == Jzvd.CURRENT_STATE_NORMAL
                        || videoPlayer.currentState == Jzvd.CURRENT_STATE_ERROR) {
                    Log.e("videoTest", videoPlayer.currentState +
                            "======================performClick======================");
                    videoPlayer.startVideo();
                    MyApplication.instance.VideoPlaying = videoPlayer;
                }
                return;
            }
        }
        // Reached when no checked child met a rule, for example when no child holds a video view.
        Log.e("videoTest", "======================releaseAllVideos=====================");
        JzvdStd.releaseAllVideos();
        MyApplication.instance.VideoPlaying = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        Log.e("oye","onPause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding through a fragment transaction does not pause the fragment, so players are
        // released here as well.
        if (hidden) {
            Jzvd.releaseAllVideos();
        }
    }

    private void loadDatas() {
        VideoListPost post = new VideoListPost();
        // The request body is this object as JSON: the page number and the tag as search content.
        post.pageNum = page;
        post.searchContent = key;
        String value = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().videoSearch(Object2Body.body(value))
                .enqueue(new WrapperCallback<VideoListDao>() {
                    @Override
                    public void onHttpFailed(String failed) {
                        ToastUtils.showFailedToast(failed);
                        if (refreshLayout != null) {
                            // Goes back to the last page shown, so the next load-more asks for
                            // the page after it. It happens only while refreshLayout is set.
                            page = loadedPage;
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(VideoListDao dao, Response response) {
                        // Ends the header and footer animations whichever of refresh or load-more
                        // started this request.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                        // Records the page just shown so later failures can roll page back to it.
                        loadedPage = page;
                        recyclerview.setVisibility(View.VISIBLE);
                        // Page 1 replaces the list and decides the empty view; other pages append
                        // and leave the empty view as it is.
                        if (page == 1) {
                            datas = new ArrayList<>();
                            datas = dao.getEntity().list;
                            if (datas.size() == 0) {
                                layoutNo.setVisibility(View.VISIBLE);
                            } else {
                                layoutNo.setVisibility(View.GONE);
                            }
                        } else {
                            datas.addAll(dao.getEntity().list);
                        }
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code, String failed) {
                        // Same rollback as onHttpFailed; the toast is shown whether or not
                        // refreshLayout is set.
                        if (refreshLayout != null) {
                            page = loadedPage;
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                        ToastUtils.showFailedToast(failed);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: with page 2 shown, page becomes 3; if the request fails, page returns to 2 and
        // the next load-more asks for 3 again.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Without the tag the search would list every video, and could answer after the tag's.
        if (key != null) {
            loadDatas();
        }
    }


}
