/*
 * Shows a paged list of messages of one type, taking the type from this fragment's position in a
 * FragmentPagerItemAdapter. onCreateView binds the views, sets up the adapter, reads the position,
 * hands both refresh callbacks to this fragment and requests page 1. onRefresh and onLoadmore set
 * the shared page counter before calling loadDatas. The response replaces datas on page 1 and
 * appends otherwise, and a failure steps the counter back.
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
import com.zenrenix.team.live.adapter.HudongAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.MessageDao;
import com.zenrenix.team.live.request.MessageListPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import retrofit2.Response;

public class HudongMessageFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    /**
     * Pager position of this fragment, sent as msgType, so each page asks for a different message
     * type: position 0 sends msgType 0.
     */
    int postion = 0;
    private int page = 1;
    private Unbinder unbinder;
    HudongAdapter adapter;
    private ArrayList<MessageDao.Message.MessageList> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hudong, null);
        unbinder = ButterKnife.bind(this, view);
        initViews();    //RecyclerView适配
        // Must be set before loadDatas below, because the request reads it.
        postion = FragmentPagerItem.getPosition(getArguments());
        refreshLayout.setOnRefreshListener(this);    //绑定下拉刷新
        refreshLayout.setOnLoadmoreListener(this);    //绑定上拉加载
        loadDatas();    //获取列表数据
        registerListener();
        return view;
    }

    private void registerListener() {
    }

    private void initViews() {
        adapter = new HudongAdapter(getActivity());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setAdapter(adapter);
    }


    private void loadDatas() {
        MessageListPost post = new MessageListPost();
        post.pageNum = page;
        post.msgType = postion;

        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().myMessage(Object2Body.body(json)).enqueue(new WrapperCallback<MessageDao>() {
            @Override
            public void onHttpFailed(String msg) {
                // Steps back whatever page is current when the failure arrives, so a failed
                // load-more of page 3 leaves 2 for the next attempt; page 1 is never decremented.
                if (page > 1) page--;
                ToastUtils.showFailedToast(msg);
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onSuccess(MessageDao dao, Response response) {
                // The spinner calls and the empty view are null-checked. The list is updated
                // either way.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }

                // Decided by the current page: page 1 takes the server's list as datas and shows
                // the empty view when it has no rows, while later pages append.
                if (page == 1) {
                    datas = new ArrayList<>();
                    datas = dao.getEntity().list;
                    if (layoutNo != null)
                        layoutNo.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    datas.addAll(dao.getEntity().list);
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Same rollback as onHttpFailed.
                if (page > 1) page--;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset stop a second onDestroyView from calling unbind again, which
        // the binding would reject with an exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request and is restored on failure.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Back to page 1 so the response replaces datas rather than appending.
        page = 1;
        loadDatas();
    }
}
