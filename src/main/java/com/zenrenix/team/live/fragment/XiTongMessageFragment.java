/*
 * Shows a paged list of system messages with pull-to-refresh and load-more. The shared page field
 * drives every request: refresh resets it to 1, load-more increments it, and both call loadDatas,
 * which posts the page number as a JSON body. On success, page 1 replaces the list and toggles the
 * empty-state layout, while later pages append. On failure the page is stepped back. Views are
 * bound in onCreateView and cleared in onDestroyView, so the network callbacks check refreshLayout
 * for null before using any view.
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
import com.zenrenix.team.live.adapter.XitongAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.XitongMessageDao;
import com.zenrenix.team.live.request.MessageListPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import retrofit2.Response;

public class XiTongMessageFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    XitongAdapter adapter;
    /**
     * The page number sent with the next request, starting at 1.
     */
    private int page = 1;
    private Unbinder unbinder;
    /**
     * Page 1 replaces this reference with the response list; later pages append to it, and the
     * result is handed to the adapter again.
     */
    private ArrayList<XitongMessageDao.Message.MessageList> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xitmessage, null);
        // The bound fields stay null until this call, so it must come before initViews and the
        // listener setup.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        loadDatas();
        registerListener();

        return view;
    }

    private void initViews() {
        adapter = new XitongAdapter(getActivity());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerview.setAdapter(adapter);
    }

    private void loadDatas() {
        // The request object is serialized to JSON with Gson and then wrapped as the request body.
        MessageListPost post = new MessageListPost();
        post.pageNum = page;
        Gson gson = new Gson();
        String json = gson.toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().systemMessage(Object2Body.body(json)).enqueue(new WrapperCallback<XitongMessageDao>() {
            @Override
            public void onHttpFailed(String msg) {
                // Undoes the increment from onLoadmore so that the next load-more asks for the
                // same page again. For example, page 3 fails, page drops to 2, and the next
                // load-more requests 3. Page 1 is never lowered.
                if (page > 1) page--;
                ToastUtils.showFailedToast(msg);
                // Both finish calls run on every outcome because one request serves refresh and
                // load-more alike. Once the view is unbound there is nothing to finish.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(XitongMessageDao dao, Response response) {
                // After onDestroyView the bound fields are null, so a late response is ignored.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (page == 1) {
                    datas = new ArrayList<>();
                    // The first page becomes the whole list; an empty page shows layoutNo instead.
                    datas = dao.getEntity().list;
                    if (datas.size() == 0) {
                        layoutNo.setVisibility(View.VISIBLE);
                    } else {
                        layoutNo.setVisibility(View.GONE);
                    }
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // Later pages are added after the rows already loaded.
                    datas.addAll(dao.getEntity().list);
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Same rollback as onHttpFailed, for failures reported with a code.
                if (page > 1) page--;
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
                ToastUtils.showFailedToast(msg);
            }
        });

    }

    private void registerListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the three bound fields, which the request callbacks test before touching
        // views.
        unbinder.unbind();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request; the failure callbacks undo it.
        page++;
        loadDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh always restarts from the first page, so its success replaces the list.
        page = 1;
        loadDatas();
    }
}
