/*
 * Shows the device's videos in a four-column grid, grouped by folder, so the user can pick one.
 * onCreateView applies a fixed configuration, builds the grid, and then either asks for
 * permissions or starts a load task on CommonExecutor. The MediaLoader callback moves back to the
 * UI thread, fills the grid with the first folder's files and builds the folder popup. Picking a
 * folder swaps the contents of mMediaFileList, the same list object the adapter holds. Tapping or
 * checking an item records its path through the adapter and posts a SelectVideoEvent on EventBus.
 * While the grid scrolls, a label shows the first visible item's date and fades out 1.5 seconds
 * after scrolling stops.
 */
package com.zenrenix.team.live.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lcw.library.imagepicker.adapter.ImageFoldersAdapter;
import com.lcw.library.imagepicker.adapter.ImagePicker2Adapter;
import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.data.MediaFolder;
import com.lcw.library.imagepicker.executors.CommonExecutor;
import com.lcw.library.imagepicker.listener.MediaLoadCallback;
import com.lcw.library.imagepicker.manager.ConfigManager;
import com.lcw.library.imagepicker.manager.SelectionManager;
import com.lcw.library.imagepicker.task.ImageLoadTask;
import com.lcw.library.imagepicker.task.MediaLoadTask;
import com.lcw.library.imagepicker.task.VideoLoadTask;
import com.lcw.library.imagepicker.utils.PermissionUtil;
import com.lcw.library.imagepicker.utils.Utils;
import com.lcw.library.imagepicker.view.ImageFolderPopupWindow;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.event.SelectVideoEvent;
import com.zenrenix.team.live.utils.GlideLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the grid adapter's item listener and as the folder popup's change listener, so both
 * selection paths come back into this fragment.
 */
public class VideoPickerFragment extends Fragment implements ImagePicker2Adapter.OnItemClickListener, ImageFoldersAdapter.OnImageFolderChangeListener {

    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    private static final int REQUEST_CODE_CAPTURE = 0x02;
    /**
     * Sent with the camera and external storage permission request in getData.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 0x03;

    /**
     * Set to 1 in initConfig; it is passed to the adapter as the selection limit and formatted
     * into the limit toast.
     */
    private int mMaxCount;

    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private TextView mTvImageFolders;
    private TextView mTvImageTime;
    private RelativeLayout mRlBottom;
    private ImagePicker2Adapter mImagePickerAdapter;
    /**
     * Stays null until a load returns at least one folder, so the folder label's click handler
     * checks it first.
     */
    private ImageFolderPopupWindow mImageFolderPopupWindow;
    /**
     * A copy of the folder list from the load callback; onImageFolderChange indexes it by popup
     * position.
     */
    private List<MediaFolder> mMediaFolderList;
    /**
     * The adapter holds this exact list instance, so it is always changed in place (clear/addAll)
     * and then notified. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<MediaFile> mMediaFileList;

    /**
     * Tracks whether the date label has been faded in, so each fade animation starts only on a
     * real state change.
     */
    private boolean isShowTime = false;
    /**
     * Created when the fragment is constructed and bound to that thread's looper; it only
     * schedules mHideRunnable.
     */
    private Handler mMyHandler = new Handler();

    private String mFilePath;
    private static final int LIGHT_ON = 1;
    private static final int LIGHT_OFF = 0;
    private List<String> mImagePaths;

    /**
     * These defaults are overwritten by initConfig before any of them is read.
     */
    private boolean isShowCamera = false;       //是否显示拍照按钮
    private boolean isShowVideo = true;        //是否显示视频
    private boolean isShowImage = false;        //是否显示图片

    /**
     * 隐藏时间控件，带有渐变效果
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideImageTime();
        }
    };

    /**
     * 隐藏顶部时间控件
     */
    private void hideImageTime() {
        if (isShowTime) {
            isShowTime = false;
            // Only alpha animates to 0 here. The label stays VISIBLE, so later updates just fade
            // it back in.
            ObjectAnimator.ofFloat(mTvImageTime, "alpha", 1f, 0f).setDuration(300).start();
        }
    }

    /**
     * 显示顶部时间控件，带有动画效果
     */
    private void showImageTime() {
        if (!isShowTime) {
            isShowTime = true;
            ObjectAnimator.ofFloat(mTvImageTime, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    /**
     * 更新顶部时间控件
     */
    private void updateImageTime() {
        // If no item is visible or the adapter returns null for this position, the label is left
        // unchanged.
        int pos = mGridLayoutManager.findFirstVisibleItemPosition();
        MediaFile mediaFile = mImagePickerAdapter.getMediaFile(pos);
        if (mediaFile != null) {
            // Visibility is switched on only the first time; after that only alpha changes.
            if (mTvImageTime.getVisibility() != View.VISIBLE) {
                mTvImageTime.setVisibility(View.VISIBLE);
            }
            //显示第一个可见条目的时间
            String imageTime = Utils.getImageTime(mediaFile.getDateToken());
            mTvImageTime.setText(imageTime);
            showImageTime();
            //移除之前等待执行的隐藏回调
            mMyHandler.removeCallbacks(mHideRunnable);
            //1.5秒后隐藏标题
            mMyHandler.postDelayed(mHideRunnable, 1500);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imagepicker, null);

        // initView must run before getData, because the load callback appends to mMediaFileList
        // and notifies the adapter that initView creates.
        initConfig();
        initView(view);
        getData();

        mTvImageFolders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a load has produced folders do nothing.
                if (mImageFolderPopupWindow != null) {
                    // Dims the window to 0.7 alpha; the popup's dismiss listener sets it back to
                    // 1.
                    setLightMode(LIGHT_OFF);
                    mImageFolderPopupWindow.showAsDropDown(mRlBottom, 0, 0);
                }
            }
        });

        // Both scroll-state changes and scroll offsets refresh the date label, so it appears on
        // fling start and tracks while moving.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateImageTime();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateImageTime();
            }
        });

        return view;
    }

    /**
     * Fixes the picker to videos only, one item, no camera entry and selection mode 1. The image
     * loader and selection mode are set on the ConfigManager singleton, so they are shared with
     * anything else that reads it.
     */
    protected void initConfig() {
        isShowCamera = false;
        isShowImage = false;
        isShowVideo = true;
        mMaxCount = 1;
        ConfigManager.getInstance().setImageLoader(new GlideLoader());
        ConfigManager.getInstance().setSelectionMode(1);
    }

    /**
     * init view
     */
    protected void initView(View view) {
        mTvImageTime = view.findViewById(R.id.tv_image_time);
        mRlBottom = view.findViewById(R.id.rl_main_bottom);
        mTvImageFolders = view.findViewById(R.id.tv_main_imageFolders);
        mRecyclerView = view.findViewById(R.id.rv_main_images);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 60 off-screen item views attached, so short scrolls back do not rebind them.
        mRecyclerView.setItemViewCacheSize(60);
        mMediaFileList = new ArrayList<>();
        mImagePickerAdapter = new ImagePicker2Adapter(getActivity(),mMediaFileList);
        mImagePickerAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mImagePickerAdapter);
    }

    /**
     * Get data
     */
    protected void getData() {
        // When permission is missing, the request goes through the activity and its result is
        // delivered there; nothing is loaded here in that case.
        boolean permissionResult = PermissionUtil.checkPermission(getActivity());
        if (!permissionResult) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_CAMERA_CODE);
        } else {
            startScannerTask();
        }
    }

    /**
     * Start scanner task
     */
    private void startScannerTask() {
        // Both flags pick MediaLoadTask, video only picks VideoLoadTask, image only picks
        // ImageLoadTask, and neither falls back to MediaLoadTask. With initConfig's flags (image
        // false, video true) the VideoLoadTask branch is taken.
        Runnable loadRunnable = null;
        if (isShowImage && isShowVideo) {
            loadRunnable = new MediaLoadTask(getActivity(), new MediaLoader());
        }
        if (!isShowImage && isShowVideo) {
            loadRunnable = new VideoLoadTask(getActivity(), new MediaLoader());
        }
        if (isShowImage && !isShowVideo) {
            loadRunnable = new ImageLoadTask(getActivity(), new MediaLoader());
        }
        if (loadRunnable == null) {
            loadRunnable = new MediaLoadTask(getActivity(), new MediaLoader());
        }
        // Runs off the UI thread, which is why MediaLoader posts its work back with runOnUiThread.
        CommonExecutor.getInstance().execute(loadRunnable);
    }

    /**
     * set window light mode
     */
    private void setLightMode(int mode) {
        // Changes alpha for the whole activity window, not just this fragment. Any mode other than
        // the two constants reapplies the current attributes unchanged.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        switch (mode) {
            case LIGHT_ON:
                lp.alpha = 1f;
                break;
            case LIGHT_OFF:
                lp.alpha = 0.7f;
                break;
            default:
                break;
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 切换图片文件夹
     */
    @Override
    public void onImageFolderChange(View view, int position) {

        // Positions match because the popup was built from this same mMediaFolderList.
        MediaFolder mediaFolder = mMediaFolderList.get(position);
        String folderName = mediaFolder.getFolderName();
        // An empty folder name keeps the previous label text.
        if (!TextUtils.isEmpty(folderName)) {
            mTvImageFolders.setText(folderName);
        }
        mMediaFileList.clear();
        mMediaFileList.addAll(mediaFolder.getMediaFileList());
        mImagePickerAdapter.notifyDataSetChanged();
        // Dismissing fires the dismiss listener, which restores full window brightness.
        mImageFolderPopupWindow.dismiss();
    }

    /**
     * 点击条目选择视频
     */
    @Override
    public void onMediaClick(View v, int position) {
        // With isShowCamera false from initConfig, position 0 is an ordinary item. In the camera
        // case the only action here is the limit toast.
        if (isShowCamera && position == 0) {
            if (!SelectionManager.getInstance().isCanChoose()) {
                String msg = getString(R.string.select_image_max);
                Toast.makeText(getActivity(), String.format(msg, mMaxCount), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            MediaFile mediaFile = mImagePickerAdapter.getMediaFile(position);
            if (mediaFile != null) {
                String imagePath = mediaFile.getPath();
                // Gives the path, the limit and the position to the adapter; its mSelectImagePaths
                // is read below to build the event.
                mImagePickerAdapter.setImageData(imagePath, mMaxCount, position);
            }
            // With initConfig leaving the mode at 1, the event branch runs unless something else
            // changes ConfigManager.
            if (ConfigManager.getInstance().getSelectionMode() == 0) {
                commitSelection();
            } else {
                // Copies the adapter's selected paths into a new list, so subscribers receive
                // their own list rather than the adapter's.
                ArrayList<String> imgs = new ArrayList<>();
                for (String img : mImagePickerAdapter.mSelectImagePaths) {
                    imgs.add(img);
                }
                SelectVideoEvent event = new SelectVideoEvent();
                event.imgs = imgs;
                EventBus.getDefault().post(event);
            }
        }

    }

    /**
     * 勾选条目选择视频
     */
    @Override
    public void onMediaCheck(View v, int position) {

        // A check-mark tap goes through the same steps as an item tap.
        if (isShowCamera && position == 0) {
            if (!SelectionManager.getInstance().isCanChoose()) {
                String msg = getString(R.string.select_image_max);
                Toast.makeText(getActivity(), String.format(msg, mMaxCount), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            MediaFile mediaFile = mImagePickerAdapter.getMediaFile(position);
            if (mediaFile != null) {
                String imagePath = mediaFile.getPath();
                mImagePickerAdapter.setImageData(imagePath, mMaxCount, position);
            }
            if (ConfigManager.getInstance().getSelectionMode() == 0) {
                commitSelection();
            } else {
                ArrayList<String> imgs = new ArrayList<>();
                for (String img : mImagePickerAdapter.mSelectImagePaths) {
                    imgs.add(img);
                }
                SelectVideoEvent event = new SelectVideoEvent();
                event.imgs = imgs;
                EventBus.getDefault().post(event);
            }
        }

    }

    /**
     * 获取已选择的路径
     */
    private void commitSelection() {
        ArrayList<String> images = new ArrayList<>(SelectionManager.getInstance().getSelectPaths());

    }



    @Override
    public void onResume() {
        super.onResume();
        // Redraws every item so the grid matches the adapter's selection state when the fragment
        // comes back.
        mImagePickerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending fade so it cannot touch the label after destroy.
        mMyHandler.removeCallbacks(mHideRunnable);
        // Any exception from the shared loader, including a missing one, is printed and ignored so
        // that destroy completes.
        try {
            ConfigManager.getInstance().getImageLoader().clearMemoryCache();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Called on the executor's thread; as an inner class it reaches the fragment's fields and
     * views.
     */
    class MediaLoader implements MediaLoadCallback{

        @Override
        public void loadMediaSuccess(final List<MediaFolder> mediaFolderList) {
            final Activity activity = getActivity();
            // If the fragment is no longer attached, the results are discarded.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty result leaves the grid empty and the popup null, so the folder
                    // label stays inert.
                    if(!mediaFolderList.isEmpty()){
                        mMediaFileList.addAll(mediaFolderList.get(0).getMediaFileList());
                        mImagePickerAdapter.notifyDataSetChanged();
                        // Copied so that later changes to the callback's list cannot shift the
                        // positions the popup reports.
                        mMediaFolderList = new ArrayList<MediaFolder>(mediaFolderList);
                        mImageFolderPopupWindow = new ImageFolderPopupWindow(activity,mMediaFolderList);
                        mImageFolderPopupWindow.setAnimationStyle(R.style.imageFolderAnimator);
                        mImageFolderPopupWindow.getAdapter().setOnImageFolderChangeListener(VideoPickerFragment.this);
                        mImageFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setLightMode(LIGHT_ON);
                            }
                        });
                    }
                }
            });
        }
    }

}
