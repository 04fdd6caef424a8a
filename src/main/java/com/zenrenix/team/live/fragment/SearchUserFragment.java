/*
 * Shows users matching a search key in a pull-to-refresh list. A SearchChangeEvent sets the key
 * and loads page 1, pull-down reloads page 1, and pull-up asks for the next page. All three go
 * through loadDatas, which posts the page and key as JSON. Its callback replaces the rows on page
 * 1 or appends to them on later pages, then gives the adapter the rows and the key. requestSeq
 * ties each reply to the newest request, so older replies are ignored.
 */
package com.zenrenix.team.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.SearchUserAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.SearchUserDao;
import com.zenrenix.team.live.event.SearchChangeEvent;
import com.zenrenix.team.live.request.VideoListPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class SearchUserFragment extends Fragment implements OnRefreshListener,OnLoadmoreListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    SearchUserAdapter adapter;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    /**
     * Page the next request asks for. At 1 the reply replaces the rows, and any higher value
     * appends. Only the newest request's failure may lower it.
     */
    private int page = 1;
    /**
     * On page 1 this becomes the list object from the reply itself, and later pages are appended
     * to that same list.
     */
    private List<SearchUserDao.SearchUser.SearchUserList> datas  = new ArrayList<>();
    private String key;
    /**
     * Raised by each loadDatas call. Each request captures its value, so its callbacks can tell
     * whether a newer request has started since.
     */
    private int requestSeq;
    /**
     * Kept so onDestroyView can clear the bound views. The callbacks check refreshLayout and
     * layoutNo for null because a reply can arrive after that.
     */
    private Unbinder unbinder;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchuser, null);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // The check stops a second onCreateView on the same instance from registering twice, which
        // EventBus rejects. The registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerListener();
        return view;
    }

    @Subscribe
    public void onEventMainThread(SearchChangeEvent event){
        // A new key always restarts at page 1, so its reply replaces the previous key's rows
        // instead of appending to them.
        page = 1;
        key = event.key;
        loadDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initViews() {
        adapter = new SearchUserAdapter(getActivity());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(adapter);
    }

    private void registerListener() {
    }


    private void loadDatas() {
        // Example: key a sends request 1, then key b sends request 2 before 1 answers. When 1
        // answers, seq 1 differs from requestSeq 2, so the reply is dropped.
        final int seq = ++requestSeq;
        VideoListPost post = new VideoListPost();
        post.pageNum  = page;
        post.searchContent = key;
        Gson gson = new Gson();
        String json = gson.toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().searchTypeUser(Object2Body.body(json)).enqueue(new WrapperCallback<SearchUserDao>() {
            @Override
            public void onHttpFailed(String s) {
                ToastUtils.showFailedToast( s);
                // Undoes the page++ of onLoadmore, but only for the newest request and never below
                // 1. So a failed page 3 leaves page at 2, and the next pull asks for 3 again.
                if (seq == requestSeq && page > 1) {
                    page--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(SearchUserDao searchUserDao, Response response) {
                // A stale reply returns before touching the indicators or the rows. The newest
                // request's callback closes the indicators.
                if (seq != requestSeq) {
                    return;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                // Only page 1 updates the empty layout: it shows when no users came back and hides
                // otherwise.
                if (page == 1){
                    datas = new ArrayList<>();
                    datas = searchUserDao.getEntity().list;
                    if (layoutNo != null) {
                        if (datas.size()==0){
                            layoutNo.setVisibility(View.VISIBLE);
                        }else {
                            layoutNo.setVisibility(View.GONE);
                        }
                    }

                    adapter.setDatas(datas);
                    adapter.setKeyWord(key);
                    adapter.notifyDataSetChanged();
                }else {
                    datas.addAll(searchUserDao.getEntity().list);
                    adapter.setDatas(datas);
                    adapter.setKeyWord(key);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (seq == requestSeq && page > 1) {
                    page--;
                }
                if (refreshLayout != null) {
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
        // unbind clears the bound views. A second call throws, so it must pair with the single
        // bind in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The page advances before the request and is rolled back on failure, so the next
        // load-more asks for the same page.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadDatas();
    }
}
