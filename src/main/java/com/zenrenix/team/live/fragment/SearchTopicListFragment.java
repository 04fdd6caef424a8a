/*
 * Lists topics matching a search key, one page per request. onCreateView reads the uid and status
 * arguments, binds the views, registers on EventBus, wires pull-to-refresh and load-more to this
 * fragment and hides the radio group. A SearchChangeEvent sets key and loads page 1, refresh
 * reloads page 1 and load-more the next page. loadDatas captures page and key with each request,
 * and a response or failure whose page or key no longer match the fields is not applied to the
 * list or to page.
 */
package com.zenrenix.team.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.TopicAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.TopicListDao;
import com.zenrenix.team.live.event.SearchChangeEvent;
import com.zenrenix.team.live.request.TopicListPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class SearchTopicListFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.rbtn1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn3)
    RadioButton rbtn3;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.activity_main_rgroup)
    RadioGroup group;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private String status;
    LinearLayoutManager manager;
    ArrayList<TopicListDao.TopicData.TopicList> datas = new ArrayList<>();
    TopicAdapter adapter;
    /**
     * Page number of the next request; onLoadmore raises it first and a matching failure sets it
     * back to loadedPage.
     */
    private int page = 1;
    // The last page shown for the key and type; 0 while none is.
    private int loadedPage = 0;
    private String id;
    private int type = 0;
    /**
     * Null until the first SearchChangeEvent.
     */
    private String key;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, null);
        // getArguments() must return a Bundle or this line throws; a missing uid or status reads
        // as the empty string.
        id = getArguments().getString("uid", "");
        status = getArguments().getString("status", "");
        ButterKnife.bind(this, view);
        // Guarded because EventBus throws on a second registration, and onCreateView may run again
        // for the same instance while it is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableAutoLoadmore(false);
        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new TopicAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        // The group starts hidden, so its listener runs only if the group is shown or checked from
        // code.
        group.setVisibility(View.GONE);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The first two buttons reset paging and go through autoRefresh, which calls
                    // onRefresh; the third resets and loads directly, without the refresh header.
                    case R.id.rbtn1:
                        type = 0;
                        page = 1;
                        loadedPage = 0;
                        refreshLayout.autoRefresh();
                        break;
                    case R.id.rbtn2:
                        type = 1;
                        page = 1;
                        loadedPage = 0;
                        refreshLayout.autoRefresh();
                        break;
                    case R.id.rbtn3:
                        type = 2;
                        page = 1;
                        loadedPage = 0;
                        loadDatas();
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(SearchChangeEvent event){
        // A new key starts over: loadedPage 0 means a failed first load leaves page at 0, so the
        // next load-more asks for page 1.
        page=1;
        loadedPage=0;
        key=event.key;
        loadDatas();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadDatas();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: with page 2 shown, page becomes 3, and a failure of that request puts it back
        // to 2.
        page++;
        loadDatas();
    }

    private void loadDatas() {
        TopicListPost post = new TopicListPost();
        post.pageNum = page;
        post.searchContent=key;
        // Captured so the callbacks can tell whether page or key changed while the request was in
        // flight.
        final int requestPage = page;
        final String requestKey = key;
        String value = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().searchTypeTopic(Object2Body.body(value))
                .enqueue(new WrapperCallback<TopicListDao>() {
                    @Override
                    public void onHttpFailed(String failed) {
                        if (refreshLayout != null) {
                            // Goes back to the last page shown for this key so a retry asks for the
                            // next one. It is done only while refreshLayout is set.
                            if (page == requestPage && TextUtils.equals(requestKey, key)) {
                                page = loadedPage;
                            }
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                        ToastUtils.showFailedToast(failed);
                    }

                    @Override
                    public void onSuccess(TopicListDao dao, Response response) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                        // Example: a page-2 request for "a" is in flight when a SearchChangeEvent
                        // sets key "b" and page 1; its late answer fails this check and is
                        // dropped, after the animations above are already finished.
                        if (requestPage != page || !TextUtils.equals(requestKey, key)) {
                            return;
                        }
                        loadedPage = page;
                        if (page == 1) {
                            datas = new ArrayList<>();
                            datas.clear();
                            // The fresh list is replaced at once by the response's list object,
                            // which later pages are appended to.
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
                        if (refreshLayout != null) {
                            // Example: the page-3 request fails after a refresh set page to 1; 1
                            // != 3, so page stays 1 instead of going back to loadedPage.
                            if (page == requestPage && TextUtils.equals(requestKey, key)) {
                                page = loadedPage;
                            }
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishRefresh();
                        }
                        ToastUtils.showFailedToast(failed);
                    }
                });

    }


}
