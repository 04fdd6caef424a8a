package com.zenrenix.team.live.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.event.SelectVideoEvent;
import com.zenrenix.team.live.fragment.VideoPickerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Picks a local video for publishing: hosts the video picker and hands the chosen file to the
 * video editor, then closes. VideoTrim3Activity does the same for a topic's video.
 */
public class VideoTrim2Activity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_tagsearch);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.title)).setText("选择视频");
        // A recreated activity already has the picker back from its saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, new VideoPickerFragment()).commit();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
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

    /**
     * The picker posts the current selection after every tap; a tap that clears it posts an empty
     * list, which is ignored.
     */
    @Subscribe
    public void onEventMainThread(SelectVideoEvent event) {
        if (event.imgs == null || event.imgs.isEmpty()) {
            return;
        }
        edit(event.imgs.get(0));
        finish();
    }

    protected void edit(String path) {
        VideoEditActivity.start(this, path, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
