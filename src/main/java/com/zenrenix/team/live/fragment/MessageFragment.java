/*
 * Shows a paged video list with pull-to-refresh and load-more, filtered by tag ids, and auto-plays
 * the best placed visible video once scrolling stops. The current filter lives in category_id.
 * Category grid taps, popup tag choices, the hot-tag radio buttons and bus events each replace it
 * and then refresh, which resets page to 1 and calls loadDatas. loadDatas sends the page and the
 * tags to the home-page endpoint: page 1 replaces the list, later pages append, and a failed call
 * steps page back. Categories and hot tags are fetched again on every onResume. Playback is
 * released on pause, on hide, and when no visible row qualifies.
 */
package com.zenrenix.team.live.fragment;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.cpic.team.basetools.utils.ScreenUtils;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.WebHotActivity;
import com.zenrenix.team.live.adapter.CategoryChildAdapter;
import com.zenrenix.team.live.adapter.HomeCategoyAdapter;
import com.zenrenix.team.live.adapter.MyHomeAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.MyApplication;
import com.zenrenix.team.live.bean.CategoryChild;
import com.zenrenix.team.live.bean.CategoryChildDao;
import com.zenrenix.team.live.bean.CategoryDao;
import com.zenrenix.team.live.bean.GoodsDao;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.event.NoNetWorkEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.SelectCategoryIdEvent;
import com.zenrenix.team.live.request.CategoryPost;
import com.zenrenix.team.live.request.VideoListPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zenrenix.team.live.view.DragView;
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

/**
 * Acts as the refresh layout's refresh and load-more listener, so pulling down ends in onRefresh
 * and pulling up ends in onLoadmore.
 */
public class MessageFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    /**
     * One-based page to request. onRefresh sets it to 1, onLoadmore raises it before the request,
     * and a failed request lowers it again so the next load-more asks for the same page.
     */
    private int page = 1;
    @BindView(R.id.rbtn1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn3)
    RadioButton rbtn3;
    @BindView(R.id.rbtn4)
    RadioButton rbtn4;
    @BindView(R.id.rbtn5)
    RadioButton rbtn5;
    @BindView(R.id.activity_main_rgroup)
    RadioGroup group;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.hot)
    DragView hot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    LinearLayoutManager manager;
    MyHomeAdapter adapter;
    /**
     * Rows given to the list adapter. A page-1 response replaces this reference with the server's
     * list, and later pages are appended to it.
     */
    private List<VideoListDao.VideoData.VideoList> datas = new ArrayList<>();
    /**
     * Tag ids sent as categoryTagId. Each selector assigns a new list here rather than editing the
     * old one, and the first grid entry and rbtn1 set it to an empty list.
     */
    private ArrayList<String> category_id = new ArrayList<>();

    /**
     * Last category response, kept so rbtn5 can post its full entity list. It stays null until the
     * first successful category load.
     */
    CategoryDao dao;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    @BindView(R.id.reload)
    TextView reload;
    SharedPreferences sp;
    @BindView(R.id.mgv)
    GridView mgv;
    /**
     * The single tag popup. showCategory dismisses any open one before replacing it, and grid taps
     * dismiss it through this field.
     */
    PopupWindow pw;
    @BindView(R.id.fans)
    TextView fans;
    /**
     * Grid entries: a fixed first entry, at most four server categories, then a fixed last entry,
     * so six items at most. Each server entry's list caches its child tags once they are fetched.
     */
    List<CategoryDao.Category> categories = new ArrayList<>();
    CategoryChildAdapter cateadapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_message, null);
        ButterKnife.bind(this, contentView);
        initViews();
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Auto load-more is off, so onLoadmore runs only when the user pulls up at the end of the
        // list.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableAutoLoadmore(false);
        // Registered here, once for the fragment, and unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts the refresh animation, which calls onRefresh and loads page 1. The listeners are
        // set above first so this first load is delivered to them.
        refreshLayout.autoRefresh();
        registerListener();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCategory();
    }

    private void loadCategory() {
        ApiServiceSupport.getInstance().getTaylorAction().categoryList().enqueue(new WrapperCallback<CategoryDao>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(final CategoryDao d, Response response) {
                dao = d;
                // A fresh list is built from the two fixed entries and the server categories. The
                // click listener reads the categories field, so after a rebuild it sees the new
                // list.
                categories = new ArrayList<>();
                CategoryDao.Category category = new CategoryDao.Category();
                category.categoryName = "综合";
                category.type = 1;
                category.select = 1;
                categories.add(category);
                // Only indexes 0 to 3 are copied. With 7 server categories the grid holds the
                // first entry, four categories and the last entry, 6 items in total.
                for (int i = 0; i < d.getEntity().size(); i++) {
                    if (i < 4)
                        categories.add(d.getEntity().get(i));
                }
                CategoryDao.Category category1 = new CategoryDao.Category();
                category1.categoryName = "全部";
                category1.type = 2;
                category1.select = 0;
                categories.add(category1);
                // This local grid adapter hides the list adapter field of the same name, so inside
                // the click listener below, adapter means the grid adapter.
                final HomeCategoyAdapter adapter = new HomeCategoyAdapter(getActivity());
                adapter.setDatas(categories);
                mgv.setAdapter(adapter);
                // A one-element array lets the anonymous listener change the remembered open
                // position. -1 means no category popup is tracked.
                final int pos[] = {-1};
                mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        //然后选择的时候对条目赋值
                        adapter.setSelect(position);
                        // The two fixed ends do not open a popup. Position 0 clears the tag filter
                        // and refreshes. The last position posts the full server category list on
                        // the event bus and does not refresh here.
                        if (position == 0 || position == categories.size() - 1) {
                            if (position == 0) {
                                if (pw != null && pw.isShowing())
                                    pw.dismiss();
                                category_id = new ArrayList<>();
                                refreshLayout.autoRefresh();
                            } else if (position == categories.size() - 1) {
                                if (pw != null && pw.isShowing())
                                    pw.dismiss();
                                EventBus.getDefault().post(d.getEntity());
                            }
                        } else {
                            // A first tap on a category opens its popup. Tapping the same one
                            // again while its popup is open deselects it and closes the popup.
                            if (pos[0] != position || pw == null || !pw.isShowing()) {
                                // Child tags are fetched only when the entry has none cached.
                                // loadChildCate stores them and then opens the popup. pos is
                                // updated at once, even though the popup appears only when that
                                // request returns.
                                if (categories.get(position).list == null || categories.get(position).list.size() == 0) {
                                    loadChildCate(categories.get(position).id, position);
                                } else {
                                    showCategory(position);
                                }
                                pos[0] = position;
                            } else {
                                adapter.setSelect(-1);
                                if (pw != null && pw.isShowing())
                                    pw.dismiss();
                                pos[0] = -1;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
        // Hot tags name rbtn2 to rbtn4 in order, using at most three. With fewer tags the extra
        // buttons keep their layout text, and their click guards below return without refreshing.
        ApiServiceSupport.getInstance().getTaylorAction().hotCategoryTag().enqueue(new WrapperCallback<CategoryChildDao>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(final CategoryChildDao d, Response response) {
                final List<CategoryChild> da = d.getEntity();
                if (da.size() >= 3) {
                    rbtn2.setText(da.get(0).tagName);
                    rbtn3.setText(da.get(1).tagName);
                    rbtn4.setText(da.get(2).tagName);
                } else if (da.size() == 2) {
                    rbtn2.setText(da.get(0).tagName);
                    rbtn3.setText(da.get(1).tagName);
                } else if (da.size() == 1) {
                    rbtn2.setText(da.get(0).tagName);
                }
                // Posts the full category list, like the last grid entry does. Before the first
                // category load succeeds, dao is null and a click does nothing.
                rbtn5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dao != null)
                            EventBus.getDefault().post(dao.getEntity());
                    }
                });
                // Clears the tag filter and reloads page 1, the same as grid position 0.
                rbtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        category_id = new ArrayList<>();
                        refreshLayout.autoRefresh();
                    }
                });
                rbtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each guard matches the text fill above. rbtn2 needs one tag, rbtn3 two
                        // and rbtn4 three, so a button only filters when it was named.
                        if (da.size() < 1)
                            return;
                        category_id = new ArrayList<>();
                        category_id.add(da.get(0).id);
                        refreshLayout.autoRefresh();
                    }
                });
                rbtn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (da.size() < 2)
                            return;
                        category_id = new ArrayList<>();
                        category_id.add(da.get(1).id);
                        refreshLayout.autoRefresh();
                    }
                });
                rbtn4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (da.size() < 3)
                            return;
                        category_id = new ArrayList<>();
                        category_id.add(da.get(2).id);
                        refreshLayout.autoRefresh();
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefeshHome event) {
        page = 1;
        loadDatas();
    }

    @Subscribe
    public void onEventMainThread(SelectCategoryIdEvent event) {
        category_id = event.id;
        refreshLayout.autoRefresh();
    }

    @Subscribe
    public void onEventMainThread(NoNetWorkEvent event) {
        layout.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The manager is kept in a field because the scroll listener reads visible positions from it.
     */
    private void initViews() {
        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new MyHomeAdapter(getActivity());
        recyclerview.setAdapter(adapter);
    }

    private void registerListener() {
        // Retries page 1 with the current filter, calling loadDatas directly instead of through
        // the refresh layout.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                loadDatas();
            }
        });
        hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ends a drag of the floating view is ignored.
                if (!hot.isDrag()) {
                    // Uses the stored goods_url when it is not empty. Otherwise it fetches the URL
                    // and opens the page from the response. The fetched URL is not saved here, and
                    // both failure callbacks do nothing.
                    if (sp.getString("goods_url", "").equals("")) {
                        //没有 请求一下
                        ApiServiceSupport.getInstance().getTaylorAction().userInfoGoodThing().enqueue(new WrapperCallback<GoodsDao>() {
                            @Override
                            public void onSuccess(GoodsDao data, Response response) {
                                Intent intent = new Intent(getActivity(), WebHotActivity.class);
                                intent.putExtra("url", data.getEntity().url);
                                intent.putExtra("title", "好物推荐");
                                startActivity(intent);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                            }

                            @Override
                            public void onHttpFailed(String msg) {
                            }
                        });
                    } else {
                        Intent intent = new Intent(getActivity(), WebHotActivity.class);
                        intent.putExtra("url", sp.getString("goods_url", ""));
                        intent.putExtra("title", "好物推荐");
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                 super.onScrollStateChanged(recyclerView, newState);
                                                 // Auto-play is checked only when scrolling comes to
                                                 // rest, not on every scroll frame.
                                                 if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 滚动停止
                                                     Log.e("videoTest", "SCROLL_STATE_IDLE");
                                                     autoPlayVideo(recyclerView);
                                                 }
                                             }

                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);
                                                 // Takes a snapshot for autoPlayVideo. For example,
                                                 // first 3 and last 5 give visibleCount 3. totalCount
                                                 // is only logged.
                                                 firstVisible = manager.findFirstVisibleItemPosition();
                                                 totalCount = manager.getItemCount();
                                                 visibleCount = manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition() + 1;
                                                 Log.e("oye", manager.findLastVisibleItemPosition() + "---" + manager.findFirstVisibleItemPosition());
                                             }
                                         }

        );
    }

    /**
     * Values from the last onScrolled call. Before any scroll, visibleCount 1 makes autoPlayVideo
     * look at the top child only.
     */
    public int firstVisible = 0;
    public int visibleCount = 1;
    public int totalCount = 0;

    //检测最新的播放对象自动播放下个视频
    void autoPlayVideo(RecyclerView view) {
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount + "totalCount =  " + totalCount);
        for (int i = 0; i < visibleCount; ++i) {
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.video) != null) {
                //判断如果是自己第一个可见视频执行播放
                MyVideoPlayer videoView = view.getChildAt(i).findViewById(R.id.video);
                Rect rect = new Rect();
                videoView.getLocalVisibleRect(rect);
                int videoheight = videoView.getHeight();
                Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight
                        + "===rect.top:" + rect.top
                        + "===rect.bottom:" + rect.bottom);
                // A top video showing 400 px or less hands playback to the next child. For
                // example, with a height of 600 and a visible rect of 350 to 600, 250 px show, so
                // the next child's player starts if it is idle.
                if (i == 0 && rect.bottom - rect.top <= 400) {
                    View next = view.getChildAt(i + 1);
                    MyVideoPlayer player = next == null ? null : (MyVideoPlayer) next.findViewById(R.id.video);
                    if (player != null && (player.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL
                            || player.currentState == MyVideoPlayer.CURRENT_STATE_ERROR)) {
                        Log.e("videoTest", player.currentState + "======================performClick======================");
                        player.startVideo();
                        // Records the started player application-wide, so other code can reach the
                        // current video. It is reset to null when everything is released.
                        MyApplication.instance.VideoPlaying = player;
                    }
                    return;
                } else if (i == 0 && rect.bottom >= videoheight - 400) {
                    if (videoView.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL
                            || videoView.currentState == MyVideoPlayer.CURRENT_STATE_ERROR) {
                        Log.e("videoTest", videoView.currentState + "======================performClick======================");
                        videoView.startVideo();
                        MyApplication.instance.VideoPlaying = videoView;
                    }
                    return;
                } else if (i == 1 && rect.bottom >= videoheight - 400) {
                    if (videoView.currentState == MyVideoPlayer.CURRENT_STATE_NORMAL
                            || videoView.currentState == MyVideoPlayer.CURRENT_STATE_ERROR) {
                        Log.e("videoTest", videoView.currentState + "======================performClick======================");
                        videoView.startVideo();
                        MyApplication.instance.VideoPlaying = videoView;
                    }
                    return;
                }
            }
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");
        JzvdStd.releaseAllVideos();
        MyApplication.instance.VideoPlaying = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any video when the fragment pauses, so playback does not go on in the background.
        Jzvd.releaseAllVideos();
        Log.e("oye", "onPause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment through a transaction does not call onPause, so playback is released
        // here too.
        if (hidden)
            Jzvd.releaseAllVideos();

    }

    /**
     * The position is captured by the callback, and the fetched tags are written into that grid
     * entry's cache before the popup opens. A failure only shows a toast, and no popup appears.
     */
    public void loadChildCate(String id, final int position) {
        CategoryPost post = new CategoryPost();
        post.categoryId = id;
        ApiServiceSupport.getInstance().getTaylorAction().categoryTagList(Object2Body.body2(post)).enqueue(new WrapperCallback<CategoryChildDao>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(CategoryChildDao d, Response response) {
                categories.get(position).list = d.getEntity();
                showCategory(position);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    /**
     * Builds a new popup anchored just below the category grid. It is neither focusable nor
     * outside-touchable, so outside touches do not close it. The code here closes it through
     * ensure, grid taps or the next showCategory call.
     */
    private void showCategory(final int position) {
        if (pw != null && pw.isShowing())
            pw.dismiss();
        View pop = View.inflate(getActivity(), R.layout.pop_category, null);
        ScreenUtils.initScreen(getActivity());
        // 创建popwindow对象，第一个参数是视图，第二个参数是宽，第三个参数是高
        pw = new PopupWindow(pop, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        GridView gv = pop.findViewById(R.id.gv);
        TextView ensure = pop.findViewById(R.id.ensure);
        TextView reset = pop.findViewById(R.id.reset);
        cateadapter = new CategoryChildAdapter(getActivity());
        // The popup adapter works on the cached child list itself, so the select flags that ensure
        // and reset read and write are shared with later openings from the cache.
        cateadapter.setDatas(categories.get(position).list);
        gv.setAdapter(cateadapter);
        //焦点
        pw.setFocusable(false);
        pw.setOutsideTouchable(false);
        // 将popwindow出现的位置设置为紧贴分类栏底部
        pw.showAsDropDown(mgv);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new filter holds only the tags marked with select 1 in this one category.
                // Tags chosen earlier in other categories are dropped, and no selection gives an
                // empty filter.
                category_id = new ArrayList<>();
                for (CategoryChild c : categories.get(position).list) {
                    if (c.select == 1) {
                        category_id.add(c.id);
                    }
                }
                pw.dismiss();
                refreshLayout.autoRefresh();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroes the flags in the cached list, so the popup reopens cleared. The filter is
                // not changed until ensure is tapped.
                for (CategoryChild c : categories.get(position).list) {
                    c.select = 0;
                }
                cateadapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Serves both refresh and load-more, which is why every outcome finishes both the refresh and
     * the load-more animations. The page and the tag list are turned into JSON with Gson.
     */
    private void loadDatas() {
        VideoListPost post = new VideoListPost();
        post.pageNum = page;
        post.categoryTagId = category_id;
        String tex = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().homePage(Object2Body.body(tex)).enqueue(new WrapperCallback<VideoListDao>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
                if (refreshLayout != null) {
                    // Stepping back keeps page equal to the last page loaded. If loading page 2
                    // fails, page returns to 1, and the next pull asks for 2 again.
                    page--;
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(VideoListDao d, Response response) {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                layout.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // Page 1 swaps in the server list and shows layoutNo when it is empty. Appended
                // pages leave layoutNo as it is.
                if (page == 1) {
                    datas = new ArrayList<>();
                    datas = d.getEntity().list;
                    if (datas.size() == 0) {
                        layoutNo.setVisibility(View.VISIBLE);
                    } else {
                        layoutNo.setVisibility(View.GONE);
                    }
                } else {
                    datas.addAll(d.getEntity().list);
                }
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                // Unlike a network failure, a server-side failure also hides layout.
                layout.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    page--;
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request, so it asks for the next page. loadDatas lowers it
        // again if the request fails.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Every refresh path, including autoRefresh, restarts at page 1, so the page-1 branch in
        // loadDatas replaces the list.
        page = 1;
        loadDatas();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
