// Stand-in for ImagePicker's picker screen: a grid of device media to tick, optionally a camera shot; returns the paths.
package com.lcw.library.imagepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.adapter.ImagePicker2Adapter;
import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.data.MediaFolder;
import com.lcw.library.imagepicker.executors.CommonExecutor;
import com.lcw.library.imagepicker.listener.MediaLoadCallback;
import com.lcw.library.imagepicker.task.ImageLoadTask;
import com.lcw.library.imagepicker.task.MediaLoadTask;
import com.lcw.library.imagepicker.task.VideoLoadTask;
import com.lcw.library.imagepicker.utils.PermissionUtil;
import com.lcw.library.imagepicker.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity implements ImagePicker2Adapter.OnItemClickListener, MediaLoadCallback, View.OnClickListener {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_CAMERA = "showCamera";
    public static final String EXTRA_SHOW_IMAGE = "showImage";
    public static final String EXTRA_SHOW_VIDEO = "showVideo";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_IMAGE_PATHS = "imagePaths";

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION_STORAGE = 2;
    private static final int REQUEST_PERMISSION_CAMERA = 3;

    private final List<MediaFile> mMediaFileList = new ArrayList<>();
    private ImagePicker2Adapter mAdapter;
    private ArrayList<String> mHeldPaths;
    private int mMaxCount;
    private TextView mTvCamera;
    private TextView mTvCommit;
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mHeldPaths = intent.getStringArrayListExtra(EXTRA_IMAGE_PATHS);
        if (mHeldPaths == null) {
            mHeldPaths = new ArrayList<>();
        }
        mMaxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 1) - mHeldPaths.size();
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            mPhotoFile = new File(savedInstanceState.getString("photo"));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF333333);
        String title = intent.getStringExtra(EXTRA_TITLE);
        bar.addView(barText(title != null ? title : ""), new LinearLayout.LayoutParams(0, Utils.dp(this, 48), 1));
        // The camera is a button in the top bar in this stub; the library puts it in the grid as
        // the first cell.
        if (intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            mTvCamera = barText("拍照");
            mTvCamera.setOnClickListener(this);
            bar.addView(mTvCamera);
        }
        mTvCommit = barText("");
        mTvCommit.setOnClickListener(this);
        bar.addView(mTvCommit);
        root.addView(bar);

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImagePicker2Adapter(this, mMediaFileList);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateCommit();

        if (PermissionUtil.checkPermission(this)) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    private TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Utils.dp(this, 16);
        tv.setPadding(pad, 0, pad, 0);
        tv.setMinHeight(Utils.dp(this, 48));
        return tv;
    }

    private void loadMedia() {
        Intent intent = getIntent();
        boolean image = intent.getBooleanExtra(EXTRA_SHOW_IMAGE, true);
        boolean video = intent.getBooleanExtra(EXTRA_SHOW_VIDEO, true);
        Runnable task = image && !video ? new ImageLoadTask(this, this)
                : !image && video ? new VideoLoadTask(this, this) : new MediaLoadTask(this, this);
        CommonExecutor.getInstance().execute(task);
    }

    @Override
    public void loadMediaSuccess(final List<MediaFolder> mediaFolderList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mediaFolderList.isEmpty()) {
                    // Only the first folder is listed, and this stub has no folder switcher, while
                    // the library's picker lets the user choose another folder.
                    for (MediaFile file : mediaFolderList.get(0).getMediaFileList()) {
                        if (!mHeldPaths.contains(file.getPath())) {
                            mMediaFileList.add(file);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onMediaClick(View view, int position) {
        MediaFile file = mAdapter.getMediaFile(position);
        if (file != null) {
            mAdapter.setImageData(file.getPath(), mMaxCount, position);
            updateCommit();
        }
    }

    @Override
    public void onMediaCheck(View view, int position) {
        onMediaClick(view, position);
    }

    private void updateCommit() {
        mTvCommit.setText("确定(" + mAdapter.mSelectImagePaths.size() + "/" + mMaxCount + ")");
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCommit) {
            finishWith(new ArrayList<>(mAdapter.mSelectImagePaths));
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    private void takePhoto() {
        mPhotoFile = new File(Environment.getExternalStorageDirectory(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /** Returns paths with RESULT_OK; with nothing chosen the picker just closes (RESULT_CANCELED). */
    private void finishWith(ArrayList<String> paths) {
        if (!paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths));
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString("photo", mPhotoFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mPhotoFile != null && mPhotoFile.length() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(mPhotoFile.getPath());
            finishWith(paths);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE && granted) {
            loadMedia();
        } else if (requestCode == REQUEST_PERMISSION_CAMERA && granted) {
            takePhoto();
        }
    }
}
