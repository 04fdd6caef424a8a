/*
 * Screen for composing and publishing a topic with a title, rich text with @-mentions, and either
 * up to nine images or one video. Attachments come from the image picker, from onActivityResult or
 * from an EditTopic event and fill pics; setEnable turns the attachment kind into urlType and into
 * which add buttons stay usable. On submit, urlType picks the path: images upload one after
 * another through uploadImg, a video first has a frame saved as its cover and then both files
 * upload in parallel, and with no attachment postAction runs at once. Every outcome of the request
 * dismisses the shared dialog, and success closes the screen.
 */
package com.zenrenix.team.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cpic.team.basetools.utils.ArrayToString;
import com.cpic.team.basetools.utils.Md5Utility;
import com.cpic.team.basetools.utils.ScreenUtils;
import com.cpic.team.basetools.view.MyGridView;
import com.lcw.library.imagepicker.ImagePicker;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.ChooseTopicPicAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.EditTopic;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.request.ReleaseTopicPost;
import com.zenrenix.team.live.utils.GlideLoader;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.RandomUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.shuyu.textutillib.RichEditBuilder;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.UserModel;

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

public class ReleaseTopicActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ettitle)
    EditText ettitle;
    @BindView(R.id.etcontent)
    RichEditText etcontent;
    @BindView(R.id.mgv)
    MyGridView mgv;
    @BindView(R.id.lin)
    LinearLayout lin;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.video)
    ImageView video;
    @BindView(R.id.ate)
    ImageView ate;
    /**
     * Local paths of the chosen attachments, either up to nine image paths or a single video path;
     * the upload methods read it by index.
     */
    private ArrayList<String> pics = new ArrayList<>();
    ChooseTopicPicAdapter adapter;
    /**
     * Mentioned users, shared with the rich editor through setUserModels; each mention event
     * appends one, and postAction turns their ids into aUid.
     */
    List<UserModel> list = new ArrayList<>();
    ArrayList<String> atelist = new ArrayList<>();
    String strcontent;
    /**
     * Remote URLs of the video and its cover for the upload in progress; uploadVideo resets both
     * to empty before starting, so an empty value means that upload has not finished yet.
     */
    private String headpicPath = "";
    private String coverPath = "";
    /**
     * Index in pics of the image currently uploading; reset to 0 on every submit.
     */
    private int count = 0;
    /**
     * Remote URLs collected during one submit, in upload order; recreated on every submit so an
     * earlier failed attempt leaves nothing behind.
     */
    private ArrayList<String> img_list = new ArrayList<>();
    /**
     * Attachment kind sent as request.urlType; starts at "0" and is changed only by setEnable.
     */
    private String urlType = "0";

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_releasetopic);
    }

    @Override
    protected void initView() {
        // Binding here must come before initData and registerListener, which use the bound views;
        // registering with EventBus lets the two @Subscribe handlers receive events until
        // onDestroy unregisters.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        adapter = new ChooseTopicPicAdapter(this);
        mgv.setAdapter(adapter);
        ScreenUtils.initScreen(this);
        // The editor shares list, so users added by the LoginDao.Login handler are the ones it
        // resolves as mentions; notifyAt opens AteActivity to choose a user.
        RichEditBuilder richEditBuilder = new RichEditBuilder();
        richEditBuilder
                .setEditText(etcontent)
                .setUserModels(list)
                .setColorAtUser("#FFDA44")
                .setColorTopic("#F0F0C0")
                .setEditTextAtUtilJumpListener(new OnEditTextUtilJumpListener() {
                    @Override
                    public void notifyTopic() {
                    }

                    @Override
                    public void notifyAt() {
                        Intent intent = new Intent(ReleaseTopicActivity.this, AteActivity.class);
                        startActivity(intent);
                    }
                })
                .builder();
    }

    @Override
    protected void registerListener() {
        // Both the navigation icon and a tap anywhere on the toolbar leave the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 10 is matched in onActivityResult. The current pics are passed in
                // as already chosen, and the picker is capped at nine images with camera and video
                // hidden.
                ImagePicker
                        .getInstance()
                        .showImage(true)
                        .showCamera(false)
                        .showVideo(false)
                        .setImagePaths(pics)
                        .setMaxCount(9)
                        .setImageLoader(new GlideLoader())
                        .start(ReleaseTopicActivity.this, 10);
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with startActivity, so it returns no result to onActivityResult.
                Intent intent = new Intent(ReleaseTopicActivity.this, VideoTrim3Activity.class);
                startActivity(intent);
            }
        });
        ettitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cuts the text from index 36 up to the cursor, or to the end when the cursor is
                // before 36. Example: typing 2 chars at the end
                // of a 36-char title gives length 38, cursor 38, delete(36, 38). The delete fires
                // this watcher again, which then takes the else branch and refreshes the submit
                // button.
                if (editable.toString().length() > 36) {
                    int selEndIndex = ettitle
                            .getSelectionStart();
                    ettitle.getText().delete(36,
                            selEndIndex < 36 ? editable.length() : selEndIndex);
                    showShortToast("标题不得超过36个字符");
                } else {
                    panduan ();
                }
            }
        });
        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same cap as the title, at 150 chars: text from index 150 up to the cursor (or to
                // the end when the cursor is before 150) is cut, and the re-fired watcher
                // refreshes the button.
                if (editable.toString().length() > 150) {
                    int selEndIndex = etcontent.getSelectionStart();
                    etcontent.getText().delete(150, selEndIndex < 150 ? editable.length() : selEndIndex);
                    showShortToast("内容不得超过150个字符");
                } else {
                    panduan();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty; each failed check returns before the dialog
                // opens.
                if (ettitle.getText().toString().equals("")){
                    showFailedToast("请输入标题");
                    return;
                }
                if (etcontent.getText().toString().equals("")) {
                    showFailedToast("请输入内容");
                    return;
                }
                dialog.show();
                // Fresh state for this attempt: img_list collects URLs from empty, and count
                // points uploadImg at pics index 0.
                img_list = new ArrayList<>();
                count = 0;
                // Dispatch by attachment kind. In modes "1" and "2" posting waits for the uploads,
                // which call postAction themselves.
                if (urlType.equals("1")) {
                    uploadImg(pics.get(0));
                } else if (urlType.equals("2")) {
                    getVideoFirstFrame(pics.get(0));
                } else {
                    postAction(img_list);
                }
            }
        });
        // Opens the same mention picker as notifyAt.
        ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReleaseTopicActivity.this, AteActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Turns a chosen user into a mention. The model takes the event's uid and name, is appended to
     * list so the editor knows it, and resolveAtResult writes it into the content. strcontent
     * keeps the editor's getRealText from just before the insert.
     */
    @Subscribe
    public void onEventMainThread(LoginDao.Login wxDao) {
        strcontent = etcontent.getRealText();
        UserModel model = new UserModel();
        model.setUser_id(wxDao.uid);
        model.setUser_name(wxDao.name);
        list.add(model);
        etcontent.resolveAtResult(model);
    }

    /**
     * Replaces any attachment with the single path from the event and switches to video mode:
     * setEnable(false, true) sets urlType "2", and the adapter gets type 1, as for request code
     * 11.
     */
    @Subscribe
    public void onEventMainThread(EditTopic wxDao) {
        pics = new ArrayList<>();
        pics.add(wxDao.path);
        if (pics.size() != 0) {
            setEnable(false, true);
        }
        adapter.addData(pics);
        adapter.type = 1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the frame nearest 1 microsecond, snapped to a sync frame, and saves it through
     * saveBitmap as the cover, then hands both paths to uploadVideo. A missing frame or a failed
     * save ends the submit: the dialog closes with a failure toast and nothing uploads.
     */
    public void getVideoFirstFrame(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);// 本地视频的路径
        Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        // Release is wrapped so an error here does not stop the cover from being saved.
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = bitmap == null ? null : saveBitmap(this,bitmap);
        if (url == null) {
            dialog.dismiss();
            showFailedToast("上传失败");
            return;
        }
        uploadVideo(path, url);
    }

    // 将 Bitmap 保存为 JPEG 文件并返回其路径
    public static String saveBitmap( Context mContext, Bitmap bitmap) {
        // Always the same file in the external storage root, so each call overwrites the previous
        // cover.
        File f = new File( Environment.getExternalStorageDirectory(), "cover" + ".jpg");
        try {
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            // Quality 100 keeps the cover at full JPEG quality; an IOException while creating or
            // writing the file returns null, which getVideoFirstFrame treats as failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return f.getAbsolutePath();
    }


    /**
     * Enables the submit button only while both title and content hold text; each text watcher
     * calls it after every edit that stays within the length cap.
     */
    public void panduan() {
        if (etcontent.getText().toString().equals("")||ettitle.getText().toString().equals("")) {
            right.setEnabled(false);
        } else {
            right.setEnabled(true);
        }
    }

    /**
     * Builds the release request from the two text fields plus the uploaded URLs. For a video, the
     * first entry is the video URL and coverPath is the cover; for images, all URLs are joined by
     * ArrayToString.listToString2; with no attachment, url and cover stay unset. The request is
     * converted with Object2Body.body2 and sent.
     */
    private void postAction(ArrayList<String> list) {
        ReleaseTopicPost request = new ReleaseTopicPost();
        request.content = etcontent.getText().toString();
        request.urlType = urlType;
        if (urlType.equals("2")) {
            request.cover = coverPath;
            request.url = list.get(0);
        } else if (urlType.equals("1")) {
            request.url = ArrayToString.listToString2(list);
        }
        request.title = ettitle.getText().toString();

        // this.list is the mention list, not the parameter; atelist is rebuilt on each call so
        // repeated submits do not stack ids.
        atelist= new ArrayList<>();
        for (UserModel item :
                this.list) {
            atelist.add(item.getUser_id());
        }
        request.aUid = ArrayToString.listToString2(atelist);
        ApiServiceSupport.getInstance().getTaylorAction().releaseTopic(Object2Body.body2(request))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String error) {
                        dialog.dismiss();
                        showFailedToast(error);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        dialog.dismiss();
                        showSuccessToast("发布成功");
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        dialog.dismiss();
                        showFailedToast(error);
                    }
                });

    }

    /**
     * Uploads the video and its cover as two independent puts with the same token. Each key is the
     * MD5 of "video_" plus a timestamp and RandomUtils.Number(), with .mp4 or .jpg appended.
     * Whichever callback finishes second sees the other URL already set and calls postAction, so
     * posting happens only after both succeed.
     */
    private void uploadVideo(String path, String cover) {
        UploadManager uploadManager = uploadManager();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String key = "video_" + df.format( new java.util.Date()) + RandomUtils.Number();
        key = Md5Utility.getStringMD5(key) + ".mp4";
        String keycover = "video_" + df.format( new java.util.Date()) + RandomUtils.Number();
        keycover = Md5Utility.getStringMD5(keycover) + ".jpg";
        // Clearing both here is what lets each callback tell whether the other upload has
        // finished.
        headpicPath = "";
        coverPath = "";
        String token = UploadToken;
        uploadManager.put(path, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK()) {
                            headpicPath = "http://cdn.example/" + s;
                            Log.i("oye", "complete: " + headpicPath);
                            Log.i("oye", "complete: " + responseInfo.toString());
                            // Only the video URL goes into img_list, so postAction reads it as
                            // list.get(0).
                            img_list.add(headpicPath);
                            if (!coverPath.equals(""))
                                postAction(img_list);
                        } else {
                            Log.i("oye", "info: " + responseInfo.error);
                            dialog.dismiss();
                            showFailedToast("上传失败");
                            right.setEnabled(true);
                        }
                    }
                }, null);
        uploadManager.put(cover, keycover, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK()) {
                            coverPath = "http://cdn.example/" + s;
                            Log.i("oye", "complete: " + coverPath);
                            Log.i("oye", "complete: " + responseInfo.toString());
                            if (!headpicPath.equals(""))
                                postAction(img_list);
                        } else {
                            // Each upload reports its own failure, so if both fail, two toasts
                            // appear and submit is re-enabled twice.
                            Log.i("oye", "info: " + responseInfo.error);
                            dialog.dismiss();
                            showFailedToast("上传失败" + responseInfo.error);
                            right.setEnabled(true);
                        }
                    }
                }, null);
    }

    /**
     * Uploads pics[count] and chains itself. Each success appends the URL and then either posts,
     * once img_list has as many entries as pics, or advances count and uploads the next path. With
     * three images: index 0 gives size 1 and count 1, index 1 gives size 2 and count 2, and index
     * 2 gives size 3, which equals pics.size(), so it posts. A failure stops the chain and closes
     * the dialog without posting.
     */
    private void uploadImg(String path) {
        UploadManager uploadManager = uploadManager();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // The key mixes a timestamp with Math.random() so images uploaded within the same second
        // get different names.
        String key = "icon_" + df.format(new java.util.Date()) + Math.random() + ".jpg";
        String token = UploadToken;
        uploadManager.put(path, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            String headpicPath = "http://cdn.example/" + key;
                            Log.i("oye", "complete: " + headpicPath);
                            img_list.add(headpicPath);
                            // 图片逐张上传，全部完成后再发布
                            if (img_list.size() == pics.size()) {
                                postAction(img_list);
                            } else {
                                count++;
                                uploadImg(pics.get(count));
                            }
                        } else {
                            Log.i("oye", "info: " + info.error);
                            dialog.dismiss();
                            showFailedToast("上传图片失败");
                        }
                    }
                }, null);
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10 is the image picker, and the returned paths are appended to pics. From one to
        // eight images, setEnable(true, false) keeps the image button usable and sets urlType "1";
        // at nine, both buttons turn off, still in mode "1". Any other count leaves the buttons
        // and urlType as they were.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");
            pics.addAll(imagePaths);
            if (pics.size() != 0 && pics.size() < 9) {
                setEnable(true, false);
            } else if (pics.size() == 9) {
                setEnable(false, false);
            }
            adapter.addData(pics);
            adapter.type = 0;
            adapter.notifyDataSetChanged();
        }
        // Request 11 replaces pics entirely and, when anything came back, switches to video mode
        // as the EditTopic handler does.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");
            pics = new ArrayList<>();
            pics.addAll(imagePaths);
            if (pics.size() != 0) {
                setEnable(false, true);
            }
            adapter.addData(pics);
            adapter.type = 1;
            adapter.notifyDataSetChanged();
        }
    }

    // urlType: "0" 无附件, "1" 图片, "2" 视频
    public void setEnable(boolean at, boolean video) {
        // at enables the image button and video the video button. Both on means nothing is
        // attached; only images on, or both off (nine images), means images.
        if (at) {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.add_pig_default));
        } else {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.add_pig_disable));
        }
        this.video.setEnabled(video);
        image.setEnabled(at);
        if (video) {
            this.video.setImageDrawable(getResources().getDrawable(R.mipmap.add_video_default));
        } else {
            this.video.setImageDrawable(getResources().getDrawable(R.mipmap.add_video_disable));
        }

        if (at && video) {
            urlType = "0";
        } else if (!video) {
            urlType = "1";
        } else if (video && !at) {
            urlType = "2";
        }
    }
}
