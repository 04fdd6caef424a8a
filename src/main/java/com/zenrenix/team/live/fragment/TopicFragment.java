/*
 * Shows a paged topic list filtered by a type chosen with three radio buttons. onCreateView binds
 * the views, loads page 1 of type 0, and listens for button changes, each of which resets paging
 * for the new type. Pull-down reloads page 1 and pull-up asks for the next page, both through
 * loadDatas, which posts page and type as JSON. A reply is used only if its page and type are
 * still current. loadedPage lets a failure fall back to the last page shown.
 */
package com.zenrenix.team.live.fragment;

import android.os.Bundle;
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
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.TopicAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.TopicListDao;
import com.zenrenix.team.live.request.TopicListPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import retrofit2.Response;

public class TopicFragment extends Fragment implements OnRefreshListener,OnLoadmoreListener{
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rbtn1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn3)
    RadioButton rbtn3;

    LinearLayoutManager manager;
    TopicAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.activity_main_rgroup)
    RadioGroup group;

    @BindView(R.id.fans)
    TextView fans;

    /**
     * Page the next request asks for. It is set back to loadedPage when the newest request fails.
     */
    private int page = 1;
    // The last page shown for the type; 0 while none is.
    private int loadedPage = 0;
    /**
     * Sent with every request: 0, 1 or 2, as set by rbtn1, rbtn2 and rbtn3.
     */
    private int type =0;

    /**
     * On page 1 this becomes the reply's own list, and later pages append to that list.
     */
    ArrayList<TopicListDao.TopicData.TopicList> datas = new ArrayList<>();

    @BindView(R.id.layout_no)
    LinearLayout layoutNo;

    /**
     * Kept so onDestroyView can clear the bound views. The callbacks check refreshLayout and
     * layoutNo for null because a reply can arrive after that.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic,null);
        unbinder = ButterKnife.bind(this,view);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more fires only on the user's pull, not by itself at the end of the list.
        refreshLayout.setEnableAutoLoadmore(false);
        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new TopicAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        loadDatas();
        this.group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn1:
                        type = 0;
                        page = 1;
                        // Clearing loadedPage means that if the first request for the new type
                        // fails, page is set to 0, and the next pull-up asks for page 1.
                        loadedPage = 0;
                        // autoRefresh shows the refresh animation and reaches onRefresh, which
                        // loads page 1. The third button calls loadDatas directly, so no animation
                        // is shown for it.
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    private void loadDatas(){
        TopicListPost post = new TopicListPost();
        post.pageNum = page;
        post.type = type;
        // Example: page 2 of type 0 is in flight when the user picks rbtn2, so type becomes 1 and
        // page becomes 1. When the old reply arrives, 2 differs from 1 and it is dropped, leaving
        // the indicators for the new request to close.
        final int requestPage = page;
        final int requestType = type;
        Gson gson = new Gson();
        String json = gson.toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().topicList(Object2Body.body(json)).enqueue(new WrapperCallback<TopicListDao>() {
            @Override
            public void onHttpFailed(String s) {
                if (refreshLayout != null) {
                    // Goes back to the last page shown, so a retry asks for the one after it. Only
                    // the newest request does this, and only while the view is still bound.
                    if (requestPage == page && requestType == type) page = loadedPage;
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                ToastUtils.showFailedToast( s);
            }

            @Override
            public void onSuccess(TopicListDao topicListDao, Response response) {
                if (requestPage != page || requestType != type) {
                    return;
                }
                // Only a current reply moves loadedPage, so a later failure falls back to a page
                // that was really shown.
                loadedPage = page;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                // Only page 1 updates the empty layout: it shows when no topics came back and
                // hides otherwise.
                if (page ==1){
                    datas = new ArrayList<>();
                    datas.clear();
                    datas = topicListDao.getEntity().list;
                    if (layoutNo != null && datas.size()==0){
                        layoutNo.setVisibility(View.VISIBLE);
                    }else if (layoutNo != null) {
                        layoutNo.setVisibility(View.GONE);
                    }
                }else {
                    datas.addAll(topicListDao.getEntity().list);
                }
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int i, String s) {
                if (refreshLayout != null) {
                    if (requestPage == page && requestType == type) page = loadedPage;
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                ToastUtils.showFailedToast( s);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // loadedPage is not reset here. If this reload fails, page returns to the last page shown,
        // for example 3, and the next pull asks for 4.
        page = 1 ;
        loadDatas();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The page advances before the request. On failure the callback sets it back to the last page shown.
        page++;
        loadDatas();
    }



}
