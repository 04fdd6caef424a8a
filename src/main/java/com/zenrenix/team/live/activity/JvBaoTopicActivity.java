/*
 * Shows a topic report form and sends it to the server. The six reason items start unselected and
 * appear in a grid through JvBaoAdapter. Each GetIDEvent makes the screen recount the selected
 * items and turn the submit view on or off. The description field is cut to 200 characters and
 * shows a live counter. Tapping submit posts the intent's id and uid, the selected reason names
 * and the description, then closes the screen on success.
 */
package com.zenrenix.team.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpic.team.basetools.utils.ArrayToString;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.JvBaoAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.JvBaoItem;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.event.GetIDEvent;
import com.zenrenix.team.live.request.ReportPost;
import com.zenrenix.team.live.utils.Object2Body;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class JvBaoTopicActivity extends BaseActivity {
    /**
     * Read from the "id" intent extra and sent unchanged as the report's id, even when the extra
     * is absent and the value is null.
     */
    private String id;
    /**
     * Holds the reason items, and each item's select value is 1 when chosen. The same list goes to
     * the adapter and is read by both the GetIDEvent handler and reportAction.
     */
    private List<JvBaoItem> datas = new ArrayList<>();
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.gv)
    GridView gv;
    JvBaoAdapter adapter;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.zishu)
    TextView zishu;
    private InputMethodManager inputMethodManager;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData(Bundle intent) {
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_videojvbao);
    }

    @Override
    protected void initView() {
        // Held for hideSoftKeyboard, so initView must run before any back press can use it.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Binds every @BindView field, so no bound view may be touched before this line runs.
        ButterKnife.bind(this);
        title.setText("话题举报");
        // Each item starts with select 0, and the order added here is the grid order and the order
        // of the names in the report.
        datas.add(new JvBaoItem("色情低俗", 0));
        datas.add(new JvBaoItem("政治敏感", 0));
        datas.add(new JvBaoItem("违法犯罪", 0));
        datas.add(new JvBaoItem("垃圾广告", 0));
        datas.add(new JvBaoItem("涉嫌欺诈", 0));
        datas.add(new JvBaoItem("其他", 0));
        adapter = new JvBaoAdapter(JvBaoTopicActivity.this);
        adapter.setDatas(datas);
        gv.setAdapter(adapter);
        // Lets this screen receive GetIDEvent, and onDestroy pairs it with unregister so the bus
        // keeps no reference after the screen is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideSoftKeyboard();
    }
    /**
     * Hides the keyboard only when the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN and
     * some view holds focus. HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it
     * explicitly.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Ignores the event's contents and recounts select == 1 across datas, so the adapter must
     * update the items before it posts the event. With 2 of the 6 chosen the submit view is
     * enabled, and with 0 it is disabled.
     */
    @Subscribe
    public void onEventMainThread(GetIDEvent event) {
        int selectedCount = 0;
        for (JvBaoItem item : datas) {
            if (item.select == 1) {
                selectedCount = selectedCount + 1;
            }
        }
        if (selectedCount == 0) {
            right.setEnabled(false);
        } else {
            right.setEnabled(true);
        }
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
            public void onClick(View view) {
                onBackPressed();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportAction();
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting from the Editable inside afterTextChanged calls this watcher again. A
                // paste that leaves 230 characters is first cut to 200 here, and the nested call
                // then takes the else branch and shows "200/200".
                if (s.toString().length() > 200) {
                    // cut the text back to 200 characters
                    et.getText().delete(200, et.getText().length());
                    showShortToast("举报描述不得超过200个字符");
                } else {
                    int size = s.length();
                    zishu.setText(size+"/200");
                }
            }
        });
    }

    /**
     * Collects the names of items with select == 1 in list order, so choosing the first and fourth
     * items sends those two names in that order. The description may be empty. The progress dialog
     * shown here is dismissed on all three callback paths.
     */
    private void reportAction() {
        ArrayList<Object> objects = new ArrayList<>();
        for (JvBaoItem item : datas) {
            if (item.select == 1) {
                objects.add(item.name);
            }
        }
        ReportPost reportPost = new ReportPost();
        reportPost.id = id;
        reportPost.uid = uid;
        reportPost.reason = ArrayToString.listToString(objects);
        reportPost.description = et.getText().toString();
        Gson gson = new Gson();
        String json = gson.toJson(reportPost);
        dialog.show();
        ApiServiceSupport.getInstance()
                .getTaylorAction()
                .topicreport(Object2Body.body(json))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String Message) {
                        dialog.dismiss();
                        showFailedToast(Message);
                    }

                    @Override
                    public void onSuccess(None none, Response<None> response) {
                        dialog.dismiss();
                        showSuccessToast("举报成功");
                        finish();
                    }

                    @Override
                    public void onFailed(int state, String state_msg) {
                        dialog.dismiss();
                        showFailedToast(state_msg);
                    }
                });
    }
}
