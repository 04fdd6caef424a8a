/*
 * Lets the user pick one child role under a parent id and save it as their own role. The parent id
 * comes from the intent extra "id" and is sent to selectRole, and the entries it returns fill a
 * single-column grid. While the activity is registered on EventBus, between initView and
 * onDestroy, a GetIDEvent records the chosen index and enables the right-hand action. Tapping that
 * action sends the uid and the chosen role to editUser. On success it posts RefreshPersonEvent and
 * closes the screen.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.IDChild2Adapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.ChooseIDDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.event.GetIDEvent;
import com.zenrenix.team.live.event.RefreshPersonEvent;
import com.zenrenix.team.live.request.ChangePost;
import com.zenrenix.team.live.request.ChooseChildRequest;
import com.zenrenix.team.live.utils.Object2Body;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class ChooseIDChild2Activity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.gv)
    GridView gv;

    /**
     * Parent id from the launching intent; initData sends it as parentId, so it must be read
     * before initData runs.
     */
    private String id;

    IDChild2Adapter adapter;
    /**
     * Entries returned by selectRole; the click handler indexes this list with position, so it
     * must be the same list the adapter shows.
     */
    private List<ChooseIDDao.ChooseID> datas = new ArrayList<>();
    /**
     * Index of the chosen entry; it stays -1 until a GetIDEvent arrives.
     */
    private int position = -1;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_chooseidchild2);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        gv.setNumColumns(1);
        adapter = new IDChild2Adapter(this);
        gv.setAdapter(adapter);
        // Paired with the unregister in onDestroy; GetIDEvent is delivered only between the two.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(GetIDEvent event) {
        // Only the index is kept; the role itself is read from datas when the action is tapped.
        position = event.position;
        right.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        ChooseChildRequest childRequest = new ChooseChildRequest();
        childRequest.parentId = id;
        String mm = new Gson().toJson(childRequest);
        ApiServiceSupport.getInstance().getTaylorAction().selectRole(Object2Body.body(mm)).enqueue(new WrapperCallback<ChooseIDDao>() {
            @Override
            public void onHttpFailed(String msg) {
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(ChooseIDDao result, Response response) {
                // datas and the adapter get the same list reference, so an index from GetIDEvent
                // points at the row the grid shows.
                datas = result.getEntity();
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                showFailedToast(msg);
            }
        });


    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePost post = new ChangePost();
                // uid is read from sp under the key "uid", or an empty string if it is missing.
                post.uid = sp.getString("uid", "");
                post.role = datas.get(position).role;
                String mm = new Gson().toJson(post);
                changeInfo(mm);
            }
        });

    }

    private void changeInfo(String mm) {
        // The dialog opens before the request and is closed in each of the three callbacks, so it
        // closes whatever the outcome.
        dialog.show();
        ApiServiceSupport.getInstance().getTaylorAction().editUser(Object2Body.body(mm)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(None result, Response response) {
                dialog.dismiss();
                // Subscribers are told about the changed role before this screen finishes.
                EventBus.getDefault().post(new RefreshPersonEvent());
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
