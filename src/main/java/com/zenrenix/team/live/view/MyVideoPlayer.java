package com.zenrenix.team.live.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;

import cn.jzvd.FiveSecondEvent;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;
import cn.jzvd.VideoPlayTimeEvent;

/**
 * The player of the feeds, pagers and topics. The box in its corner mutes it. Outside the feeds
 * (is_home false) it posts FiveSecondEvent once after five seconds of playing and, when the
 * playback ends (completion, error, or a reset while its screen is not resumed), VideoPlayTimeEvent
 * with the seconds played.
 */
public class MyVideoPlayer extends JzvdStd {
    /**
     * The surface container of the player, where callers put their own click.
     */
    public ViewGroup surfaceContainer;
    public CheckBox box;
    /**
     * The audio manager of the player, public for the adapters.
     */
    public AudioManager mAudioManager;
    /**
     * True in the feeds; the full-screen pagers set it to false to get the playback events.
     */
    public boolean is_home = true;
    private long playedMs;
    private long playStart;
    private boolean fiveSent;

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the super constructor, before the field initialisers of this class.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        surfaceContainer = textureViewContainer;
        mAudioManager = super.mAudioManager;
        box = new CheckBox(context);
        box.setText("静音");
        box.setTextColor(0xffffffff);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        addView(box, lp);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyMute();
            }
        });
    }

    public void setUp(String url, int screen) {
        setUp(url, "", screen);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playStart == 0) {
            playStart = SystemClock.elapsedRealtime();
        }
        applyMute();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        playedMs = watchedMs();
        playStart = 0;
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // A swipe resets the player while the pager is resumed, and the pager's drag handler reports
        // that watch; a reset as the pager is left (paused) reports here.
        endWatch(!is_home && !((LifecycleOwner) getContext()).getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.RESUMED));
    }

    @Override
    public void onStateError() {
        super.onStateError();
        endWatch(true);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        endWatch(true);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (!is_home && !fiveSent && watchedMs() >= 5000) {
            fiveSent = true;
            EventBus.getDefault().post(new FiveSecondEvent());
        }
    }

    /**
     * The lists rebind a playing player to another video, where the library would float the old
     * playback in a small window (added while the list lays out); the app has no such window, so
     * that playback ends.
     */
    @Override
    public void startWindowTiny() {
        releaseAllVideos();
    }

    private long watchedMs() {
        return playedMs + (playStart == 0 ? 0 : SystemClock.elapsedRealtime() - playStart);
    }

    private void endWatch(boolean report) {
        long seconds = watchedMs() / 1000;
        playedMs = 0;
        playStart = 0;
        fiveSent = false;
        if (report && !is_home && seconds > 0) {
            EventBus.getDefault().post(new VideoPlayTimeEvent(seconds));
        }
    }

    private void applyMute() {
        if (JzvdMgr.getCurrentJzvd() == this && currentState == CURRENT_STATE_PLAYING
                && JZMediaManager.instance().jzMediaInterface != null) {
            float volume = box.isChecked() ? 0f : 1f;
            JZMediaManager.instance().jzMediaInterface.setVolume(volume, volume);
        }
    }
}
