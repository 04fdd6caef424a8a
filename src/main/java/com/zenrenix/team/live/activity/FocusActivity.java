/*
 * getIntentData picks the user id, initView wires the list, empty view and texts, and initData
 * requests page 1. The refresh layout's pull-down and load-more gestures reset or advance page and
 * call loadDatas again. loadDatas sends the id and page as JSON through listCall, which a subclass
 * can override to use another endpoint. One callback serves both gestures: on success it replaces
 * or extends datas, and on failure it takes back a load-more step. page is the state shared
 * between the gestures and that callback.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.FocusAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.FocusListDao;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.request.FocusPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Paged list of the users that the "id" extra (or the signed-in user) follows, with follow
 * buttons. FansActivity shows the followers through the same screen.
 */
public class FocusActivity extends BaseActivity {

    TextView title;
    Toolbar toolbar;
    RecyclerView recyclerview;
    SmartRefreshLayout refreshLayout;
    LinearLayout layoutNo;
    TextView fans;
    FocusAdapter adapter;
    /**
     * Handed to the adapter by reference; page 1 swaps in the server's list object, and later
     * pages add to whichever list is current.
     */
    ArrayList<LoginDao.Login> datas = new ArrayList<>();
    private String uid;
    /**
     * One-based page number; refresh resets it to 1 and load-more adds 1.
     */
    private int page = 1;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // With no "id" extra the stored "uid" is used, and an empty string if none is stored.
        uid = getIntent().getStringExtra("id");
        if (uid == null) {
            uid = sp.getString("uid", "");
        }
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_focus);
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        toolbar = findViewById(R.id.toolbar);
        recyclerview = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        layoutNo = findViewById(R.id.layout_no);
        fans = findViewById(R.id.fans);
        title.setText("关注列表");
        fans.setText("还没有关注任何人");
        adapter = new FocusAdapter(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadDatas();
    }

    /**
     * Hook for the endpoint; FansActivity returns the fans call here, and everything else in the
     * screen stays the same.
     */
    protected Call<FocusListDao> listCall(RequestBody body) {
        return ApiServiceSupport.getInstance().getTaylorAction().FoucsList(body);
    }

    private void loadDatas() {
        FocusPost post = new FocusPost();
        post.userId = uid;
        post.pageNum = page;
        // The request body is the Gson JSON of the post, built from the page value at the moment
        // of the call.
        listCall(Object2Body.body(new Gson().toJson(post))).enqueue(new WrapperCallback<FocusListDao>() {
            @Override
            public void onHttpFailed(String message) {
                // The callback cannot tell which gesture started it, so it stops both the refresh
                // and the load-more spinner.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Undoes the increment made by load-more: a failed page 3 leaves page at 2, so the
                // next load-more asks for 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                showFailedToast(message);
            }

            @Override
            public void onSuccess(FocusListDao data, Response response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Page 1 replaces the list and toggles the empty view; later pages append.
                if (page == 1) {
                    datas = data.getEntity().list;
                    layoutNo.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    datas.addAll(data.getEntity().list);
                }
                // Passed again on every success because page 1 replaces datas with a new list
                // object that the adapter does not hold yet.
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Same rollback as for an HTTP failure, here for an error the server reports.
                if (page > 1) {
                    page--;
                }
                showFailedToast(desc);
            }
        });
    }

    @Override
    protected void registerListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to page 1 so that onSuccess replaces the list and re-checks the empty view
                // instead of appending.
                page = 1;
                loadDatas();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request: after page 1, load-more asks for page 2 and
                // onSuccess appends its rows.
                page++;
                loadDatas();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
