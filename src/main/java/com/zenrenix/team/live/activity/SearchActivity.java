/*
 * Runs a search screen with two states. While the text box is empty it shows hot search words
 * fetched from the server as tappable tags. Once the box holds text it shows a four-tab pager of
 * result pages and broadcasts the text over EventBus as a SearchChangeEvent. The pages share one
 * bundle that carries only the user id, so the activity passes the query on only as posted events.
 * It also handles events from those pages: it can switch tabs, confirm and delete a video, hide a
 * video for logged-in users, or open a download popup.
 */
package com.zenrenix.team.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.SearchTagDao;
import com.zenrenix.team.live.event.DeleteItemEvent;
import com.zenrenix.team.live.event.HateVideoEvent;
import com.zenrenix.team.live.event.LookMoreEvent;
import com.zenrenix.team.live.event.RefeshHome;
import com.zenrenix.team.live.event.SaveVideoEvent;
import com.zenrenix.team.live.event.SearchChangeEvent;
import com.zenrenix.team.live.fragment.SearchAllFragment;
import com.zenrenix.team.live.fragment.SearchTopicListFragment;
import com.zenrenix.team.live.fragment.SearchUserFragment;
import com.zenrenix.team.live.fragment.SearchVideoFragment;
import com.zenrenix.team.live.pop.DownLoadPop;
import com.zenrenix.team.live.request.DeleteVideoPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;

    /**
     * Text passed in as the "content" extra. When it is non-empty, registerListener puts it in the
     * search box so the screen opens on results.
     */
    private String content;
    LayoutInflater mInflater;
    private InputMethodManager inputMethodManager;
    /**
     * Hot words in display order. The list is replaced on each successful load, and the tag click
     * listener indexes it by tag position, so it must stay the same list the adapter was given.
     */
    private ArrayList<String> datas = new ArrayList<>();
    @BindView(R.id.lin_hot)
    LinearLayout linHot;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    TagAdapter tagcolorAdapter;
    @BindView(R.id.delete)
    ImageView delete;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The inflater is kept for the tag adapter, which inflates one item_taghot view per hot
        // word.
        mInflater = LayoutInflater.from(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        search.setSingleLine(true);
        // Opens the keyboard on the search box once, 300 ms after initData, from the Timer's own
        // thread. The timer is not kept.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                //设定默认可输入
                inputMethodManager.showSoftInput(search, InputMethodManager.SHOW_FORCED);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);

        // Starts the hot-word request. Its reply fills the tag panel asynchronously, so the panel
        // stays empty until the reply arrives.
        loadSearchTags();


        FragmentPagerItems pages = new FragmentPagerItems(this);

        // All four pages share this one bundle. It holds only the user id read from sp, with an
        // empty string as the default, and not the query.
        Bundle bundle = new Bundle();
        bundle.putString("uid", sp.getString("uid", ""));

        // Tab order fixes the page indexes: 0 All, 1 Users, 2 Videos, 3 Topics. The LookMoreEvent
        // handler relies on index 1.
        pages.add(FragmentPagerItem.of("全部", SearchAllFragment.class, bundle));
        pages.add(FragmentPagerItem.of("用户", SearchUserFragment.class, bundle));
        pages.add(FragmentPagerItem.of("视频", SearchVideoFragment.class, bundle));
        pages.add(FragmentPagerItem.of("话题", SearchTopicListFragment.class, bundle));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);

        // With four pages, a limit of 3 keeps every page alive. From page 0, pages 1 to 3 are
        // retained; from page 3, pages 0 to 2. So no page is torn down and rebuilt when switching
        // tabs.
        viewpager.setOffscreenPageLimit(3);

        // Pairs with the unregister in onDestroy. Registration comes after the pager is set up,
        // and the handlers below use that pager.
        EventBus.getDefault().register(this);
    }

    private void loadSearchTags() {
        // Both failure paths only show a toast and leave the tag panel as it was.
        ApiServiceSupport.getInstance().getTaylorAction().selectHotWords().enqueue(new WrapperCallback<SearchTagDao>() {
            @Override
            public void onHttpFailed(String msg) {
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(SearchTagDao bean, Response response) {
                // Builds a fresh list rather than appending, so a repeat load does not duplicate
                // words. Each entity's words field becomes one tag: two entities give tags at
                // positions 0 and 1.
                datas = new ArrayList<>();
                for (SearchTagDao.SearchTag b : bean.getEntity()) {
                    datas.add(b.words);
                }

                // The adapter wraps the same datas instance the click listener reads, so a tag's
                // position maps straight to its word.
                tagcolorAdapter = new TagAdapter<String>(datas) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.item_taghot,
                                idFlowlayout, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                idFlowlayout.setAdapter(tagcolorAdapter);
            }

            @Override
            public void onFailed(int code, String msg) {
                showFailedToast(msg);
            }

            @Override
            public void onNoMoredatas(String msg) {
                // The no-more-data case is left to the base callback, and the tag panel is not
                // touched.
                super.onNoMoredatas(msg);

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Subscribe
    public void onEventMainThread(LookMoreEvent event) {
        // Page 1 is the Users tab, opened when a result page asks to see more.
        viewpager.setCurrentItem(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void registerListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through onBackPressed, so the keyboard is hidden too.
                onBackPressed();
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

                // Empty text shows the hot-word panel and hides the tabs, pager and clear button.
                // Any other text does the reverse and posts the text.
                if (s.toString().equals("")) {

                    linHot.setVisibility(View.VISIBLE);
                    viewpagertab.setVisibility(View.GONE);
                    viewpager.setVisibility(View.GONE);

                    delete.setVisibility(View.GONE);
                } else {
                    linHot.setVisibility(View.GONE);
                    viewpagertab.setVisibility(View.VISIBLE);
                    viewpager.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                    // Posted on every edit, so typing "ab" posts "a" and then "ab".
                    // Whitespace-only text counts as non-empty and is posted too.
                    SearchChangeEvent event = new SearchChangeEvent();
                    event.key = s.toString();
                    EventBus.getDefault().post(event);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing runs the watcher with empty text, which brings back the hot-word panel
                // without posting an event.
                search.setText("");
            }
        });
        // Setting the text runs the watcher added above, which switches to results and posts the
        // key. The explicit post that follows sends the same key again.
        if (content != null && !content.equals("")) {
            search.setText(content);
            SearchChangeEvent event = new SearchChangeEvent();
            event.key = content;
            EventBus.getDefault().post(event);

        }
        idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Putting the word in the box runs the watcher, which shows results and posts the
                // word. The cursor is then moved to the end of the word.
                search.setText(datas.get(position));
                search.setSelection(datas.get(position).length());
                return false;
            }
        });
    }

    @Subscribe
    public void onEventMainThread(DeleteItemEvent event) {
        // Asks before deleting. Only the confirm button calls deleteAction with the event's id,
        // after closing the dialog.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("提示")
                .setContentText("是否删除该视频？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        deleteAction(event.id);
                    }
                })
                .show();
    }

    @Subscribe
    public void onEventMainThread(HateVideoEvent event) {
        // The event is ignored unless the "is_login" flag in sp is true, and a logged-out user
        // gets no message.
        if (sp.getBoolean("is_login", false)) {
            hateAction(event);
        }
    }

    @Subscribe
    public void onEventMainThread(SaveVideoEvent event) {
        Log.e("oye", "下载命令");
        new DownLoadPop().showPhoto(this, event.list);
    }

    private void hateAction(HateVideoEvent event) {
        // The base class's dialog is shown here and dismissed on each of the three outcomes.
        dialog.show();
        // The whole event object is serialized as the request body, so every field of
        // HateVideoEvent is sent.
        String json = new Gson().toJson(event);
        ApiServiceSupport.getInstance().getTaylorAction().videoBlackList(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(None bean, Response response) {
                dialog.dismiss();
                showFailedToast("操作成功");
                // Success goes through the same toast helper as failures. RefeshHome is then
                // posted so subscribed screens can reload.
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }
        });
    }

    private void deleteAction(String id) {
        // Sends only the id, wrapped in a DeleteVideoPost. Unlike hateAction, this method does not
        // show the dialog.
        DeleteVideoPost post = new DeleteVideoPost();
        post.id = id;
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().VideoDelete(Object2Body.body(json)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }

            @Override
            public void onSuccess(None bean, Response response) {

                showFailedToast("删除成功");
                // On success the activity finishes and then RefeshHome is posted. onFailed only
                // shows a toast and the screen stays open.
                finish();
                EventBus.getDefault().post(new RefeshHome());
            }

            @Override
            public void onFailed(int code, String msg) {
                showFailedToast(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard after the default back handling. It uses the decor view's window
        // token, so it does not depend on which view has focus.
        hideSoftKeyboard();
    }

    void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
