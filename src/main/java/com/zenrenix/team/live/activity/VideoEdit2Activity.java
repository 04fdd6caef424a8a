/*
 * Lets the user edit a recorded clip before it is uploaded. The clip path arrives in the MP4_PATH
 * extra, and a Qiniu PLShortVideoEditor built on the square preview surface plays it with a
 * built-in filter, mixes in a downloaded background track at two slider-set volumes, and saves the
 * result to Config.EDITED_FILE_PATH. The filter, music and cover popups write shared fields
 * (mSelectedFilter, front/back, select_p, times, cover_url) that the editor calls and the save
 * step depend on. mShortVideoEditorStatus keeps playback consistent across onPause/onResume and
 * the cover picker. Save progress flows from onProgressUpdate through handler into LoadingPop, and
 * success posts EditTopic and VideoUploadEvent and closes the screen.
 */
package com.zenrenix.team.live.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cpic.team.basetools.utils.Arith;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.EditTopic;
import com.zenrenix.team.live.bean.MusicDao;
import com.zenrenix.team.live.event.VideoUploadEvent;
import com.zenrenix.team.live.pop.LoadingPop;
import com.zenrenix.team.live.utils.Config;
import com.zenrenix.team.live.view.FrameListView;
import com.zenrenix.team.live.view.SquareGLSurfaceView;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLWatermarkSetting;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Receives the editor's save callbacks (progress, success, failure, cancel) because
 * initShortVideoEditor registers this activity as the save listener.
 */
public class VideoEdit2Activity extends BaseActivity implements PLVideoSaveListener {
    private static final String TAG = "VideoEditActivity";
    /**
     * Intent extra holding the source clip path, written by start and read in
     * initShortVideoEditor.
     */
    protected final static String MP4_PATH = "MP4_PATH";
    protected final static String PREVIOUS_ORIENTATION = "PREVIOUS_ORIENTATION";
    private static final int REQUEST_CODE_PICK_AUDIO_MIX_FILE = 0;
    private static final int REQUEST_CODE_DUB = 1;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.preview)
    SquareGLSurfaceView mPreviewView;
    @BindView(R.id.tie)
    ImageView tie;
    @BindView(R.id.lvjing)
    TextView lvjing;
    @BindView(R.id.yinliang)
    TextView yinliang;
    @BindView(R.id.xuanyinyue)
    TextView xuanyinyue;
    @BindView(R.id.xuanfeng)
    TextView xuanfeng;
    @BindView(R.id.pop)
    LinearLayout pop;
    @BindView(R.id.layoutLight)
    LinearLayout layoutLight;
    @BindView(R.id.seekbar)
    IndicatorSeekBar seekbar;
    @BindView(R.id.seekbar1)
    IndicatorSeekBar seekbar1;
    @BindView(R.id.relate)
    LinearLayout relate;
    /**
     * Created in initShortVideoEditor during initData, and used by every playback, filter,
     * audio-mix and save call below, so those calls depend on initData having run.
     */
    protected PLShortVideoEditor mShortVideoEditor;
    /**
     * Passed to the editor in onResume when mIsUseWatermark is true; it is filled by
     * initWatermarkSetting through createWatermarkSetting.
     */
    private PLWatermarkSetting mWatermarkSetting;
    private PLWatermarkSetting mPreviewWatermarkSetting;
    private PLWatermarkSetting mSaveWatermarkSetting;
    /**
     * Built-in filter name chosen in the filter popup, with null meaning no filter; onResume
     * re-applies it, and it is passed to the editor together with mSelectedMV and mSelectedMask.
     */
    private String mSelectedFilter;
    private String mSelectedMV;
    private String mSelectedMask;

    private boolean mIsUseWatermark = true;
    private String mMp4path;

    private int mFgVolumeBeforeMute = 100;

    /**
     * Set to the source clip's duration in milliseconds once the editor has been given its
     * settings.
     */
    private long mMixDuration = 5000;

    private boolean mIsMuted = false;
    private boolean mIsMixAudio = false;


    /**
     * Cancelled and cleared in onDestroy when set, together with mScrollTimerTask.
     */
    private Timer mScrollTimer;
    private TimerTask mScrollTimerTask;

    /**
     * Kept in a field so that a second music fetch can dismiss the popup already showing before it
     * builds a new one.
     */
    PopupWindow popMusic;
    ProgressDialog progressDialog;
    /**
     * Runs on the main looper and gets save progress as message.what, a whole percentage from 0 to
     * 100. It writes that value into LoadingPop's static progress bar and label, and dismisses the
     * popup only at exactly 100.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            LoadingPop.progress.setProgress(message.what);
            LoadingPop.jindu.setText(message.what + "%");
            if (message.what == 100) {
                LoadingPop.pw.dismiss();
            }
            return false;
        }
    });

    /**
     * Tracks playback so that startPlayback knows whether to start fresh (Idle), resume (Paused)
     * or do nothing (Playing); stopPlayback and pausePlayback are the only other writers.
     */
    private PLShortVideoEditorStatus mShortVideoEditorStatus = PLShortVideoEditorStatus.Idle;

    /**
     * Original-track and mix-track volumes as fractions, both starting at 0.5. Each slider updates
     * one of them and passes both to setAudioMixVolume, so moving one slider keeps the other's
     * value.
     */
    float front = 0.5f;
    float back = 0.5f;
    /**
     * Cover frame position in milliseconds from the cover picker; it stays 0 until the frame strip
     * is scrolled, so the cover then comes from the start of the clip.
     */
    long times = 0;
    /**
     * Absolute path of the cover JPEG written by saveBitmap, or null if that write failed.
     */
    String cover_url = "";
    /**
     * Highlighted row of the music list. It lives on the activity, not the adapter, so the choice
     * survives reopening the music popup; row 0 is the synthetic no-music entry.
     */
    private int select_p = 0;

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_editor);
    }

    /**
     * Opens this screen for a clip at path; the orientation is only passed along as an extra.
     */
    public static void start(Activity activity, String path, int previousOrientation) {
        Intent intent = new Intent(activity, VideoEdit2Activity.class);
        intent.putExtra(MP4_PATH, path);
        intent.putExtra(PREVIOUS_ORIENTATION, previousOrientation);
        activity.startActivity(intent);
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Registers for EventBus here; onDestroy unregisters, so the two calls stay paired. The
     * progress dialog is set to a horizontal 0–100 bar that the user can cancel.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在保存");
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setIcon(R.mipmap.app_icon);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);       // Progress Dialog Style Horizontal
    }

    @Override
    protected void initData() {
        initShortVideoEditor();
    }

    /**
     * Points the editor from the intent's clip to the fixed edited-file path and attaches this
     * activity as save listener before the duration is read. The editor needs mPreviewView bound
     * first, which is why this runs from initData.
     */
    private void initShortVideoEditor() {
        Intent intent = getIntent();
        mMp4path = intent.getStringExtra(MP4_PATH);
        Log.i(TAG, "editing file: " + mMp4path);
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(mMp4path);
        setting.setDestFilepath(Config.EDITED_FILE_PATH);

        mShortVideoEditor = new PLShortVideoEditor(mPreviewView);
        mShortVideoEditor.setVideoEditSetting(setting);
        mShortVideoEditor.setVideoSaveListener(this);
        mMixDuration = mShortVideoEditor.getDurationMs();
    }


    /**
     * Closes the editor whenever a VideoUploadEvent is posted, including the one this activity
     * posts after a successful save.
     */
    @Subscribe
    public void onEventMainThread(VideoUploadEvent event) {
        finish();
    }

    @Override
    protected void registerListener() {
        // Filter button: shows the filter strip and hides the bottom tool row; the popup's dismiss
        // listener brings the row back.
        lvjing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterListPop();
                relate.setVisibility(View.GONE);
            }
        });
        // Volume button swaps the tool row for the inline slider panel; tapping the pop area below
        // reverses the swap.
        yinliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutLight.setVisibility(View.VISIBLE);
                relate.setVisibility(View.GONE);
            }
        });
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutLight.setVisibility(View.GONE);
                relate.setVisibility(View.VISIBLE);
            }
        });
        // Music button: shows the inherited loading dialog while the background music list is
        // fetched; every outcome of the request dismisses it.
        xuanyinyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
                ApiServiceSupport.getInstance().getTaylorAction().videoBgm().enqueue(new WrapperCallback<MusicDao>() {
                    @Override
                    public void onHttpFailed(String err) {
                        dialog.dismiss();
                        showFailedToast(err);
                    }

                    @Override
                    public void onSuccess(MusicDao data, Response response) {
                        dialog.dismiss();
                        // Puts a synthetic no-music entry with an empty URL at index 0, ahead of
                        // the server list, so that adapter row 0 always clears the mix track and
                        // loads no icon.
                        List<MusicDao.Music> music = new ArrayList<>();
                        MusicDao.Music music1 = new MusicDao.Music();
                        music1.musicName = "无音乐";
                        music1.musicUrl = "";
                        music1.userName = "--";
                        music.add(music1);
                        music.addAll(data.getEntity());
                        showMusicListPop(music);
                        relate.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailed(int code, String err) {
                        dialog.dismiss();
                        showFailedToast(err);
                    }

                    // A reply with no data is reported to the user as having no music at all.
                    @Override
                    public void onNoMoredatas(String msg) {
                        super.onNoMoredatas(msg);
                        dialog.dismiss();
                        showFailedToast("暂无音乐");
                    }
                });
            }
        });
        xuanfeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCoverPop();
            }
        });
        // Save: shows the loading popup first so that onProgressUpdate and the save callbacks have
        // a LoadingPop to update and dismiss.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingPop.showPhoto(VideoEdit2Activity.this);
                mShortVideoEditor.save();

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Original-track volume slider. Only onStopTrackingTouch acts, so the editor is updated
        // once per drag rather than on every tick.
        seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Divides the 0–100 slider progress by 100 with Arith.div, e.g. progress 60 gives
                // 0.6, then narrows it to float for the editor.
                double decimal = Arith.div(seekBar.getProgress() , 100);
                front = (float) decimal;
                Log.e("oye", back + "---" + front);
                mShortVideoEditor.setAudioMixVolume(front, back);
            }
        });
        seekbar1.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Mix-track volume slider, scaled the same way; e.g. progress 25 sets back to 0.25
                // and keeps front as it was.
                double decimal = Arith.div(seekBar.getProgress() , 100);
                back = (float) decimal;
                mShortVideoEditor.setAudioMixVolume(front, back);
            }
        });
    }

    /**
     * Stops playback entirely, moving to Idle, so onResume starts a fresh playback session rather
     * than resuming.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlayback();
    }

    /**
     * 初始化水印设置
     */
    private void initWatermarkSetting() {
        mWatermarkSetting = createWatermarkSetting();
        mPreviewWatermarkSetting = createWatermarkSetting();//视频预览时使用的水印
        mSaveWatermarkSetting = createWatermarkSetting();//视频保存时使用的水印
    }

    /**
     * Places the logo resource near the top-left at fractional position 0.01, 0.01 with alpha 128.
     */
    private PLWatermarkSetting createWatermarkSetting() {
        PLWatermarkSetting watermarkSetting = new PLWatermarkSetting();
        watermarkSetting.setResourceId(R.mipmap.logo_01);
        watermarkSetting.setPosition(0.01f, 0.01f);
        watermarkSetting.setAlpha(128);
        return watermarkSetting;
    }

    /**
     * Re-applies the chosen filter, MV effect and watermark before starting playback, because
     * onPause stopped the editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mShortVideoEditor.setBuiltinFilter(mSelectedFilter);
        mShortVideoEditor.setMVEffect(mSelectedMV, mSelectedMask);
        mShortVideoEditor.setWatermark(mIsUseWatermark ? mWatermarkSetting : null);
        startPlayback(); // 启动预览
    }

    /**
     * Unregisters from EventBus to match initView, and cancels the scroll timer and its task when
     * they exist.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mScrollTimer != null) {
            mScrollTimer.cancel();
            mScrollTimer = null;
        }
        if (mScrollTimerTask != null) {
            mScrollTimerTask.cancel();
            mScrollTimerTask = null;
        }
    }


    /**
     * Idle starts a new playback with a frame listener; Paused resumes; a call while Playing does
     * nothing. The cover picker relies on this: it pauses while scrolling, and its dismiss
     * resumes.
     */
    private void startPlayback() {
        if (mShortVideoEditorStatus == PLShortVideoEditorStatus.Idle) {
            mShortVideoEditor.startPlayback(new PLVideoFilterListener() { // 视频处理回调接口，可以获取 OpenGL 纹理并处理
                @Override
                public void onSurfaceCreated() {
                }

                @Override
                public void onSurfaceChanged(int width, int height) {
                }

                @Override
                public void onSurfaceDestroy() {
                }

                @Override
                public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
                    // 这里可以使用其他自己添加的滤镜功能，但注意这个回调是 OpenGL 线程，如需使用 OpenGL 相关操作，需确保在 OpenGL 线程执行
                    long currentPos = mShortVideoEditor.getCurrentPosition();
                    return texId;
                }
            });
            mShortVideoEditorStatus = PLShortVideoEditorStatus.Playing;
        } else if (mShortVideoEditorStatus == PLShortVideoEditorStatus.Paused) {
            mShortVideoEditor.resumePlayback();
            mShortVideoEditorStatus = PLShortVideoEditorStatus.Playing;
        }
    }

    /**
     * Always resets the status to Idle, whatever state playback was in.
     */
    private void stopPlayback() {
        mShortVideoEditor.stopPlayback();
        mShortVideoEditorStatus = PLShortVideoEditorStatus.Idle;
    }

    private void pausePlayback() {
        mShortVideoEditor.pausePlayback();
        mShortVideoEditorStatus = PLShortVideoEditorStatus.Paused;
    }

    /**
     * Builds a full-screen, focusable popup on each call, with a fresh FilterListAdapter, so the
     * filter highlight restarts at row 0 each time while mSelectedFilter keeps the applied filter.
     */
    private void showFilterListPop() {
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
        final PopupWindow popupWindowName = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowName.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindowName.setFocusable(true);
        LinearLayout pop = view.findViewById(R.id.pop);
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Log.e("oye", "" + mShortVideoEditor.getBuiltinFilterList().length);
        recyclerview.setAdapter(new FilterListAdapter(mShortVideoEditor.getBuiltinFilterList()));
        popupWindowName.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowName.dismiss();
            }
        });
        // Dismissing the popup, whether by tapping the pop area or by any other means, restores
        // the bottom tool row.
        popupWindowName.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("dismiss", "dismiss");
                relate.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Full-screen popup anchored on the root view; its dismiss resets the window alpha to 1 and
     * restores the tool row.
     */
    private void showLightPop() {
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_light, null);
        final PopupWindow popupWindowName = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout pop = view.findViewById(R.id.pop);
        popupWindowName.showAtLocation(relate.getRootView(), Gravity.BOTTOM, 0, 0);
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowName.dismiss();
            }
        });
        popupWindowName.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override               //恢复透明度
            public void onDismiss() {
                Log.e("dismiss", "dismiss");
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                relate.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replaces any music popup already showing, then lists the entries given; the no-music entry
     * built by the caller is at index 0.
     */
    private void showMusicListPop(final List<MusicDao.Music> music) {
        if (popMusic != null && popMusic.isShowing()) {
            popMusic.dismiss();
        }
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_music, null);
        popMusic = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popMusic.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popMusic.setFocusable(true);
        LinearLayout pop = view.findViewById(R.id.pop);
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        CheckBox cbox = view.findViewById(R.id.cbox);
        cbox.setVisibility(View.GONE);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(new FilterMusicAdapter(music));
        popMusic.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMusic.dismiss();

            }
        });
        // Clears the checkbox when the editor already has a mix file with a nonzero duration;
        // checking it clears the mix file.
        if (mShortVideoEditor.getAudioMixFileDuration() != 0) {
            cbox.setChecked(false);
        }
        cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mShortVideoEditor.setAudioMixFile("");
                }
            }
        });
        popMusic.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("dismiss", "dismiss");
                relate.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Cover picker: a frame strip of the source clip in a full-screen popup. Scrolling seeks the
     * preview; dismissing it captures the cover from the last scrolled position and resumes
     * playback.
     */
    private void showCoverPop() {
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_cover, null);
        final PopupWindow popupWindowName = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowName.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindowName.setFocusable(true);
        FrameListView frameListView = view.findViewById(R.id.frame_list_view);
        LinearLayout pop = view.findViewById(R.id.pop);
        popupWindowName.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        frameListView.setVideoPath(mMp4path);
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowName.dismiss();
            }
        });
        frameListView.setOnVideoFrameScrollListener(new FrameListView.OnVideoFrameScrollListener() {
            @Override
            public void onVideoFrameScrollChanged(long time) {
                // Pauses only when playing, so the preview holds the frame being seeked to instead
                // of moving on from it.
                if (mShortVideoEditorStatus == PLShortVideoEditorStatus.Playing) {
                    pausePlayback();
                }
                // The strip reports milliseconds, and the value is narrowed to int for seekTo.
                mShortVideoEditor.seekTo((int) time);

                times = time;
                Log.e("oye", times + "");
            }
        });
        popupWindowName.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override               //恢复透明度
            public void onDismiss() {
                Log.e("dismiss", "dismiss" + times);
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                relate.setVisibility(View.VISIBLE);
                // Writes cover_url from the frame at times before startPlayback; playback resumes
                // because the scroll left the status Paused. If the strip was never scrolled, the
                // status is still Playing and the cover is taken at 0 ms.
                getVideoFirstFrame(times);
                startPlayback();
            }
        });
    }

    /**
     * 获取视频指定时间的帧并保存为封面
     *
     */
    public void getVideoFirstFrame(long times) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(mMp4path);// 本地视频的路径
        // getFrameAtTime takes microseconds, so e.g. 2500 ms becomes 2,500,000 µs.
        // OPTION_CLOSEST_SYNC returns the nearest sync frame, which can differ from the exact
        // position the user scrolled to.
        Bitmap bitmap = media.getFrameAtTime(times * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cover_url = saveBitmap(this, bitmap);
    }


    @Override
    public void onSaveVideoSuccess(final String filepath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                next.setEnabled(true);
                LoadingPop.pw.dismiss();
                long durationMs = mShortVideoEditor.getDurationMs();
                Log.e("oye", durationMs + "");
                long duration = durationMs / 1000;
                EditTopic editTopic = new EditTopic();
                editTopic.path = filepath;
                EventBus.getDefault().post(editTopic);
                EventBus.getDefault().post(new VideoUploadEvent());
                finish();
            }
        });

    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingPop.pw.dismiss();
                showFailedToast("视频保存失败");
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mShortVideoEditor.cancelSave();
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        Log.e("oye", percentage + "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage((int) Arith.mul(percentage, 100));
            }
        });
    }

    /**
     * Music strip adapter. A tap either uses a cached mp3 at once or downloads it first, and the
     * tapped row is highlighted through the activity's select_p.
     */
    private class FilterMusicAdapter extends RecyclerView.Adapter<MusicItemViewHolder> {

        private List<MusicDao.Music> music;

        public FilterMusicAdapter(List<MusicDao.Music> music) {
            this.music = music;
        }

        @Override
        public MusicItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View filterItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
            return new MusicItemViewHolder(filterItemView);
        }

        @Override
        public void onBindViewHolder(MusicItemViewHolder holder, final int p) {
            holder.geshou.setText(music.get(p).userName);
            holder.mName.setText(music.get(p).musicName);
            // Row 0 is the no-music entry, which has no image URL, so no icon is loaded for it.
            if (p != 0) {//第一项（无音乐）不加载图标
                Glide.with(VideoEdit2Activity.this).load(music.get(p).imageUrl).into(holder.mIcon);
            }
            if (select_p == p) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.GONE);
            }

            holder.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are told apart by the display name, so any entry named 无音乐 clears the
                    // mix track the same way row 0 does.
                    if (!music.get(p).musicName.equals("无音乐")) {
                        String path = musicFilePath(music.get(p).musicName);
                        // A null path means the name would resolve outside the music directory, so
                        // nothing is read or downloaded.
                        if (path == null) {
                            showFailedToast("下载失败");
                            return;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            // Clears the mix file before setting the new one, the same order the
                            // download completion uses, so switching tracks always goes through an
                            // empty mix.
                            mShortVideoEditor.setAudioMixFile("");
                            mShortVideoEditor.setAudioMixFile(path);
                            mIsMixAudio = true;
                        } else {
                            downloadMusic(music.get(p).musicName, music.get(p).musicUrl);
                        }
                    } else {
                        mShortVideoEditor.setAudioMixFile("");
                    }
                    // The highlight moves at once, even when the track is still downloading and
                    // the mix has not changed yet.
                    select_p = p;
                    notifyDataSetChanged();

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of throwing.
            return music != null ? music.size() : 0;
        }
    }

    private class MusicItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIcon;
        public TextView mName;
        public TextView geshou;
        public ImageView select;

        public MusicItemViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            geshou = itemView.findViewById(R.id.geshou);
            mName = itemView.findViewById(R.id.name);
            select = itemView.findViewById(R.id.select);
        }
    }

    /**
     * Filter strip adapter: row 0 is a synthetic 原色 (no filter) entry and row p maps to mFilters[p
     * - 1], so e.g. 3 filters give 4 rows and row 2 applies mFilters[1].
     */
    private class FilterListAdapter extends RecyclerView.Adapter<FilterItemViewHolder> {

        private PLBuiltinFilter[] mFilters;

        public FilterListAdapter(PLBuiltinFilter[] filters) {
            mFilters = filters;
        }

        /**
         * Separate from the activity's select_p of the same name, so the filter highlight is local
         * to this adapter and starts at row 0 for each popup.
         */
        private int select_p = 0;

        @Override
        public FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View filterItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
            return new FilterItemViewHolder(filterItemView);
        }

        @Override
        public void onBindViewHolder(FilterItemViewHolder holder, final int p) {
            try {
                if (select_p == p) {
                    holder.mIcon_se.setVisibility(View.VISIBLE);
                } else {
                    holder.mIcon_se.setVisibility(View.GONE);
                }
                // Row 0 sets the filter to null, clearing it in the editor, and returns early so
                // that no asset is read for it.
                if (p == 0) {
                    holder.mName.setText("原色");
                    holder.mIcon.setImageResource(R.mipmap.none);
                    holder.mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectedFilter = null;
                            mShortVideoEditor.setBuiltinFilter(mSelectedFilter);
                            select_p = p;
                            notifyDataSetChanged();
                        }
                    });
                    return;
                }
                // Shifted by one because row 0 is the synthetic entry.
                final PLBuiltinFilter builtinFilter = mFilters[p - 1];
                holder.mName.setText(builtinFilter.getName());
                // The thumbnail is decoded from the app's assets at the filter's own asset path;
                // the stream is closed in finally even if decoding fails. An IOException is caught
                // around the whole bind and leaves that row without a click listener.
                InputStream in = getAssets().open(builtinFilter.getAssetFilePath());
                Bitmap bmp;
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                holder.mIcon.setImageBitmap(bmp);
                holder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedFilter = builtinFilter.getName();
                        mShortVideoEditor.setBuiltinFilter(mSelectedFilter);
                        select_p = p;
                        notifyDataSetChanged();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One more than the filter count because of the 原色 row; a null array gives no rows.
            return mFilters != null ? mFilters.length + 1 : 0;
        }
    }

    private class FilterItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIcon;
        public ImageView mIcon_se;
        public TextView mName;

        public FilterItemViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mIcon_se = itemView.findViewById(R.id.icon_select);
            mName = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Playback states used by startPlayback, stopPlayback, pausePlayback and the cover picker.
     */
    private enum PLShortVideoEditorStatus {
        Idle,
        Playing,
        Paused,
    }

    /**
     * Maps a music name to <download root>/live/music/<name>.mp3 and returns null when the
     * canonical form of that file lies outside the music directory, e.g. a name containing ../, or
     * when canonicalisation throws.
     */
    private static String musicFilePath(String musicName) {
        String dirPath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "/live/music/";
        File dir = new File(dirPath);
        File file = new File(dir, musicName + ".mp3");
        try {
            String base = dir.getCanonicalPath() + File.separator;
            // Compares canonical paths, with a trailing separator on the directory, so ../
            // segments and links are resolved before the prefix test.
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // Returns the path as it was built, not its canonical form; both the cache check and the
        // download use this same string.
        return dirPath + musicName + ".mp3";
    }

    /**
     * Downloads url to the cached path for musicName with FileDownloader. Only completed and error
     * act: completed installs the file as the mix track, error shows a toast; both dismiss the
     * loading dialog.
     */
    private void downloadMusic(final String musicName, String url) {
        final String desPath = musicFilePath(musicName);
        if (desPath == null) {
            showFailedToast("下载失败");
            return;
        }
        dialog.show();
        FileDownloader.getImpl().create(url).setPath(desPath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                Log.e("oye", "connected");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("oye", "progress");
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                Log.e("oye", "blockComplete");
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                Log.e("oye", "retry");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.e("oye", "下载成功");
                dialog.dismiss();
                mShortVideoEditor.setAudioMixFile("");
                    mShortVideoEditor.setAudioMixFile(desPath);
                    mIsMixAudio = true;
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("oye", "paused");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.e("oye", "error");
                Log.e("oye", e.toString());
                dialog.dismiss();
                showFailedToast("下载失败");

            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.e("oye", "warn");
            }
        }).start();

    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a single fixed cover.jpg at the external storage
     * root, overwriting any earlier cover. It returns the absolute path, or null on an
     * IOException.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory() + File.separator + "cover.jpg";
        File file;
        FileOutputStream outStream = null;
        try {
            file = new File(path);
            // Creates the parent directories and an empty file only when the file is missing; an
            // existing file is overwritten by the stream below.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
