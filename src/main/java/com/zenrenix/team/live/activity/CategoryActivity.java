/*
 * Lets the user pick category tags for a video, then uploads the video with a cover frame and
 * publishes it. The category list comes from categoryList() and feeds the RecyclerView adapter. A
 * ChangeCategoryEvent rebuilds the chip row from every child whose select is 1, and a chip's
 * delete icon clears that flag again. Tapping the right toolbar text shows a progress popup and
 * starts a timed progress count. It then extracts a cover frame and uploads video and cover side
 * by side; once both URLs are set, the VideoPost is sent to releaseVideo().
 */
package com.zenrenix.team.live.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpic.team.basetools.utils.Md5Utility;
import com.czp.library.ArcProgress;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.CategoryAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.CategoryChild;
import com.zenrenix.team.live.bean.CategoryDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.event.ChangeCategoryEvent;
import com.zenrenix.team.live.event.VideoUploadEvent;
import com.zenrenix.team.live.request.VideoPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.RandomUtils;
import com.zenrenix.team.live.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Response;

public class CategoryActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    CategoryAdapter adapter;
    TagAdapter tagcolorAdapter;
    LayoutInflater mInflater;
    /**
     * Filled only by the categoryList() success callback, so it is null until then; the chip
     * callbacks and the event handler iterate it directly.
     */
    List<CategoryDao.Category> categories;
    private VideoPost post;
    /**
     * The chips currently shown; it must be the same list object the TagAdapter holds, which is
     * why the event handler replaces both together.
     */
    ArrayList<CategoryChild> datasselect = new ArrayList<>();
    /**
     * Popup views assigned in showPhoto and used by the handler and by every upload callback, so
     * they are null until the publish button is first tapped.
     */
    public PopupWindow pw;
    public ArcProgress progress;
    public TextView jindu;
    int second = 0;
    public TextView zhuanma;
    private String videoPath;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // The path is used both as the MediaMetadataRetriever data source and as the file handed
        // to the video upload.
        videoPath = getIntent().getStringExtra("path");
        Log.e("oye", videoPath + "");
        // The post object comes from the previous screen; url, cover and categoryTagId are
        // overwritten just before publishing.
        post = (VideoPost) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_category);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(this);
        recyclerview.setAdapter(adapter);
        mInflater = LayoutInflater.from(this);
        // Registered here and unregistered in onDestroy, so ChangeCategoryEvent reaches
        // onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this);
        loadDatas();
        // Starts bound to the empty datasselect, so no chips show until a ChangeCategoryEvent
        // arrives.
        tagcolorAdapter = new TagAdapter<CategoryChild>(datasselect) {
            @Override
            public View getView(FlowLayout parent, int position, CategoryChild s) {
                View view = mInflater.inflate(R.layout.item_tagcate,
                        idFlowlayout, false);
                TextView textView = view.findViewById(R.id.tv);
                ImageView imageView = view.findViewById(R.id.iv);
                textView.setText(s.tagName);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a chip also clears select on the matching child, matched by
                        // reference rather than by id, so the list and the later tag-id collection
                        // agree. notifyDataChanged redraws the chips; notifyDataSetChanged redraws
                        // the list.
                        datasselect.remove(s);
                        notifyDataChanged();
                        for (CategoryDao.Category category : categories) {
                            if (category.list != null) {
                                for (CategoryChild categoryChild : category.list) {
                                    if (categoryChild == s) {
                                        categoryChild.select = 0;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                return view;
            }
        };
        idFlowlayout.setAdapter(tagcolorAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the chips from scratch rather than patching them: every child with select == 1
     * across all categories, in category order. A new TagAdapter is needed because datasselect now
     * points to a list the old adapter does not hold.
     */
    @Subscribe
    public void onEventMainThread(ChangeCategoryEvent event) {
        idFlowlayout.setVisibility(View.VISIBLE);
        datasselect = new ArrayList<>();
        for (CategoryDao.Category category : categories) {
            if (category.list != null) {
                for (CategoryChild categoryChild : category.list) {
                    if (categoryChild.select == 1) {
                        datasselect.add(categoryChild);
                    }
                }
            }
        }
        Log.e("oye", datasselect.size() + "");
        tagcolorAdapter = new TagAdapter<CategoryChild>(datasselect) {
            @Override
            public View getView(FlowLayout parent, int position, CategoryChild s) {
                View view = mInflater.inflate(R.layout.item_tagcate,
                        idFlowlayout, false);
                TextView textView = view.findViewById(R.id.tv);
                ImageView imageView = view.findViewById(R.id.iv);
                textView.setText(s.tagName);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datasselect.remove(s);
                        notifyDataChanged();
                        for (CategoryDao.Category category : categories) {
                            if (category.list != null) {
                                for (CategoryChild categoryChild : category.list) {
                                    if (categoryChild == s) {
                                        categoryChild.select = 0;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                return view;
            }
        };
        idFlowlayout.setAdapter(tagcolorAdapter);
    }

    private void loadDatas() {
        ApiServiceSupport.getInstance().getTaylorAction().categoryList().enqueue(new WrapperCallback<CategoryDao>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(CategoryDao data, Response rawResponse) {
                // The empty list is replaced at once by the entity list, which becomes the shared
                // list behind the chips and the publish step.
                categories = new ArrayList<CategoryDao.Category>();
                categories = data.getEntity();
                adapter.setDatas(categories);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                ToastUtils.showFailedToast(errMsg);
            }
        });
    }

    @Override
    protected void registerListener() {
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPhoto must run first because it assigns the pw, zhuanma, jindu and progress
                // fields used right after and by the handler. Clearing queued messages before
                // posting message 0 restarts the count at 0%. The button stays disabled until a
                // callback enables it again.
                showPhoto(CategoryActivity.this);
                zhuanma.setText("正在发布中");
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 500);
                right.setEnabled(false);
                // Runs on the main thread: frame extraction and the file write finish before any
                // upload is queued.
                getVideoFirstFrame();

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts two independent uploads. Each handler sets its own URL and publishes only when the
     * other URL is already non-empty, so whichever finishes second calls uploadVideoAction. Both
     * paths are reset to empty first so URLs from an earlier attempt cannot pass that check.
     */
    private void uploadVideo(String data, final String cover) {
        UploadManager uploadManager = uploadManager();
        headpicPath = "";
        coverPath = "";
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Each key hashes a prefix, a timestamp to the second and RandomUtils.Number(), then
        // appends the extension that tells video from cover.
        String key = Md5Utility.getStringMD5("video_" + format.format(new Date()) + RandomUtils.Number()) + ".mp4";
        String key2 = Md5Utility.getStringMD5("video_" + format.format(new Date()) + RandomUtils.Number()) + ".jpg";
        uploadManager.put(data, key, UploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    headpicPath = "http://cdn.example/" + key;
                    Log.i("oye", "complete: " + headpicPath);
                    Log.i("oye", "complete: " + info.toString());
                    // publish once both the video and the cover are uploaded
                    if (!coverPath.equals("")) {
                        uploadVideoAction();
                    }
                } else {
                    // A failed upload closes the popup and enables the button again. The other
                    // upload may still finish, but it cannot publish because this path stays
                    // empty.
                    Log.i("oye", "info: " + info.error);
                    showFailedToast("上传失败" + info.error);
                    pw.dismiss();
                    right.setEnabled(true);
                }
            }
        }, null);

        uploadManager.put(cover, key2, UploadToken, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    coverPath = "http://cdn.example/" + key;
                    Log.i("oye", "complete: " + coverPath);
                    Log.i("oye", "complete: " + info.toString());
                    if (!headpicPath.equals("")) {
                        uploadVideoAction();
                    }
                } else {
                    Log.i("oye", "info: " + info.error);
                    showFailedToast("上传失败" + info.error);
                    pw.dismiss();
                    right.setEnabled(true);
                }

            }

        }, null);

    }

    /**
     * Set to the uploaded URLs by the completion handlers; the empty string means not yet uploaded
     * and is the signal both handlers test.
     */
    private String headpicPath = "";
    private String coverPath = "";

    public void getVideoFirstFrame() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        // The time argument is in microseconds, so with OPTION_CLOSEST_SYNC this takes the sync
        // frame nearest the start of the video as the cover.
        Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String coverPath = saveBitmap(this, bitmap);
        // A null path means the cover could not be saved: the popup is closed and the button
        // enabled again before returning, so no upload starts.
        if (coverPath == null) {
            showFailedToast("封面保存失败");
            pw.dismiss();
            right.setEnabled(true);
            return;
        }

        uploadVideo(videoPath, coverPath);
    }


    /**
     * Writes the bitmap as a quality-100 JPEG to a fixed cover.jpg at the external storage root,
     * replacing any earlier cover. Returns its absolute path, or null on an IOException.
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {
        String savePath = Environment.getExternalStorageDirectory() + File.separator;
        File filePic;
        try {
            filePic = new File(savePath + "cover" + ".jpg");
            // The parent directory and file are created only when missing; FileOutputStream then
            // truncates an existing file before writing.
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePic.getAbsolutePath();
    }

    private void uploadVideoAction() {
        // Tag ids are collected again from the select flags at publish time; with no categories
        // loaded the list is sent empty.
        post.categoryTagId = new ArrayList<>();
        for (CategoryDao.Category category : categories != null ? categories : new ArrayList<CategoryDao.Category>()) {
            if (category.list != null) {
                for (CategoryChild categoryChild : category.list) {
                    if (categoryChild.select == 1) {
                        post.categoryTagId.add(categoryChild.id);
                    }
                }
            }
        }
        if (coverPath != null && headpicPath != null) {
            post.url = headpicPath;
            post.cover = coverPath;
            // The whole VideoPost is serialized with Gson and wrapped as the request body.
            String s = new Gson().toJson(post);
            ApiServiceSupport.getInstance().getTaylorAction().releaseVideo(Object2Body.body(s)).enqueue(new WrapperCallback<None>() {
                @Override
                public void onHttpFailed(String msg) {
                    pw.dismiss();
                    showFailedToast(msg);
                    right.setEnabled(true);
                }

                // On success it posts VideoUploadEvent for other subscribers and finishes. On
                // either failure the popup closes and the button is enabled again so the user can
                // retry.
                @Override
                public void onSuccess(None data, Response rawResponse) {
                    pw.dismiss();
                    right.setEnabled(true);
                    showSuccessToast("发布成功");
                    EventBus.getDefault().post(new VideoUploadEvent());
                    finish();
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    pw.dismiss();
                    right.setEnabled(true);
                    showFailedToast(errMsg);
                }
            });
        } else {
            getVideoFirstFrame();
            showFailedToast("视频上传中，请稍后");
        }

    }

    // advances the simulated progress by one percent every 300 ms, up to 95%
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what carries the percent. Message 0 is posted 500 ms after the tap, and each
            // handled message n schedules n + 1, so 95% shows at 500 + 95 × 300 = 29,000 ms;
            // message 96 does nothing, which ends the chain.
            if (msg.what < 96) {
                progress.setProgress((msg.what));
                jindu.setText((msg.what) + "%");
                handler.sendEmptyMessageDelayed(msg.what + 1, 300);
            }
            return false;
        }
    });

    /**
     * Creates a full-screen, non-focusable popup and keeps its status, percent and progress views
     * in fields for later updates. Dismissing it sets the window alpha back to 1.
     */
    public void showPhoto(final Activity context) {
        View view = View.inflate(context, R.layout.pop_loading, null);
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        zhuanma = view.findViewById(R.id.zhuanma);
        jindu = view.findViewById(R.id.jindu);
        progress = view.findViewById(R.id.myProgress);
        pw.setFocusable(false);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.setOutsideTouchable(true);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }
        });
    }
}
