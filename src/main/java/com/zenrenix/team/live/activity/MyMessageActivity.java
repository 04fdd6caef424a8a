/*
 * Sets up the messages screen as a ViewPager of five tabs with a SmartTabLayout strip above it.
 * initData sets the title and posts a MessageGetEvent, and registerListener wires the back arrow
 * and builds the pages. The first four tabs all use HudongMessageFragment and are given no
 * arguments, so as shown they differ only in their title; the last tab uses XiTongMessageFragment.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.event.MessageGetEvent;
import com.zenrenix.team.live.fragment.HudongMessageFragment;
import com.zenrenix.team.live.fragment.XiTongMessageFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.EventBus;

public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void loadXml() {
        setContentView(R.layout.actvity_mymessage);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        title.setText("我的消息");
        // The event is posted to the default bus; this class does not register with the bus or
        // subscribe to it.
        MessageGetEvent event = new MessageGetEvent(false);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void getIntentData(Bundle bundle) {

    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /**
         * 消息页面
         */
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("评论", HudongMessageFragment.class));
        pages.add(FragmentPagerItem.of("点赞", HudongMessageFragment.class));
        pages.add(FragmentPagerItem.of("@", HudongMessageFragment.class));
        pages.add(FragmentPagerItem.of("删除", HudongMessageFragment.class));
        pages.add(FragmentPagerItem.of("系统", XiTongMessageFragment.class));
        // The adapter builds each fragment from its class through the support FragmentManager.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        viewpager.setAdapter(adapter);
        // Tying the tab strip to the pager after the adapter is set lets the strip take its five
        // titles from the adapter.
        viewpagertab.setViewPager(viewpager);
        // Keeps up to three pages on each side of the current one alive. For example, on the first
        // tab pages two to four stay built and the fifth does not; on the third tab all five stay
        // built.
        viewpager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
