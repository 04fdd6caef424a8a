/*
 * Shows a paged list of one user's topics from the userTopicList request in a RecyclerView inside
 * a pull-to-refresh layout. The user id and a status string come from the fragment arguments and
 * are sent with every page request. Pull-down sets page to 1 and pull-up raises it, and loadDatas
 * then sends the request. Its asynchronous callback replaces the list for page 1, appends for
 * later pages, and records the page in loadedPage, which failures use to set page back.
 * onDestroyView unbinds the views, and each callback checks refreshLayout before touching one.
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

/**
 * 用户的话题列表查询
 */
public class TopicListFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.rbtn1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn3)
    RadioButton rbtn3;
    @BindView(R.id.activity_main_rgroup)
    RadioGroup group;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    TopicAdapter adapter;
    LinearLayoutManager manager;

    /**
     * Handed to the adapter. On page 1 it becomes the response's own list object, and later pages
     * are appended to it.
     */
    ArrayList<TopicListDao.TopicData.TopicList> datas = new ArrayList<>();

    private String id,status;//用户id，状态
    //0.全部 1.热门 2.最近
    private int page = 1, type = 0;
    // The last page that loaded successfully; 0 until one has.
    private int loadedPage = 0;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View itemView = inflater.inflate(R.layout.fragment_topic, null);

        Bundle bundle = getArguments();
        id = bundle.getString("uid", "");
        // Arguments must be present, since the bundle is used unchecked. Missing "uid" or "status"
        // keys become empty strings, and those are sent as they are.
        status = bundle.getString("status", "");

        unbinder = ButterKnife.bind(this, itemView);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more fires only on an explicit pull-up, not when the list reaches its end.
        refreshLayout.setEnableAutoLoadmore(false);  //禁用自动加载

        manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);

        adapter = new TopicAdapter(getActivity());
        recyclerview.setAdapter(adapter);

        // The sort group is hidden, so the listener below has no visible buttons to react to.
        group.setVisibility(View.GONE);

        //加载第一页数据
        loadDatas();

        //排序方式切换监听
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn1://全部
                        type = 0;
                        page = 1;
                        // autoRefresh shows the header and reaches onRefresh through the listener
                        // set above, which reloads from page 1.
                        refreshLayout.autoRefresh();
                        break;
                    case R.id.rbtn2://热门

                        type = 1;
                        page = 1;
                        refreshLayout.autoRefresh();

                        break;
                    case R.id.rbtn3://最近

                        type = 2;
                        page = 1;
                        // This case skips the header and loads directly. The type value it sets is
                        // not read by loadDatas.
                        loadDatas();

                        break;
                }
            }
        });

        return itemView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Unbinding nulls every bound field. Requests still in flight then find refreshLayout
        // null.
        unbinder.unbind();

    }

    /**
     * Asks for the current page of this user's topics. The callback may run after the view is
     * gone, and then the refreshLayout check ends it before any view is touched.
     */
    private void loadDatas() {

        TopicListPost listPost = new TopicListPost();
        listPost.pageNum = page;
        // pType carries the status argument and uid the user id. page is the shared field, which
        // failures may have set back.
        listPost.pType = status;
        listPost.uid = id;

        Gson gson = new Gson();
        String body = gson.toJson(listPost);

        // enqueue returns at once, and the result later arrives through one of the three methods
        // below.
        ApiServiceSupport.getInstance().getTaylorAction().userTopicList(Object2Body.body(body)).enqueue(new WrapperCallback<TopicListDao>() {
            @Override
            public void onHttpFailed(String err) {

                if (null != refreshLayout) {
                    // Returns to the last page that loaded so the same page is asked for again.
                    // For example, page 3 fails, page goes back to 2, and the next pull asks for
                    // 3.
                    page = loadedPage;
                    refreshLayout.finishLoadmore();
                    // Both animations are ended because the request may have started from a
                    // pull-down, a pull-up, or the initial load.
                    refreshLayout.finishRefresh();
                }

                ToastUtils.showFailedToast(err);
            }

            @Override
            public void onSuccess(TopicListDao entity, Response response) {

                // Returning here leaves loadedPage unchanged and skips the adapter and the empty
                // view, which are no longer usable.
                if (null == refreshLayout) {
                    return;
                }
                // Only success moves loadedPage. If the first request fails, page drops to 0. The
                // next pull-up raises it to 1, and that success replaces the list through the page
                // == 1 branch.
                loadedPage = page;

                if (null != refreshLayout) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }

                // Only page 1 sets the empty view, so an empty later page changes neither the list
                // nor the empty view. For example, 10 items on page 1 and then 10 on page 2 give
                // 20 rows.
                if (page == 1) {
                    datas = new ArrayList<>();
                    datas.clear();

                    datas = entity.getEntity().list;

                    if (datas.size() == 0) {
                        layoutNo.setVisibility(View.VISIBLE);
                    } else {
                        layoutNo.setVisibility(View.GONE);
                    }

                } else {
                    datas.addAll(entity.getEntity().list);
                }

                // The full list is passed again each time and every row is redrawn.
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(int code, String msg) {
                if (null != refreshLayout) {
                    // Same rollback as onHttpFailed. The toast below still shows when the view is
                    // gone.
                    page = loadedPage;
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }

                ToastUtils.showFailedToast(msg);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 makes the success handler replace the list instead of appending.
        page = 1;
        loadDatas();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the request; the failure handlers set it back to the last page that loaded.
        page++;
        loadDatas();
    }
}
