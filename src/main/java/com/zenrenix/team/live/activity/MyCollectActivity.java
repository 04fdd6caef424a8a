package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.fragment.CollectVideoFragment;
import com.zenrenix.team.live.fragment.TopicListCollectFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.socialize.UMShareAPI;

/**
 * The signed-in user's collections in two tabs: collected videos and collected topics.
 */
public class MyCollectActivity extends BaseActivity {

    Toolbar toolbar;
    SmartTabLayout viewpagertab;
    ViewPager viewpager;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_mytopic);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        viewpagertab = findViewById(R.id.viewpagertab);
        viewpager = findViewById(R.id.viewpager);
        ((TextView) findViewById(R.id.title)).setText("我的收藏");
    }

    @Override
    protected void initData() {
        // Both fragments read the user id from the "uid" argument.
        Bundle b = new Bundle();
        b.putString("uid", sp.getString("uid", ""));
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("视频", CollectVideoFragment.class, b));
        pages.add(FragmentPagerItem.of("话题", TopicListCollectFragment.class, b));
        viewpager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        viewpagertab.setViewPager(viewpager);
    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the video players of the collected-video tab when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The video rows share through the share SDK, which needs the result of the app shared to.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
