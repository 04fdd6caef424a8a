/*
 * Shows a paged list of videos fetched with collectionVideoList, with pull-to-refresh and
 * load-more, and starts one video automatically when scrolling stops. onCreateView binds the
 * views, sets up the RecyclerView, hands both refresh callbacks to this fragment, requests page 1
 * and installs the scroll listener. onRefresh and onLoadmore change the shared page counter and
 * call loadDatas, whose callback either replaces or appends to datas depending on that counter. On
 * idle scroll, autoPlayVideo starts at most one player and records it in
 * MyApplication.instance.VideoPlaying, or releases all players and clears that reference when none
 * qualifies.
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
import butterknife.Unbinder;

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

public class CollectVideoFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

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
    MyPostAdapter adapter;
    private String uid;
    /**
     * 1-based page number of the latest request; refresh resets it to 1, load-more increments it
     * first, and the failure callbacks may step it back.
     */
    private int page = 1;
    private Unbinder unbinder;
    /**
     * Rows given to the adapter; a page-1 response replaces this reference with the server's list
     * and later pages append to it.
     */
    private ArrayList<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();
    /**
     * firstVisible and totalCount are updated on every scroll, and autoPlayVideo only logs
     * firstVisible. visibleCount limits autoPlayVideo to the first two attached children.
     */
    public int firstVisible = 0;
    public int visibleCount = 2;
    public int totalCount = 0;
    LinearLayoutManager manager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypost, null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        unbinder = ButterKnife.bind(this, view);
        // Requires a "uid" argument; without an arguments bundle this call throws.
        uid = getArguments().getString("uid");
        initViews();//初始化recyclerView
        refreshLayout.setOnRefreshListener(this);    //绑定下拉刷新
        refreshLayout.setOnLoadmoreListener(this);    //绑定上拉加载
        // The first request runs with page still 1, so its response takes the replace branch and
        // sets the empty view.
        loadDatas();    //获取列表数据
        registerListener();
        return view;
    }

    private void initViews() {
        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new MyPostAdapter(getActivity());
        recyclerview.setAdapter(adapter);
    }

    private void registerListener() {
        // Tracks the first visible position while scrolling and runs the auto-play check only once
        // scrolling settles to idle, not on every frame.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //如果状态空闲
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.e("videoTest", "SCROLL_STATE_IDLE");
                    autoPlayVideo(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //这里调用布局管理器的方法来获取第一个可见item位置和item总数
                firstVisible = manager.findFirstVisibleItemPosition();
                totalCount = manager.getItemCount();
            }
        });
    }

    //滑动停止以后，自动播放视频
    void autoPlayVideo(RecyclerView recyclerView) {
        // Examines child views 0 and 1 in order (indices among attached children, not adapter
        // positions) and stops at the first player that passes the visibility test. That player is
        // started only if it is in the normal or error state. If neither child passes, all players
        // are released.
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount);
        for (int i = 0; i < visibleCount; i++) {
            // Skipped when fewer than two children are attached or a child has no R.id.video
            // player.
            if (recyclerView == null || recyclerView.getChildAt(i) == null || recyclerView.getChildAt(i).findViewById(R.id.video) == null) {
                continue;
            }
            MyVideoPlayer jzvd = recyclerView.getChildAt(i).findViewById(R.id.video);
            Rect rect = new Rect();
            jzvd.getLocalVisibleRect(rect);
            // Every inspected player has box unchecked before the test, including the one that
            // then starts.
            jzvd.box.setChecked(false);
            int videoheight3 = jzvd.getHeight();
            Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight3 + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);
            // getLocalVisibleRect gives the visible part in the player's own coordinates, so
            // rect.bottom drops below the height when the lower part is clipped. With a 600-pixel
            // player the test passes only when rect.bottom is 200 or more, that is, when at most
            // 400 pixels of its lower part are cut off.
            if (i == 0 && rect.bottom >= videoheight3 - 400) {
                // Playback starts only in the normal or error state. Players in other states are
                // left as they are.
                if (jzvd.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL || jzvd.currentState == MyVideoPlayer.CURRENT_STATE_ERROR) {
                    Log.e("videoTest", jzvd.currentState + "======================performClick======================");
                    jzvd.startVideo();
                    MyApplication.instance.VideoPlaying = jzvd;
                }
                // Returning here means child 1 is never examined once child 0 passes, even if
                // child 0 was already playing and nothing was started.
                return;
            } else if (i == 1 && rect.bottom >= videoheight3 - 400) {
                if (jzvd.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL || jzvd.currentState == MyVideoPlayer.CURRENT_STATE_ERROR) {
                    Log.e("videoTest", jzvd.currentState + "======================performClick======================");
                    jzvd.startVideo();
                    MyApplication.instance.VideoPlaying = jzvd;
                }
                return;
            }

        }
        //如果都没有的话，释放所有视频
        Log.e("videoTest", "======================releaseAllVideos=====================");
        // Reached when no inspected child passed, including when the list has no children at all.
        JzvdStd.releaseAllVideos();
        MyApplication.instance.VideoPlaying = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment releases all players through the player library, whether or not one
        // was started here.
        JzvdStd.releaseAllVideos();
    }

    private void loadDatas() {
        VideoListPost post = new VideoListPost();
        post.contentType = "video";
        post.pageNum = page;
        // Captures the page this request asks for, so the failure callbacks can tell whether page
        // has moved on since.
        final int requestedPage = page;

        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().collectionVideoList(Object2Body.body(json)).enqueue(new WrapperCallback<VideoListDao>() {
            @Override
            public void onHttpFailed(String msg) {
                // Rolls back only a load-more page that is still current: a failed page-3 request
                // sets page to 2 so the next load-more asks for 3 again, while a refresh that
                // reset page to 1 in the meantime is kept.
                if (requestedPage > 1 && page == requestedPage) page = requestedPage - 1;
                ToastUtils.showFailedToast(msg);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(VideoListDao dao, Response response) {
                // unbind nulls the view fields, so a response arriving after onDestroyView changes
                // nothing. Both spinners are stopped because either gesture may have started the
                // request.
                if (refreshLayout != null) {

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();

                    // Decided by the current page field: page 1 swaps in the server's list and
                    // shows the empty view only when it has no rows; any other page appends.
                    if (page == 1) {
                        datas = new ArrayList<>();
                        datas = dao.getEntity().list;
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                        if (datas.size() == 0)
                            layoutNo.setVisibility(View.VISIBLE);
                        else
                            layoutNo.setVisibility(View.GONE);
                    } else {
                        datas.addAll(dao.getEntity().list);
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Same rollback as onHttpFailed, with the toast shown after the spinners stop.
                if (requestedPage > 1 && page == requestedPage) page = requestedPage - 1;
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
        // Nulling the bound fields here is what makes the callbacks' refreshLayout checks skip
        // late responses.
        unbinder.unbind();
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request and is restored on failure.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 makes the next response replace datas instead of appending.
        page = 1;
        loadDatas();
    }


}
