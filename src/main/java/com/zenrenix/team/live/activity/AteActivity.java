/*
 * Shows a paged list of users for the logged-in account. It posts the stored "uid" and a page
 * number to the FoucsList endpoint and hands the returned entity list to AteAdapter.
 * Pull-to-refresh and a posted RefreshFocusEvent reset `page` to 1, which replaces the list.
 * Load-more increments `page`, which appends to it. A posted LoginDao.Login closes the screen, and
 * the EventBus registration made in initView is released in onDestroy.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.AteAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.FocusListDao;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.event.RefreshFocusEvent;
import com.zenrenix.team.live.request.FocusPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class AteActivity extends BaseActivity {

  @BindView(R.id.title) TextView title;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.recyclerview) RecyclerView recyclerview;
  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
  @BindView(R.id.layout_no) LinearLayout layoutNo;
  @BindView(R.id.fans) TextView fans;

  AteAdapter adapter;

  /**
   * Holds every row loaded so far. The first page replaces it with the response's own list object,
   * and later pages are appended to that same object.
   */
  ArrayList<LoginDao.Login> datas = new ArrayList<>();
  /**
   * One-based number of the page to request next. It is reset to 1 by refresh and incremented
   * before a load-more, and the failure handlers undo a failed increment.
   */
  private int page = 1;

  @Override protected void loadXml() {
    setContentView(R.layout.activity_focus);
  }

  @Override protected void initView() {
    ButterKnife.bind(this);

    title.setText("联系人列表");
    fans.setText("还没有关注任何人");
    // Without this registration neither @Subscribe method receives events, and it must stay paired
    // with the unregister in onDestroy.
    EventBus.getDefault().register(this);
    adapter = new AteAdapter(this);
    recyclerview.setLayoutManager(new LinearLayoutManager(this));
    recyclerview.setAdapter(adapter);
  }

  /**
   * Resetting to page 1 makes onSuccess take the replace branch rather than append, so the whole
   * list is reloaded from the start.
   */
  @Subscribe public void onEventMainThread(RefreshFocusEvent ev) {
    page = 1;
    loadDatas();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override protected void initData() {
    loadDatas();
  }

  @Subscribe public void onEventMainThread(LoginDao.Login ev) {
    finish();
  }


  /**
   * Builds a FocusPost from the stored "uid" (empty string if absent) and the current page,
   * serializes it with Gson and sends it asynchronously. Every callback path stops both the
   * refresh and the load-more indicators, since either gesture may have started the request.
   */
  private void loadDatas() {

    FocusPost post = new FocusPost();
    post.userId = sp.getString("uid", "");
    post.pageNum = page;
    // Captured so a failure rolls back only the increment this request made. For example,
    // load-more moves page from 2 to 3 and the request fails; page is still 3, so it returns to 2
    // and the next load-more asks for 3 again. If a refresh set page to 1 in the meantime, page no
    // longer equals 3 and is left alone.
    final int requestedPage = page;

    Gson gson = new Gson();
    String json = gson.toJson(post);

    ApiServiceSupport.getInstance()
        .getTaylorAction()
        .FoucsList(Object2Body.body(json))
        .enqueue(new WrapperCallback<FocusListDao>() {
          @Override public void onHttpFailed(String message) {
            showFailedToast(message);
            if (requestedPage > 1 && page == requestedPage) {
              page--;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
          }

          @Override public void onSuccess(FocusListDao data, Response response) {

            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (page == 1) {
              datas = new ArrayList<>();
              // On page 1 the adapter receives the response list directly, and the empty-state
              // layout is shown only when that list has no items.
              datas = data.getEntity().list;
              if (datas.size() == 0) {
                layoutNo.setVisibility(View.VISIBLE);
              } else {
                layoutNo.setVisibility(View.GONE);
              }
              adapter.setDatas(datas);
              adapter.notifyDataSetChanged();
            } else {
              // Later pages are added to the same list, and the adapter is told the whole data set
              // changed.
              datas.addAll(data.getEntity().list);
              adapter.setDatas(datas);
              adapter.notifyDataSetChanged();
            }
          }

          @Override public void onFailed(int errorCode, String desc) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            showFailedToast(desc);
            if (requestedPage > 1 && page == requestedPage) {
              page--;
            }
          }
        });
  }


  @Override protected void registerListener() {
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadDatas();
      }
    });
    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is incremented before the request, and the failure handlers in loadDatas step
        // it back if this load fails.
        page++;
        loadDatas();
      }
    });

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override protected void getIntentData(Bundle bundle) {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
