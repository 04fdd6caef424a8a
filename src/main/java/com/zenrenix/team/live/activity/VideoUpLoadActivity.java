/*
 * Collects the details for publishing a recorded video: a title, a location, tags and an optional
 * shop item, plus the first-frame size and the duration passed in by the Intent. Location, tag and
 * shop results arrive from other screens through EventBus handlers, which store them in fields
 * that are later read when building a VideoPost. Publishing has two routes: the toolbar's right
 * button hands a VideoPost and the local path to CategoryActivity, while uploadVideoAction sends
 * the post as JSON once both the video and its cover have been uploaded to Qiniu. EventBus
 * registration in initView must be paired with unregister in onDestroy, and a VideoUploadEvent
 * closes the screen.
 */
package com.zenrenix.team.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpic.team.basetools.utils.Md5Utility;
import com.czp.library.ArcProgress;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.SweetAlert.SweetAlertDialog;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.ChooseTags;
import com.zenrenix.team.live.bean.CuChuangDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.TagsDao;
import com.zenrenix.team.live.event.ChangeNameEvent;
import com.zenrenix.team.live.event.ChooseTagsEvent;
import com.zenrenix.team.live.event.ChuChuangEvent;
import com.zenrenix.team.live.event.VideoUploadEvent;
import com.zenrenix.team.live.pop.UpLoadPop;
import com.zenrenix.team.live.request.VideoPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.RandomUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import picker.prim.com.primpicker_core.cursors.FileMediaCallback;

import retrofit2.Response;

public class VideoUpLoadActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.biaoti)
    EditText biaoti;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    @BindView(R.id.lin_taghas)
    LinearLayout linTaghas;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.cuchuang)
    TextView cuchuang;
    @BindView(R.id.lin_locate)
    LinearLayout linLocate;
    @BindView(R.id.lin_tag)
    LinearLayout linTag;
    @BindView(R.id.lin_cu)
    LinearLayout linCu;
    /**
     * Local path of the video from the Intent; initView and getVideoFirstFrame read frames from
     * it, and it is forwarded to CategoryActivity as "path".
     */
    private String videoPath;
    TagAdapter tagcolorAdapter;
    LayoutInflater mInflater;
    /**
     * Currently selected tags; replaced wholesale by each ChooseTagsEvent, shrunk by the tag
     * delete icons, and copied into ChooseTags entries whenever a VideoPost is built.
     */
    List<TagsDao.Tags> datasselect = new ArrayList<>();
    /**
     * Coordinates as strings, null until a ChangeNameEvent arrives; they are copied unchanged into
     * latitude and longitude of the post.
     */
    private String lng;
    private String lat;
    private FileMediaCallback fileMediaCallback;
    /**
     * Region parts default to empty strings so a post built before any location is picked carries
     * "" rather than null.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    @BindView(R.id.right)
    TextView right;
    private InputMethodManager inputMethodManager;


    @Override
    protected void getIntentData(Bundle bundle) {
        // The "cover" extra seeds coverPath, so that field can already be non-empty before any
        // cover upload finishes.
        videoPath = getIntent().getStringExtra("path");
        coverPath = getIntent().getStringExtra("cover");

        // Duration defaults to 0 when the caller omits "time"; it is sent as text in
        // totalDuration, e.g. 15 becomes "15".
        second = getIntent().getIntExtra("time", 0);
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_videocut);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Grabs a frame at the 1 microsecond mark with retrieval option 3 to show as the preview;
        // the retriever is released straight away, and a failed release is only logged.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        Bitmap bitmap = media.getFrameAtTime(1, 3);
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The frame's pixel size is kept in width and height, which every VideoPost later sends as
        // strings.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        cover.setImageBitmap(bitmap);
    }

    /**
     * Result of the location picker: shows the chosen name and stores the coordinates and region
     * parts for the next VideoPost, then rechecks the right button.
     */
    @Subscribe
    public void onEventMainThread(ChangeNameEvent event) {
        address.setText(event.name);
        lat = event.lat;
        lng = event.lng;
        this.province = event.province;
        this.city = event.city;
        this.district = event.district;
        judgeRightEnable();

    }

    @Subscribe
    public void onEventMainThread(ChuChuangEvent event) {
        cuchuang.setText(event.name);
        // Starts uploading the item image at once; the local path stored in goods_img on the next
        // line is replaced by the remote URL only if that upload succeeds.
        uploadVideo(event.img);
        goods_img = event.img;
        good_name = event.name;
        good_url = event.url;
    }

    /**
     * Any VideoUploadEvent, including the one this screen posts after a successful release, closes
     * the activity.
     */
    @Subscribe
    public void onEventMainThread(VideoUploadEvent event) {
        finish();
    }

    int second = 0;

    @Subscribe
    public void onEventMainThread(ChooseTagsEvent event) {
        // A fresh list is built rather than the old one cleared, so a list handed to
        // ChooseTagsActivity earlier is not altered here.
        datasselect = new ArrayList<>();
        datasselect.addAll(event.list);
        if (datasselect.size()==0){
            next.setVisibility(View.VISIBLE);
            linTaghas.setVisibility(View.GONE);
        }else {
            next.setVisibility(View.GONE);
            linTaghas.setVisibility(View.VISIBLE);
        }
        Log.e("oye",datasselect.size()+"");
        // The adapter holds the same list object as datasselect, so removals made through the
        // delete icon are seen by the right button and by uploadVideoAction.
        tagcolorAdapter = new TagAdapter<TagsDao.Tags>(datasselect) {
            @Override
            public View getView(FlowLayout parent, int position, final TagsDao.Tags look) {
                View v = mInflater.inflate(R.layout.item_tagvideo, idFlowlayout, false);
                TextView tv = v.findViewById(R.id.tv);
                ImageView iv = v.findViewById(R.id.iv);
                tv.setText(look.labelName);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the tag, redraws the flow layout and, when the last tag is gone,
                        // shows the "next" arrow again in place of the tag row.
                        datasselect.remove(look);
                        notifyDataChanged();
                        if (datasselect.size()==0){
                            next.setVisibility(View.VISIBLE);
                            linTaghas.setVisibility(View.GONE);
                        }else {
                            next.setVisibility(View.GONE);
                            linTaghas.setVisibility(View.VISIBLE);
                        }
                    }
                });

                return v;
            }
        };
        idFlowlayout.setAdapter(tagcolorAdapter);

        // Rechecks the right button; it depends only on the title, so tag changes leave its state
        // as it was.
        judgeRightEnable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mInflater = LayoutInflater.from(VideoUpLoadActivity.this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key opens a confirm dialog; only its confirm button finishes the screen, dismisses
        // the dialog and hides the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("提示")
                    .setContentText("确认退出视频发布吗？")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            VideoUpLoadActivity.this.finish();
                            sweetAlertDialog.dismissWithAnimation();
                            hideSoftKeyboard();
                        }
                    })
                    .show();
            // Returning true consumes the key so the default back handling does not close the
            // screen before the user answers.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void hideSoftKeyboard() {
        // Hides the keyboard only when the window's soft input mode is not already the hidden
        // state and some view has focus to supply a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uploads the video file and its cover image in parallel with the same token; each completion
     * handler stores its own remote URL, then calls uploadVideoAction only if the other field is
     * already non-empty.
     */
    private void uploadVideo(final String path, String zhengmian) {
        //创建上传对象
        UploadManager uploadManager = uploadManager();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String key = timeStampFormat.format(new Date());
        //视频和封面的上传文件名
        final String vido = Md5Utility.getStringMD5("video_" + key + RandomUtils.Number()) + ".mp4";
        final String tupian = Md5Utility.getStringMD5("video_" + timeStampFormat.format(new Date()) + RandomUtils.Number()) + ".jpg";

        uploadManager.put(path, vido, UploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the returned key becomes the video URL in headpicPath; on
                        // failure the popup is dismissed and the right button re-enabled so the
                        // user can try again.
                        if (info.isOK()) {
                            headpicPath = "http://media.example/" + key;
                            Log.i("oye", "complete: " + headpicPath);
                            Log.i("oye", "complete: " + info.toString());
                            // Release starts from here only when coverPath is already non-empty.
                            if (!coverPath.equals("")){
                               uploadVideoAction();
                            }

                        } else {
                            Log.i("oye", "info: " + info.error);
                            showFailedToast("上传失败");
                            pw.dismiss();
                            right.setEnabled(true);
                        }

                    }
                }, null);

        // The cover goes up from the JPEG path returned by saveBitmap.
        uploadManager.put(zhengmian, tupian, UploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //info.error中包含了错误信息，可打印调试
                        if (info.isOK()) {
                            coverPath = "http://media.example/" + key;
                            Log.i("oye", "complete: " + coverPath);
                            Log.i("oye", "complete: " + info.toString());
                            // Release starts from here only when headpicPath holds a value, which
                            // happens once the video upload has succeeded.
                            if (!headpicPath.equals("")){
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
     * Uploads a shop item image under an "image_" MD5 name; on success goods_img becomes the
     * remote URL, on failure the popup is closed if present and an error toast is shown.
     */
    private void uploadVideo(String goods_img) {
        //创建上传对象
        UploadManager uploadManager = uploadManager();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String key = timeStampFormat.format(new Date());
        //上传商品图片
        final String vido = Md5Utility.getStringMD5("image_" + key + RandomUtils.Number()) + ".jpg";
        uploadManager.put(goods_img, vido,
                UploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //info.error中包含了错误信息，可打印调试
                        if (info.isOK()) {
                            // Writes to the field through VideoUpLoadActivity.this because the
                            // parameter of the same name hides it.
                            VideoUpLoadActivity.this.goods_img = "http://media.example/" + key;
                            Log.i("oye", "complete: " + coverPath);
                        } else {
                            Log.i("oye", "info: " + info.error);
                            if (pw != null) {
                                pw.dismiss();
                            }
                            showFailedToast("上传失败" + info.error);
                        }

                    }
                }, null);

    }

    /**
     * Shop item details from ChuChuangEvent; they start empty and are sent to AddChuChuangActivity
     * so it can show the current values.
     */
    private String goods_img = "";
    private String good_name = "";
    private String good_url = "";


    /**
     * The right button is enabled exactly when the title text is non-empty; a title of only spaces
     * still enables it.
     */
    public void judgeRightEnable() {
        if (biaoti.getText().toString().equals("")) {
            right.setEnabled(false);
        } else {
            right.setEnabled(true);
        }
    }

    /**
     * Frame dimensions from initView; they stay 0 if no frame has been measured.
     */
    int width = 0;
    int height = 0;


    @Override
    protected void registerListener() {
        linLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoUpLoadActivity.this, ChooseAddressActivity.class);
                startActivity(intent);
            }
        });
        linTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoUpLoadActivity.this, ChooseTagsActivity.class);
                Bundle bundle = new Bundle();
                // datasselect is passed as Serializable so ChooseTagsActivity can mark what is
                // already chosen; it relies on the list being an ArrayList at runtime.
                bundle.putSerializable("datas", (Serializable) datasselect);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        linCu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCu();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a VideoPost from the current fields and hands it to CategoryActivity
                // together with the local video path; no upload starts from this screen on this
                // route, so url and cover stay unset.
                Intent intent = new Intent(VideoUpLoadActivity.this, CategoryActivity.class);

                ArrayList<ChooseTags> lables = new ArrayList<>();
                for (TagsDao.Tags item : datasselect) {
                    ChooseTags chooseTags = new ChooseTags();
                    chooseTags.id = item.id;
                    chooseTags.labelName = item.labelName;
                    lables.add(chooseTags);
                }

                VideoPost videoPost = new VideoPost();
                videoPost.title = biaoti.getText().toString();
                videoPost.area = address.getText().toString();
                // labelName stays unset when no tags are chosen instead of being sent as an empty
                // list.
                if (lables.size() != 0) {
                    videoPost.labelName = lables;
                }
                videoPost.latitude = lat;
                videoPost.longitude = lng;
                videoPost.width = width + "";
                videoPost.height = height + "";
                videoPost.province = province;
                videoPost.city = city;
                videoPost.district = district;


                // Shop fields go into the post when at least one of name, image or link is
                // non-empty; with all three empty they stay unset.
                if (!(good_url == null && good_name == null && goods_img == null)) {
                    if (!(good_url.equals("") && good_name.equals("") && goods_img.equals(""))) {
                        videoPost.commodityName = good_name;
                        videoPost.commodityImage = goods_img;
                        videoPost.commodityUrl = good_url;
                    }
                }
                videoPost.totalDuration = second + "";
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", videoPost);
                bundle.putString("path", videoPath);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        biaoti.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                judgeRightEnable();
                int editEnd;
                // Titles are cut to 56 characters: typing a 57th character with the cursor at the
                // end gives editEnd 57 and delete(56, 57); if the cursor sits before position 56,
                // say at 10 after a paste, everything from 56 to the end is cut.
                if (editable.toString().length() > 56) {
                    editEnd = biaoti.getSelectionStart();
                    // 光标在第56个字之前时，截掉超出部分
                    if (editEnd < 56) {
                        editEnd = editable.length();
                    }
                    biaoti.getText().delete(56, editEnd);
                    showShortToast("标题只能输入56个字~");
                }

            }
        });
        // The toolbar arrow calls onBackPressed directly, so it does not go through the confirm
        // dialog in onKeyDown.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Views of the loading popup; they are set by showPhoto, and the progress Handler and upload
     * callbacks use them afterwards.
     */
    public TextView zhuanma;
    public TextView jindu;
    public PopupWindow pw;
    public ArcProgress progress;

    /**
     * Shows a full-screen loading popup with a percentage label and an arc progress view; it is
     * not focusable, so the activity still receives key events while it is shown.
     */
    public void showPhoto() {
        View view = View.inflate(this, R.layout.pop_loading, null);
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        zhuanma = view.findViewById(R.id.zhuanma);
        jindu = view.findViewById(R.id.jindu);
        progress = view.findViewById(R.id.myProgress);
        pw.setFocusable(false);
        // A background drawable is set so that outside touches can be detected and the popup can
        // be dismissed.
        pw.setBackgroundDrawable(new ColorDrawable());//另外如果这里获取背景drawable为null时，pw是获取不到焦点的
        pw.setOutsideTouchable(true);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        // On dismiss the window alpha goes back to 1, so the screen is fully opaque again however
        // the popup was closed.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = VideoUpLoadActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                VideoUpLoadActivity.this.getWindow().setAttributes(params);
            }
        });

    }


    /**
     * Checks the shop audit status with a loading dialog shown; every callback dismisses the
     * dialog before acting, and errors only produce a toast.
     */
    private void loadCu() {
        dialog.show();
        ApiServiceSupport.getInstance().getTaylorAction().auditInformation().enqueue(new WrapperCallback<CuChuangDao>() {
            @Override
            public void onHttpFailed(String error) {
                dialog.dismiss();
                showFailedToast(error);
            }

            @Override
            public void onSuccess(CuChuangDao res, Response response) {
                dialog.dismiss();
                CuChuangDao.CuChuang entity = res.getEntity();
                // An isverify of 2 opens the item editor with the current name, link and image;
                // any other value opens the status screen with the full entity.
                if (entity.isverify == 2) {
                    Intent intent = new Intent(VideoUpLoadActivity.this, AddChuChuangActivity.class);
                    intent.putExtra("good_name", good_name);
                    intent.putExtra("good_url", good_url);
                    intent.putExtra("goods_img", goods_img);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(VideoUpLoadActivity.this, StoreStatusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", entity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                dialog.dismiss();
                showFailedToast(error);
            }
        });
    }

    // 进度每300ms加1，最多到95%
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Each message's what value is the percentage to show; after drawing it the handler
            // schedules what + 1 after 300 ms, so counting from 0 reaches 95% after about 28.5 s
            // and the message carrying 96 is ignored, ending the loop.
            if (message.what < 96) {
                progress.setProgress(message.what);
                jindu.setText(message.what + "%");
                handler.sendEmptyMessageDelayed(message.what + 1, 300);
            }

            return false;
        }
    });


    /**
     * Remote URL of the uploaded video; it starts as "" and only the video upload's success
     * handler sets it.
     */
    private String headpicPath = "";

    /**
     * Cover location: the "cover" extra first, then the remote URL once the cover upload succeeds;
     * it is sent as the post's cover.
     */
    private String coverPath = "";

    /**
     * Sends the release request with the uploaded video URL and cover URL plus the same fields the
     * right button collects; every outcome dismisses the popup and re-enables the right button.
     */
    private void uploadVideoAction() {
        // When either URL is null, the uploads are started from the first frame instead and the
        // user is asked to wait; the upload handlers call this method again when they finish.
        if (coverPath == null || headpicPath == null) {
            getVideoFirstFrame();
            showFailedToast("视频上传中，请稍后");
            return;
        }

        ArrayList<ChooseTags> lables = new ArrayList<>();
        for (TagsDao.Tags item : datasselect) {
            ChooseTags chooseTags = new ChooseTags();
            chooseTags.id = item.id;
            chooseTags.labelName = item.labelName;
            lables.add(chooseTags);
        }

        VideoPost videoPost = new VideoPost();
        videoPost.title = biaoti.getText().toString();
        videoPost.cover = coverPath;
        videoPost.area = address.getText().toString();
        if (lables.size() != 0) {
            videoPost.labelName = lables;
        }
        videoPost.url = headpicPath;
        videoPost.latitude = lat;
        videoPost.longitude = lng;
        videoPost.width = width + "";
        videoPost.height = height + "";
        videoPost.province = province;
        videoPost.city = city;
        videoPost.district = district;


        if (!(good_url == null && good_name == null && goods_img == null)) {
            if (!(good_url.equals("") && good_name.equals("") && goods_img.equals(""))) {
                videoPost.commodityName = good_name;
                videoPost.commodityImage = goods_img;
                videoPost.commodityUrl = good_url;
            }
        }
        videoPost.totalDuration = second + "";

        // The post is serialized with Gson and wrapped as a request body; the fields left unset
        // above are null in the VideoPost.
        Gson gson = new Gson();
        String s = gson.toJson(videoPost);
        ApiServiceSupport.getInstance().getTaylorAction().releaseVideo(Object2Body.body(s)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error) {
                pw.dismiss();
                showFailedToast(error);
                right.setEnabled(true);
            }

            @Override
            public void onSuccess(None res, Response response) {
                pw.dismiss();
                right.setEnabled(true);
                showSuccessToast("发布成功");
                // Posting VideoUploadEvent also reaches this activity's own handler, which calls
                // finish as well.
                EventBus.getDefault().post(new VideoUploadEvent());
                hideSoftKeyboard();
                finish();
            }

            @Override
            public void onFailed(int errorCode, String error) {
                pw.dismiss();
                right.setEnabled(true);
                showFailedToast(error);


            }
        });


    }

    /**
     * Pulls a frame at the 1 microsecond mark using retrieval option 2, saves it as a JPEG and
     * uploads the video and that image together.
     */
    public void getVideoFirstFrame(){

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        // A null path from saveBitmap is passed straight on to uploadVideo as the cover source.
        Bitmap bitmap = media.getFrameAtTime(1, 2);
       uploadVideo(videoPath,saveBitmap(this,bitmap));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    /**
     * Writes the bitmap as a quality-100 JPEG to a fixed file under external storage and returns
     * its absolute path, or null if any IO step throws.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // The name is fixed, so each call overwrites the previous cover image.
        String jpegName = Environment.getExternalStorageDirectory() + File.separator + "cover" + ".jpg";
        File file;
        try {
            file = new File(jpegName);
            // Parent folders and the file are created only on first use; later calls reopen the
            // existing file, and opening it as a stream truncates it.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Null signals failure to the caller; a partly written file may remain on disk.
            return null;
        }
        return file.getAbsolutePath();
    }



}
