/*
 * Runs a segmented short-video recording screen: initData builds camera, microphone, encoding and
 * record settings, prepares the recorder on the GL preview and starts a background MediaStore scan
 * whose first video supplies the ivload thumbnail. The shoot button alternates between beginning
 * and ending sections, and each stop pushes cumulative wall-clock and speed-adjusted durations
 * onto two parallel stacks. The recorder callbacks onSectionIncreased and onSectionDecreased read
 * or pop those stacks and route the total through onSectionCountChanged, which keeps totaltime,
 * the timer and the next, cancel and load buttons in step. Tapping next, or the recorder reaching
 * its cap, joins the sections, and the save callbacks close the dialog and open the editor on
 * success. Pinch gestures step through the recorder's zoom list, and a popup applies built-in
 * filters.
 */
package com.zenrenix.team.live.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.VideoModel;
import com.zenrenix.team.live.event.VideoUploadEvent;
import com.zenrenix.team.live.utils.Config;
import com.zenrenix.team.live.utils.RecordSettings;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zenrenix.team.live.view.SectionProgressBar;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the recorder's state, save and focus listener, so recording progress, concatenation
 * results and focus events all come back to this activity; the focus callbacks do nothing.
 */
public class VideoRecordActivity extends BaseActivity implements
        PLRecordStateListener, PLVideoSaveListener, PLFocusListener {
    private static final String TAG = "VideoRecordActivity";
    /**
     * Keys for int extras that initData reads with getIntExtra, each defaulting to 0 when absent
     * and used as an index into a RecordSettings table.
     */
    public static final String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
    public static final String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";
    public static final String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
    public static final String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";
    public static final String ENCODING_MODE = "EncodingMode";
    public static final String DRAFT = "draft";
    public static final String AUDIO_CHANNEL_NUM = "AudioChannelNum";
    private static final boolean USE_TUSDK = true;

    @BindView(R.id.fujia)
    LinearLayout fujia;
    @BindView(R.id.fanzhuan)
    TextView fanzhuan;
    @BindView(R.id.filter)
    TextView filter;
    @BindView(R.id.load)
    LinearLayout load;
    @BindView(R.id.flash)
    TextView flash;
    /**
     * Surface the recorder draws the camera preview into; it is handed to prepare in initData.
     */
    @BindView(R.id.preview)
    GLSurfaceView preview;
    @BindView(R.id.shoot)
    ImageView shoot;
    @BindView(R.id.ivload)
    ImageView ivload;
    /**
     * Shows the recorded sections as breakpoints against the current maximum duration; its total
     * and first marker are reset whenever the speed changes.
     */
    @BindView(R.id.record_progressbar)
    SectionProgressBar mSectionProgressBar;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.speed)
    TextView speed;
    @BindView(R.id.group)
    RadioGroup group;
    @BindView(R.id.rbtn1)
    RadioButton rbtn1;
    @BindView(R.id.rbtn2)
    RadioButton rbtn2;
    @BindView(R.id.rbtn3)
    RadioButton rbtn3;
    @BindView(R.id.rbtn4)
    RadioButton rbtn4;
    @BindView(R.id.rbtn5)
    RadioButton rbtn5;
    @BindView(R.id.relate)
    RelativeLayout relate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private GestureDetector mGestureDetector;
    private ViewGroup mBottomControlPanel;
    /**
     * Name of the built-in filter chosen in the popup, or null when the leading no-filter entry is
     * chosen.
     */
    private String mSelectedFilter;
    PopupWindow popupWindowFilter;
    /**
     * Created in initData; onResume and onPause forward to it and onDestroy releases it.
     */
    private PLShortVideoRecorder mShortVideoRecorder;
    private boolean mFlashEnabled;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLRecordSetting mRecordSetting;
    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLFaceBeautySetting mFaceBeautySetting;
    /**
     * True from a successful beginSection until the shoot handler ends that section;
     * onSectionIncreased reads it to tell whether the newest section is already on the stacks.
     */
    private boolean mSectionBegan;
    /**
     * Speed factor taken from RecordSettings.RECORD_SPEED_ARRAY; a section's output duration is
     * its wall-clock time divided by this, so 6000 ms at 2.0 counts as 3000 ms.
     */
    private double mRecordSpeed;
    private boolean mIsEditVideo = false;
    /**
     * Cap in milliseconds, 30000 for 30 seconds; the speed listener keeps it as is or multiplies
     * it by the speed, depending on the record and encode settings.
     */
    private int MaxTime = 30000;
    /**
     * Cumulative wall-clock duration in ms at the end of each section, one entry per section, so
     * the top is the running total.
     */
    private Stack<Long> mDurationRecordStack = new Stack<>();
    /**
     * Cumulative output duration per section, pushed together with the wall-clock stack in the
     * shoot handler and popped together with it in onSectionDecreased.
     */
    private Stack<Double> mDurationVideoStack = new Stack<>();
    /**
     * Time of the last timer text update; updateRecordingPercentageView drops calls within 100 ms
     * of it, and 0 means no update has happened yet.
     */
    private long mLastRecordingPercentageViewUpdateTime = 0;
    private int mFocusIndicatorX;
    private int mFocusIndicatorY;
    /**
     * Chooses the branch of the shoot handler and blocks the speed toggle while set; it becomes
     * true only when beginSection succeeds.
     */
    boolean isStart = false;
    /**
     * Finger spacing at the previous pinch event; onTouchEvent compares the new spacing with it to
     * choose zooming in or out.
     */
    private float oldDist = 1f;
    /**
     * Index into data of the current zoom value, held between 0 and data.size() - 1 by
     * onTouchEvent.
     */
    int position_data = 0;
    /**
     * Zoom values from the recorder, filled in onReady; while it is null onTouchEvent ignores
     * pinches.
     */
    List<Float> data;
    /**
     * Output duration in ms last reported through onSectionCountChanged; once it reaches the cap
     * the shoot handler refuses both starting and stopping.
     */
    long totaltime = 0;

    /**
     * Receives the message MyTask posts after the scan; it reads the frame of the first listed
     * video near the very start, choosing the closest sync frame, and shows it on ivload, with any
     * extraction failure caught so the image stays as it was.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // An empty list, from a device with no videos or before the scan fills it, leaves the
            // thumbnail untouched.
            if (videoinfos.size() != 0) {
                String path = videoinfos.get(0).getPath();
                Log.e("oye", path);
                //获取视频的缩略图
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(path);
                    Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);  //取 1 微秒处的帧
                    mmr.release();
                    ivload.setImageBitmap(bitmap);
                } catch (Exception e) {

                }
            }

            return false;
        }
    });
    /**
     * Replaced by MyTask from its background thread; handler reads it only after onPostExecute has
     * posted the message.
     */
    private List<VideoModel> videoinfos = new ArrayList<>();

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_videorecord);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Subscribes to VideoUploadEvent so an upload finishing elsewhere closes this screen;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mShortVideoRecorder = new PLShortVideoRecorder();
        // This activity receives the state and focus callbacks; concatSections later passes it as
        // the save listener too.
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);
        // The middle radio button and RECORD_SPEED_ARRAY[2] are chosen together so the speed panel
        // and the recorder start on the same speed.
        group.check(R.id.rbtn3);
        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[2];
        Intent intent = getIntent();
        int previewSizeRatioPos = intent.getIntExtra(PREVIEW_SIZE_RATIO, 0);
        int previewSizeLevelPos = intent.getIntExtra(PREVIEW_SIZE_LEVEL, 0);
        int encodingMode = intent.getIntExtra(ENCODING_MODE, 0);
        int encodingSizeLevel = intent.getIntExtra(ENCODING_SIZE_LEVEL, 0);
        int encodingBitrateLevel = intent.getIntExtra(ENCODING_BITRATE_LEVEL, 0);
        int audioChannelNum = intent.getIntExtra(AUDIO_CHANNEL_NUM, 0);
        mCameraSetting = new PLCameraSetting();
        mCameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
        mCameraSetting.setCameraPreviewSizeRatio(RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[previewSizeRatioPos]);
        // The preview ratio follows the intent extra while the preview size level uses a fixed
        // table index.
        mCameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[3]);

        mMicrophoneSetting = new PLMicrophoneSetting();
        // A table value of 1 selects mono capture and any other value stereo; the same table entry
        // sets the audio encoder's channel count below, so capture and encoding agree.
        mMicrophoneSetting.setChannelConfig(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum] == 1 ?
                AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[14]);
        mVideoEncodeSetting.setEncodingBitrate(RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[7]);
        // ENCODING_MODE 0, the default, turns on hardware codecs for both video and audio; any
        // other value turns them off.
        mVideoEncodeSetting.setHWCodecEnabled(encodingMode == 0);
        mVideoEncodeSetting.setConstFrameRateEnabled(true);

        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(encodingMode == 0);
        mAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum]);

        mRecordSetting = new PLRecordSetting();
        // Speed-variable recording with the 30000 ms cap; the speed listener later re-sets this
        // cap on each speed change.
        mRecordSetting.setMaxRecordDuration(MaxTime);
        mRecordSetting.setRecordSpeedVariable(true);
        mRecordSetting.setVideoCacheDir(Config.VIDEO_STORAGE_DIR);
        mRecordSetting.setVideoFilepath(Config.RECORD_FILE_PATH);
        mFaceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);

        mShortVideoRecorder.prepare(preview, mCameraSetting, mMicrophoneSetting,
                mVideoEncodeSetting, mAudioEncodeSetting, null, mRecordSetting);

        // The first marker at 5000 ms matches the 5000 ms total at which onSectionCountChanged
        // enables next; the call with 0 sets the empty-state buttons.
        mSectionProgressBar.setFirstPointTime(5 * 1000);
        onSectionCountChanged(0, 0);

        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);
        mSectionProgressBar.setProceedingSpeed(mRecordSpeed);
        // Bar length equals the record cap so breakpoints land at the right fraction, e.g. 15000
        // ms of 30000 ms sits halfway.
        mSectionProgressBar.setTotalTime(this, mRecordSetting.getMaxRecordDuration());

        //加载图片
        new MyTask().execute();


    }

    @Override
    protected void registerListener() {
        shoot.setOnClickListener(new View.OnClickListener() {
            // Wall-clock start of the open section; only this listener reads it, when the section
            // is stopped.
            private long mSectionBeginTSMs;

            @Override
            public void onClick(View v) {
                // Checked before either branch, so once totaltime reaches the maximum duration a
                // tap neither starts nor ends a section.
                if (totaltime >= mRecordSetting.getMaxRecordDuration()) {
                    //限制
                    showFailedToast("已至最大时长");
                    return;
                }
                // Start branch: the button image and hidden controls change even when beginSection
                // fails, while isStart stays false so the next tap tries to start again.
                if (!isStart) {
                    if (!mSectionBegan && mShortVideoRecorder.beginSection()) {
                        mSectionBegan = true;
                        mSectionBeginTSMs = System.currentTimeMillis();
                        mSectionProgressBar.setCurrentState(SectionProgressBar.State.START);
                        isStart = true;
                    } else {
                        showFailedToast("无法开始视频段录制");
                    }
                    shoot.setImageDrawable(getResources().getDrawable(R.mipmap.shooting_pause));
                    group.setVisibility(View.GONE);
                    next.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    load.setVisibility(View.GONE);
                    fujia.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                } else {
                    // Stop branch: it adds this section's wall-clock and speed-adjusted lengths to
                    // the previous tops and pushes both before endSection, so the increase
                    // callback finds the section on the stacks. Example: tops 4000 and 2000 and a
                    // 3000 ms section at speed 2.0 push 7000 and 3500.
                    if (mSectionBegan) {
                        long sectionDuration = System.currentTimeMillis() - mSectionBeginTSMs;
                        long currentRecordDuration = (mDurationRecordStack.isEmpty() ? 0 : mDurationRecordStack.peek()) + sectionDuration;
                        double sectionVideoDuration = sectionDuration / mRecordSpeed;
                        double currentVideoDuration = (mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek()) + sectionVideoDuration;
                        mDurationRecordStack.push(new Long(currentRecordDuration));
                        mDurationVideoStack.push(new Double(currentVideoDuration));
                        // With variable speed the marker sits at the output-time total, otherwise
                        // at the wall-clock total.
                        if (mRecordSetting.IsRecordSpeedVariable()) {
                            Log.d(TAG, "SectionRecordDuration: " + sectionDuration + "; sectionVideoDuration: " + sectionVideoDuration
                                    + "; totalVideoDurationMs: " + currentVideoDuration + "Section count: " + mDurationVideoStack.size());
                            mSectionProgressBar.addBreakPointTime((long) currentVideoDuration);
                        } else {
                            mSectionProgressBar.addBreakPointTime(currentRecordDuration);
                        }
                        mSectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
                        mShortVideoRecorder.endSection();
                        mSectionBegan = false;
                        isStart = false;
                    }
                    shoot.setImageDrawable(getResources().getDrawable(R.mipmap.shooting));
                    next.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                    // load stays hidden after a stop; onSectionCountChanged shows it again only
                    // when the total drops back to 0.
                    load.setVisibility(View.GONE);
                    fujia.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until onSaveVideoSuccess, onSaveVideoFailed or
                // onSaveVideoCanceled dismisses it.
                dialog.show();
                mIsEditVideo = true;
                // Joins all recorded sections into one file; the result arrives in the save
                // callbacks, and success opens the editor.
                mShortVideoRecorder.concatSections(VideoRecordActivity.this);
            }
        });
        fanzhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShortVideoRecorder.switchCamera();
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the recording controls while the filter popup is open; its dismiss
                // listener shows fujia, relate, time and toolbar again but leaves group hidden.
                relate.setVisibility(View.GONE);
                fujia.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                group.setVisibility(View.GONE);
                showFilterListPop();
            }
        });
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens VideoTrim2Activity, reached from the load entry shown while nothing is
                // recorded.
                Intent intent = new Intent(VideoRecordActivity.this, VideoTrim2Activity.class);
                startActivity(intent);
            }
        });
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state and sends it both to the recorder and to the view's
                // activated state, so the icon follows the torch.
                mFlashEnabled = !mFlashEnabled;
                mShortVideoRecorder.setFlashEnabled(mFlashEnabled);
                flash.setActivated(mFlashEnabled);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the newest section; the stacks and the bar marker are updated in
                // onSectionDecreased when the recorder reports the removal.
                mShortVideoRecorder.deleteLastSection();
            }
        });
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speed panel toggles only while not recording, so this button does not let
                // the speed change in the middle of a section.
                if (!isStart) {

                    if (group.getVisibility() == View.VISIBLE) {
                        group.setVisibility(View.GONE);
                    } else {
                        group.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons rbtn1 to rbtn5 map to RECORD_SPEED_ARRAY indices 0 to 4; any other id
                // keeps the old speed, though the settings below are still applied again.
                switch (checkedId) {
                    case R.id.rbtn1:
                        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[0];
                        break;
                    case R.id.rbtn2:
                        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[1];
                        break;
                    case R.id.rbtn3:
                        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[2];
                        break;
                    case R.id.rbtn4:
                        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[3];
                        break;
                    case R.id.rbtn5:
                        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[4];
                        break;
                }
                mShortVideoRecorder.setRecordSpeed(mRecordSpeed);

                // Both flags are set true in initData, so the cap stays at MaxTime in output time
                // and the bar advances at the speed; otherwise the cap and first marker scale with
                // the speed, e.g. 2.0 gives 60000 ms and 10000 ms.
                if (mRecordSetting.IsRecordSpeedVariable() && mVideoEncodeSetting.IsConstFrameRateEnabled()) {
                    mSectionProgressBar.setProceedingSpeed(mRecordSpeed);
                    mRecordSetting.setMaxRecordDuration(MaxTime);
                    mSectionProgressBar.setFirstPointTime(5 * 1000);
                } else {
                    mRecordSetting.setMaxRecordDuration((long) (MaxTime * mRecordSpeed));
                    mSectionProgressBar.setFirstPointTime((long) (5 * 1000 * mRecordSpeed));
                }

                // Bar length is reset to the current cap.
                mSectionProgressBar.setTotalTime(VideoRecordActivity.this, mRecordSetting.getMaxRecordDuration());
            }
        });
    }

    @Override
    protected void getIntentData(Bundle mBundle) {

    }


    /**
     * Handles only pinch zoom: a second finger down stores the spacing, then each multi-finger
     * move steps the zoom index by one toward wider or narrower spacing, however far the fingers
     * moved. Every event is reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /** 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // 已有手指按下时再有手指按下, 记录两指初始距离
                oldDist = getFingerSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // 单指滑动不处理
                if (event.getPointerCount() == 1) {
                    break;
                }
                // The zoom list arrives in onReady, so pinches before the recorder is ready are
                // ignored.
                if (data == null) {
                    break;
                }

                // 多指滑动时按两指距离变化缩放
                float newDist = getFingerSpacing(event);
                if (newDist > oldDist) {
                    // 两指张开, 放大
                    Log.e("Camera", "进入放大手势");
                    // Example with five zoom values at index 4: spreading raises the index to 5,
                    // finds it past the end and puts it back to 4 without calling setZoom.
                    position_data++;
                    if (position_data <= data.size() - 1) {
                        mShortVideoRecorder.setZoom(data.get(position_data));
                    } else {
                        position_data = data.size() - 1;
                    }

                } else if (newDist < oldDist) {
                    // 两指并拢, 缩小
                    Log.e("Camera", "进入缩小手势");

                    // Mirror of the zoom-in case: at index 0 a pinch drops to -1 and is put back
                    // to 0 without calling setZoom.
                    position_data--;
                    if (position_data >= 0) {
                        mShortVideoRecorder.setZoom(data.get(position_data));
                    } else {
                        position_data = 0;
                    }

                }
                // 本次移动结束后的距离和下次移动点的距离进行比较
                oldDist = newDist;
                break;
        }
        return true;
    }

    /**
     * 通过坐标点求距离, 公式 : Math.sqrt( x * x + y * y )
     *
     * @param event
     * @return
     */
    private static float getFingerSpacing(MotionEvent event) {
        // Only pointers 0 and 1 are used; callers reach here after a second pointer exists, e.g.
        // dx 30 and dy 40 give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        Log.e("Camera", "getFingerSpacing ，计算距离 = " + (float) Math.sqrt(x * x + y * y));
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Builds a square whose side is 300 times the coefficient; the top-left corner is clamped to
     * -1000..1000, while right and bottom are that corner plus the side and are not clamped.
     */
    private static Rect calculateTapArea(float x, float y, float coefficient, Camera.Size size) {
        float focusAreaSize = Float.valueOf(300 * coefficient);
        int areaSize = Float.valueOf(focusAreaSize).intValue();
        int left = clamp((int) (x / size.width - 1000) - areaSize / 2, -1000, 1000);
        int top = clamp((int) (y / size.height - 1000) - areaSize / 2, -1000, 1000);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Bounds x to the closed range, e.g. clamp(1200, -1000, 1000) returns 1000 and clamp(-5,
     * -1000, 1000) returns -5.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Back always asks for confirmation and only the confirm button finishes the activity;
     * super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        new SweetAlertDialog(VideoRecordActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("提示")
                .setContentText("正在拍摄中，确认退出吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void updateRecordingBtns(boolean isRecording) {
        shoot.setActivated(isRecording);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wrapped in runOnUiThread because it touches views; it shows flash only where the device
     * supports it, resets the flash flag and loads the zoom list that onTouchEvent steps through.
     */
    @Override
    public void onReady() {
        Log.e("oye", "onReady");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flash.setVisibility(mShortVideoRecorder.isFlashSupport() ? View.VISIBLE : View.GONE);
                mFlashEnabled = false;
                data = new ArrayList<>();
                data = mShortVideoRecorder.getZooms();
                Log.e("oye", data.size() + "");
            }
        });


    }


    @Override
    public void onError(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showFailedToast(i + "");
            }
        });

    }

    @Override
    public void onDurationTooShort() {
        Log.e("oye", "太短了");
    }

    @Override
    public void onRecordStarted() {
        Log.e("oye", "太短了");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                time.setText(generateTime(0));
            }
        });
    }

    @Override
    public void onRecordStopped() {
    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {
        Log.d(TAG, "sectionDurationMs: " + l + "; videoDurationMs: " + l1 + "; sectionCount: " + i);
        updateRecordingPercentageView(l1);
    }

    /**
     * Formats milliseconds as minutes and seconds; the UTC zone keeps the local offset out, e.g.
     * 65000 gives 01:05, and minutes wrap after an hour.
     */
    public static String generateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands the preview back to the recorder each time the screen returns; onPause pauses it.
        mShortVideoRecorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mShortVideoRecorder.destroy();
    }


    /**
     * Any VideoUploadEvent closes this screen.
     */
    @Subscribe
    public void onEventMainThread(VideoUploadEvent videoUploadEvent) {
        finish();
    }

    /**
     * Reads the top of the video stack, which the shoot click pushes just before endSection, so it
     * already holds this section. A section the recorder ends by itself at the limit is not pushed
     * (mSectionBegan is still set), so its increment at the current speed is added. If the total
     * reaches the limit, it is pinned to the limit. Example: top 28000, increment 4000 at speed 1.0
     * gives 32000 ≥ 30000, so 30000 is reported.
     */
    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
        double videoSectionDuration = mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek();
        if (videoSectionDuration + (mSectionBegan ? incDuration / mRecordSpeed : 0) >= mRecordSetting.getMaxRecordDuration()) {
            videoSectionDuration = mRecordSetting.getMaxRecordDuration();
        }
        Log.d(TAG, "videoSectionDuration: " + videoSectionDuration + "; incDuration: " + incDuration);
        // The possibly pinned total goes to onSectionCountChanged, which sets totaltime and so
        // blocks the shoot button once the cap is met.
        onSectionCountChanged(sectionCount, (long) videoSectionDuration);

    }

    /**
     * Undoes the newest section: removes its marker and pops both stacks so the new top is the
     * total of what remains. Example: video stack [2000, 3500] pops to [2000] and 2000 ms is
     * reported; empty stacks report 0.
     */
    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        mSectionProgressBar.removeLastBreakPoint();
        if (!mDurationVideoStack.isEmpty()) {
            mDurationVideoStack.pop();
        }
        if (!mDurationRecordStack.isEmpty()) {
            mDurationRecordStack.pop();
        }
        long videoTotalDuration = (long) (mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek());
        onSectionCountChanged(sectionCount, videoTotalDuration);
        updateRecordingPercentageView(videoTotalDuration);
    }

    @Override
    public void onRecordCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                next.setEnabled(false);
                dialog.show();
                mIsEditVideo = true;
                mShortVideoRecorder.concatSections(VideoRecordActivity.this);
            }
        });
    }

    @Override
    public void onSaveVideoSuccess(final String filePath) {
        Log.e("oye", "成功");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                next.setEnabled(true);
                dialog.dismiss();
                VideoEditActivity.start(VideoRecordActivity.this, filePath, 1);
            }
        });
    }

    @Override
    public void onSaveVideoFailed(int i) {
        Log.e("oye", "失败");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                next.setEnabled(true);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        Log.e("oye", "取消");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                next.setEnabled(true);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    @Override
    public void onManualFocusStart(boolean b) {

    }

    @Override
    public void onManualFocusStop(boolean b) {

    }

    @Override
    public void onProgressUpdate(float v) {
    }

    @Override
    public void onManualFocusCancel() {

    }

    /**
     * Updates the timer text at most about once per 100 ms, e.g. a call 60 ms after the last
     * update returns at once. The stamp is set inside the UI runnable, so calls arriving before it
     * runs all pass the check.
     */
    private void updateRecordingPercentageView(long videoDuration) {
        long maxDuration = mRecordSetting.getMaxRecordDuration();
        long percent = 100 * videoDuration / maxDuration;
        final long curTime = System.currentTimeMillis();
        if (mLastRecordingPercentageViewUpdateTime != 0 && (curTime - mLastRecordingPercentageViewUpdateTime) < 100)
            return;
        final long video = videoDuration;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLastRecordingPercentageViewUpdateTime = curTime;
                time.setText(generateTime(video));
            }
        });
    }


    /**
     * Prefers a third camera, then the front camera, and falls back to the back camera.
     */
    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    /**
     * Sets button state from an output-duration total and stores it in totaltime on the UI thread:
     * 0 hides next and cancel and shows load, under 5000 ms shows only cancel, and 5000 ms or more
     * enables and shows next too. Example: 3000 ms leaves next hidden and disabled.
     */
    private void onSectionCountChanged(final int count, final long totalTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                totaltime = totalTime;
                Log.e("oye", totalTime + "----" + totaltime);
                next.setEnabled(totalTime >= 5000);
                // load is shown here only for an empty recording; the other cases leave it as the
                // shoot handler set it.
                if (totaltime == 0) {
                    next.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    load.setVisibility(View.VISIBLE);
                }

                if (totalTime >= 5000) {
                    next.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);

                } else if (totalTime != 0) {
                    next.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    next.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * 显示滤镜列表弹窗
     */
    private void showFilterListPop() {
        // Builds a new full-screen focusable popup on each call; tapping the pop container
        // dismisses it, and the dismiss listener restores the controls the filter click hid.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
        popupWindowFilter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowFilter.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出框可获得焦点
        popupWindowFilter.setFocusable(true);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayout pop = view.findViewById(R.id.pop);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The list shows one extra leading entry for no filter ahead of the recorder's built-in
        // filters.
        recyclerView.setAdapter(new FilterListAdapter(mShortVideoRecorder.getBuiltinFilterList()));
        popupWindowFilter.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //pop监听事件
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowFilter.dismiss();
            }
        });
        //监听关闭事件
        popupWindowFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("dismiss", "dismiss");
                fujia.setVisibility(View.VISIBLE);
                relate.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Holds the icon, selection mark and name of one filter entry.
     */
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
     * Position 0 is the no-filter entry and position p from 1 shows mFilters[p - 1]; select_p
     * marks the chosen position, and a tap applies the filter to the recorder and rebinds every
     * item to move the mark.
     */
    private class FilterListAdapter extends RecyclerView.Adapter<FilterItemViewHolder> {

        private PLBuiltinFilter[] mFilters;
        private int select_p = 0;

        public FilterListAdapter(PLBuiltinFilter[] filters) {
            mFilters = filters;
        }

        @Override
        public FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
            return new FilterItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FilterItemViewHolder holder, final int position) {
            // A failure reading a preview asset is caught and printed, which ends binding for that
            // item.
            try {
                if (select_p == position) {
                    holder.mIcon_se.setVisibility(View.VISIBLE);
                } else {
                    holder.mIcon_se.setVisibility(View.GONE);
                }
                if (position == 0) {
                    holder.mName.setText("原色");
                    holder.mIcon.setImageResource(R.mipmap.none);
                    holder.mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectedFilter = null;
                            mShortVideoRecorder.setBuiltinFilter(null);
                            select_p = 0;
                            notifyDataSetChanged();
                        }
                    });
                    // Returning here keeps the no-filter entry from reading mFilters at index -1.
                    return;
                }
                final PLBuiltinFilter filter = mFilters[position - 1];
                holder.mName.setText(filter.getName());


                // Each bind decodes the preview image from the filter's asset file.
                InputStream is = getAssets().open(filter.getAssetFilePath());
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                holder.mIcon.setImageBitmap(bitmap);
                holder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedFilter = filter.getName();
                        mShortVideoRecorder.setBuiltinFilter(mSelectedFilter);
                        select_p = position;
                        notifyDataSetChanged();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            // One more than the filter count for the leading entry, or 0 when the recorder gave no
            // list.
            return (mFilters != null ? mFilters.length + 1 : 0);
        }
    }

    /**
     * 加载缩略图
     */
    public class MyTask extends AsyncTask<Void, Integer, List<VideoModel>> {
        /**
         * 此方法执行在后台线程
         *
         * @param params void
         * @return List<VideoModel>
         */
        @Override
        protected List<VideoModel> doInBackground(Void... params) {
            // Assigns the shared list from the background thread; handler reads it only after
            // onPostExecute has posted the message.
            videoinfos = getSDCardVideoFiles(Environment.getExternalStorageDirectory().getAbsolutePath());
            return videoinfos;
        }

        /**
         * 通知 handler 更新缩略图
         *
         * @param result
         */
        @Override
        protected void onPostExecute(List<VideoModel> result) {
            super.onPostExecute(result);
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取本地视频
     *
     * @param myPath
     * @return
     */
    public List<VideoModel> getSDCardVideoFiles(String myPath) {
        List<VideoModel> sdCardVideoFiles = new ArrayList<VideoModel>();
        ContentResolver resolver = getContentResolver();
        // 获得所有视频文件
        Cursor c = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]
                {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE}, null, null, MediaStore
                .Video.Media.TITLE);
        // One moveToFirst and a moveToNext per row walk exactly getCount rows; with no rows the
        // loop does not run and an empty list is returned.
        c.moveToFirst();
        int count = c.getCount();
        for (int i = 0; i < count; i++) {
            // 视频文件的路径
            String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
            // 视频文件的名称
            String name = c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE));
            VideoModel videoInfor = new VideoModel();
            videoInfor.setPath(path);
            videoInfor.setName(name);
            // 将视频普通的信息设置到实体类中
            sdCardVideoFiles.add(videoInfor);
            c.moveToNext();

        }
        c.close();
        return sdCardVideoFiles;
    }
}
