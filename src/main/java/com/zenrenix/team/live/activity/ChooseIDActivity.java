package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.IDAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.ChooseIDDao;
import com.zenrenix.team.live.event.RefreshPersonEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Lists the parent roles; a tap opens the child roles of that parent, in a grid for the first shown
 * parent and in one column for the second. The child screen saves the role and posts
 * RefreshPersonEvent, which closes this screen too.
 */
public class ChooseIDActivity extends BaseActivity {

    Toolbar toolbar;
    GridView gv;
    IDAdapter adapter;
    private List<ChooseIDDao.ChooseID> datas = new ArrayList<>();

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_chooseidchild);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        gv = findViewById(R.id.gv);
        ((TextView) findViewById(R.id.title)).setText("选择身份");
        // Picking a parent saves nothing here, so the save button of the shared layout is hidden.
        findViewById(R.id.right).setVisibility(View.GONE);
        adapter = new IDAdapter(this);
        gv.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        ApiServiceSupport.getInstance().getTaylorAction().selectParentRole().enqueue(new WrapperCallback<ChooseIDDao>() {
            @Override
            public void onHttpFailed(String msg) {
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(ChooseIDDao result, Response response) {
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

    @Subscribe
    public void onEventMainThread(RefreshPersonEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // IDAdapter shows no label at positions 0 and 2, so those cells are not choices.
                if (position == 0 || position == 2) {
                    return;
                }
                Intent intent = new Intent(ChooseIDActivity.this,
                        position == 1 ? ChooseIDChildActivity.class : ChooseIDChild2Activity.class);
                intent.putExtra("id", datas.get(position).id);
                startActivity(intent);
            }
        });
    }
}
