/*
 * Lets the user choose up to three video tags from a recommended list, from search results or as
 * new typed text, and hands them back through EventBus. Tags chosen earlier come in the intent
 * extra "datas". They back both the chips in the flow layout and the select flags in the list, and
 * both adapters are refreshed after each change to keep the two in step. A tap on a list row
 * arrives as SelcetLoacatEvent, and a chip is removed through its close icon. Typing in the search
 * box switches the list between search results and recommended tags. The right-hand action posts
 * ChooseTagsEvent with the chosen list and closes the screen.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.TagsAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.TagsDao;
import com.zenrenix.team.live.event.ChooseTagsEvent;
import com.zenrenix.team.live.event.SelcetLoacatEvent;
import com.zenrenix.team.live.request.SearchTagsPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class ChooseTagsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;

    TagAdapter tagcolorAdapter;
    LayoutInflater mInflater;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;

    TagsAdapter adapter;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.noxianshi)
    TextView noxianshi;


    /**
     * Tags shown in the list; each load or search replaces it whole, and SelcetLoacatEvent
     * positions index into it.
     */
    List<TagsDao.Tags> datas = new ArrayList<>();
    /**
     * Chosen tags; the flow-layout adapter is built on this very list, so changing it and calling
     * notifyDataChanged updates the chips.
     */
    ArrayList<TagsDao.Tags> datasselect = new ArrayList<>();

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // Replaces the empty default; initData calls size() on it, so the launching intent is
        // expected to supply this extra.
        datasselect = (ArrayList<TagsDao.Tags>) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_tags);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

    }


    @Subscribe
    public void onEventMainThread(SelcetLoacatEvent event) {
        int position = event.position;

        for (TagsDao.Tags tag : datas) {
            int select = tag.select;
        }

        // The limit is checked before duplicates. With two chosen, tapping a new row makes three;
        // with three chosen, any tap only shows the limit toast.
        if (datasselect.size() < 3) {
            for (TagsDao.Tags tag : datasselect) {
                if (tag.labelName.equals(datas.get(position).labelName)) {
                    // A tag whose label is already chosen returns here, which skips the search
                    // reset and the action-button update below.
                    return;
                }
            }
            datas.get(position).select = 1;
            datasselect.add(datas.get(position));
            tagcolorAdapter.notifyDataChanged();
            adapter.notifyDataSetChanged();
        } else {
            showFailedToast("标签不得超过3个");
        }
        // Clearing the text fires afterTextChanged with an empty string, which calls loadDatas and
        // brings back the recommended list.
        search.setText("");

        // The action is enabled only while at least one tag is chosen; initData and the chip close
        // handler apply the same rule.
        if (datasselect.size() == 0) {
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
    protected void initData() {
        adapter = new TagsAdapter(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);


        mInflater = LayoutInflater.from(this);

        if (datasselect.size() == 0) {
            right.setEnabled(false);
        } else {

            right.setEnabled(true);
        }
        // Each chip is inflated from item_tagvideo with its label and a close icon tied to the tag
        // it shows.
        tagcolorAdapter = new TagAdapter<TagsDao.Tags>(datasselect) {
            @Override
            public View getView(FlowLayout parent, int position, TagsDao.Tags s) {
                View view = mInflater.inflate(R.layout.item_tagvideo,
                        idFlowlayout, false);
                TextView tv = view.findViewById(R.id.tv);
                ImageView iv = view.findViewById(R.id.iv);
                tv.setText(s.labelName);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chip's own object is removed from the chosen list, but list rows are
                        // unflagged by matching id rather than by object.
                        datasselect.remove(s);
                        notifyDataChanged();

                        for (TagsDao.Tags tag : datas) {
                            if (tag.id.equals(s.id)) {
                                tag.select = 0;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (datasselect.size() == 0) {
                            right.setEnabled(false);
                        } else {
                            right.setEnabled(true);
                        }


                    }
                });


                return view;
            }
        };

        idFlowlayout.setAdapter(tagcolorAdapter);


        // Runs last, so both adapters exist when its callback fills them.
        loadDatas();
    }

    private void loadDatas() {
        ApiServiceSupport.getInstance().getTaylorAction().recomVideoLabel().enqueue(new WrapperCallback<TagsDao>() {
            @Override
            public void onHttpFailed(String msg) {
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(TagsDao result, Response response) {
                datas = new ArrayList<>();
                datas = result.getEntity();

                // Rows whose id matches a chosen tag get select=1 so they show as chosen; other
                // rows keep the flag from the response.
                if (datasselect.size() != 0) {
                    for (TagsDao.Tags tag : datasselect) {
                        for (TagsDao.Tags tag2 : datas) {
                            if (tag.id.equals(tag2.id)) {
                                tag2.select = 1;

                            }
                        }
                    }
                }


                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                showFailedToast(msg);
            }

            @Override
            public void onNoMoredatas(String msg) {
                super.onNoMoredatas(msg);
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
                ChooseTagsEvent event = new ChooseTagsEvent();
                // The event carries the live chosen list itself, not a copy.
                event.list = datasselect;
                EventBus.getDefault().post(event);
                finish();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps input at seven characters. Characters from 7 up to the cursor are cut, or
                // from 7 to the end when the cursor sits at 7 or before.
                if (s.toString().length()>7){
                    // Example: nine characters with the cursor at 9 delete the range 7..9; with
                    // the cursor at 5, selectStart becomes 9 and gives the same range.
                    int selectStart = search.getSelectionStart() > 7 ? search.getSelectionStart() : s.length();
                    search.getText().delete(7,selectStart);
                    showShortToast("标签只能输入7个字~");
                }

                // Any non-empty text queries labelName; an empty box restores the recommended
                // tags.
                if (!s.toString().equals("")){

                    searchDataAction(s.toString());
                }else{
                    loadDatas();
                }
            }
        });

    }

    private void searchDataAction(String s) {
        SearchTagsPost post=new SearchTagsPost();
        post.labelName=s;
        String mm = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().labelName(Object2Body.body(mm)).enqueue(new WrapperCallback<TagsDao>() {
            @Override
            public void onHttpFailed(String msg) {
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(TagsDao result, Response response) {
                datas = new ArrayList<>();
                datas = result.getEntity();
                // Search results get the same id-matched select flags that loadDatas applies.
                for (TagsDao.Tags tag : datasselect) {
                    for (TagsDao.Tags tag2 : datas) {
                        if (tag.id.equals(tag2.id)) {
                            tag2.select = 1;
                        }
                    }
                }
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                showFailedToast(msg);
            }

            @Override
            public void onNoMoredatas(String msg) {
                super.onNoMoredatas(msg);
                // No matching tag: offer the typed text as a new tag
                datas = new ArrayList<>();

                TagsDao.Tags tag = new TagsDao.Tags();

                // The offered tag counts as chosen only if a chosen tag already has exactly this
                // label; its id is set to "new" below.
                for (TagsDao.Tags tag3 : datasselect) {
                    if (tag3.labelName.equals(s)) {
                        tag.select = 1;

                    }
                }
                tag.labelName = s;
                tag.id = "new";
                datas.add(tag);
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
