/*
 * Lets the user write a reply to the topic passed in the launching intent and publish it. The
 * reply has up to 150 characters of text with @-mentions, plus either images or one video. As
 * media are chosen, setEnable sets urlType, and the send button reads it to pick a path. Images go
 * through uploadImg one at a time. A video goes through getVideoFirstFrame to uploadVideo, which
 * sends the video and its cover in parallel. Plain text goes straight to postAction, which sends
 * the release request and on success posts a ReplyTopicEvent and closes the screen.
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
import com.cpic.team.basetools.view.MyGridView;
import com.lcw.library.imagepicker.ImagePicker;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.ChooseReplayTopicPicAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.EditTopic;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.bean.TopicListDao;
import com.zenrenix.team.live.event.ReplyTopicEvent;
import com.zenrenix.team.live.request.ReleasePointPost;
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

public class ReplayTopicActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ettitle)
    EditText ettitle;
    @BindView(R.id.etcontent)
    RichEditText etcontent;
    /**
     * Local paths of the chosen media: image paths from the picker, or a single video path from
     * the EditTopic event or request 11. The upload code reads entries from here by index.
     */
    private ArrayList<String> pics = new ArrayList<>();
    @BindView(R.id.mgv)
    MyGridView mgv;
    @BindView(R.id.right)
    TextView right;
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
    @BindView(R.id.topic)
    TextView topic;
    /**
     * Handed to RichEditBuilder as its user models. postAction sends the user id of every entry as
     * pointAUid.
     */
    List<UserModel> list = new ArrayList<>();
    /**
     * Topic being replied to: its title fills the topic label and its id is sent as topicId.
     * initData reads it without a null check, so the launching intent must carry a "data" extra.
     */
    TopicListDao.TopicData.TopicList data;


    ArrayList<String> atelist = new ArrayList<>();

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        data = (TopicListDao.TopicData.TopicList) getIntent().getSerializableExtra("data");

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_releasetopic);
    }

    @Override


    protected void initView() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events only while the screen exists.
        EventBus.getDefault().register(this);

    }

    /**
     * Replaces any earlier selection with the one path from the event and switches to video mode.
     * setEnable(false, true) disables image adding, enables the video button and sets urlType to
     * "2". type 1 is the grid mode used for a video, 0 for images.
     */
    @Subscribe
    public void onEventMainThread(EditTopic login) {
        pics = new ArrayList<>();
        pics.add(login.path);
        if (pics.size() != 0) {
            setEnable(false, true);
        }
        adapter.addData(pics);
        adapter.type = 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Grid adapter for pics. Each update passes the current list and sets type before notifying.
     */
    ChooseReplayTopicPicAdapter adapter;

    /**
     * URL of the uploaded video. It is empty until that upload succeeds, and uploadVideo uses that
     * as its done flag.
     */
    private String headpicPath = "";
    /**
     * URL of the uploaded cover image, empty until that upload succeeds, checked by the video
     * callback.
     */
    private String coverPath = "";
    /**
     * Index in pics of the image now uploading; reset to 0 on send and advanced after each
     * successful image.
     */
    private int count = 0;

    /**
     * Remote URLs gathered during one send: one per image in pics order, or the video URL alone.
     */
    private ArrayList<String> img_list = new ArrayList<>();
    /**
     * Only setEnable writes this: (true,true) gives "0", (true,false) and (false,false) give "1",
     * (false,true) gives "2".
     */
    private String urlType = "0";//0是啥都没有，1是图片，2是视频

    @Override
    protected void initData() {
        adapter = new ChooseReplayTopicPicAdapter(ReplayTopicActivity.this);
        mgv.setAdapter(adapter);


        // The title input is hidden and the read-only topic label shows the topic's title in its
        // place.
        ettitle.setVisibility(View.GONE);
        topic.setVisibility(View.VISIBLE);

        topic.setText(data.title);


        RichEditBuilder builder = new RichEditBuilder();
        // Sets up etcontent for @-mentions and topic highlighting with list as the mention source.
        // When the editor asks for a mention, notifyAt opens AteActivity; the topic callback does
        // nothing.
        builder.setEditText(etcontent)
                .setUserModels(list)
                .setColorAtUser("#FFDA44")
                .setColorTopic("#F0F0C0")
                .setEditTextAtUtilJumpListener(new OnEditTextUtilJumpListener() {
                    @Override
                    public void notifyAt() {
                        Intent intent = new Intent(ReplayTopicActivity.this, AteActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void notifyTopic() {

                    }
                })
                .builder();


    }

    @Override
    protected void registerListener() {

        // Both the navigation icon and a tap anywhere on the toolbar go back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image-only picker with request code 10, preselecting the current pics;
                // the result arrives in onActivityResult.
                ImagePicker
                        .getInstance()
                        .showImage(true)//是否显示图片
                        .showCamera(false)//是否显示照相机
                        .showVideo(false)//是否显示视频
                        .setImagePaths(pics)//已选中的图片路径集合
                        .setMaxCount(9)//最多选择9张
                        .setImageLoader(new GlideLoader())
                        .start(ReplayTopicActivity.this, 10);

            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ReplayTopicActivity.this, VideoTrim3Activity.class);
                startActivity(intent);
            }
        });


        etcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the text from index 150 to the end. Typing or pasting at the end,
                // 148 chars plus 5 gives length 153, so 150..153 is removed,
                // leaving 150. Over the limit the send button state is not re-evaluated.
                if (s.toString().length() > 150) {

                    etcontent.getText().delete(150, s.length());
                    showShortToast("内容不得超过150个字符");

                } else {
                    panduan();

                }
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs non-empty text, then shows the dialog and clears img_list and count from
                // any earlier attempt before choosing the path by urlType. For "1" the upload
                // chain starts at pics index 0. For "2" pics holds the video path. For "0" nothing
                // is uploaded and postAction gets an empty list.
                if (!etcontent.getText().toString().equals("")) {
                    dialog.show();
                    img_list = new ArrayList<>();
                    count = 0;
                    if (urlType.equals("1")) {
                        uploadImg(pics.get(0));
                    } else if (urlType.equals("2")) {
                        getVideoFirstFrame(pics.get(0));
                    } else {
                        postAction(img_list);
                    }


                } else {
                    showFailedToast("请输入内容");
                }
            }
        });


        // Opens the same screen as the editor's mention callback.
        ate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReplayTopicActivity.this, AteActivity.class);
                startActivity(intent);

            }
        });


    }

    /**
     * Turns a picked user into a UserModel and hands it to etcontent to insert as a mention.
     */
    @Subscribe
    public void onEventMainThread(LoginDao.Login login) {

        UserModel added = new UserModel();


        added.setUser_id(login.uid);
        added.setUser_name(login.name);

        //回传成功后，设置已经添加的状态

        etcontent.resolveAtResult(added);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 获取视频文件截图作为封面，并上传视频和封面
     *
     * @param path 视频文件的路径
     */
    public void getVideoFirstFrame(final String path) {
        // Takes the sync frame nearest to time 1 microsecond as the cover, so it comes from the
        // start of the video. The retriever is released before saving. A missing frame or a failed
        // save ends the send with a failure toast and no upload.
        MediaMetadataRetriever media = new MediaMetadataRetriever();


        media.setDataSource(path);
        Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String coverByde = bitmap == null ? null : saveBitmap(this, bitmap);
        if (coverByde == null) {
            dialog.dismiss();
            showFailedToast("上传失败");
            return;
        }

        uploadVideo(path, coverByde);
    }

    public static String saveBitmap(Context context, Bitmap mBitmap) {
        // Always writes to the same cover.jpg at the external storage root, overwriting the last
        // cover, as JPEG at quality 100. It returns the absolute path, or null on any IOException.
        String savePath = Environment.getExternalStorageDirectory() + File.separator + "cover.jpg";
        File filePic;
        try {
            filePic = new File(savePath);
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

    private void uploadImg(String picPath) {

        UploadManager uploadManager = uploadManager();
        //以时间作为名称
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The key is "icon_", a 14-digit timestamp, a Math.random() double and ".jpg", so images
        // sent within one second differ by the random part.
        String key = "icon_" + sDateFormat.format(new Date()) + Math.random() + ".jpg";

        uploadManager.put(picPath, key, UploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Each success appends the URL, then either posts once img_list is as long as
                // pics, or uploads the next index. With three images: pic 0 gives size 1 and count
                // 1, pic 1 gives size 2 and count 2, and pic 2 gives size 3 and postAction runs. A
                // failure stops the chain with img_list partly filled; the next send resets it.
                if (info.isOK()) {
                    String path = "http://media.example/" + key;
                    Log.i("oye", "complete: " + path);
                    img_list.add(path);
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


    private void postAction(ArrayList<String> img_list) {


        // Builds the request from the current text, urlType and topic id. For a video, cover takes
        // coverPath and pointUrl takes the only img_list entry, the video URL. For images, all
        // URLs go through listToString2. With no media, pointUrl is left unset.
        ReleasePointPost post = new ReleasePointPost();
        post.pointContent = etcontent.getText().toString();
        post.urlType = urlType;
        post.topicId = data.id;


        if (urlType.equals("2")) {
            post.cover = coverPath;
            post.pointUrl = img_list.get(0);


        } else if (urlType.equals("1")) {
            post.pointUrl = ArrayToString.listToString2(img_list);
        }
        atelist = new ArrayList<>();
        for (UserModel add : list) {

            atelist.add(add.getUser_id());

        }
        post.pointAUid = ArrayToString.listToString2(atelist);
        // On success it posts a ReplyTopicEvent for any subscribers, then finishes. Both failure
        // callbacks only close the dialog and show the message.
        ApiServiceSupport.getInstance().getTaylorAction().releasePoint(Object2Body.body2(post)).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String error) {
                dialog.dismiss();
                showFailedToast(error);
            }

            @Override
            public void onSuccess(None none, Response response) {
                dialog.dismiss();
                showSuccessToast("发布观点成功");
                EventBus.getDefault().post(new ReplyTopicEvent());
                finish();


            }

            @Override
            public void onFailed(int code, String errorCode) {
                dialog.dismiss();
                showFailedToast(errorCode);

            }
        });
    }


    /**
     * Enables the send button exactly when the content is non-empty. The text watcher calls it for
     * lengths up to 150.
     */
    public void panduan() {

        if (!etcontent.getText().toString().equals("")) {

            right.setEnabled(true);
        } else {

            right.setEnabled(false);
        }


    }

    private void uploadVideo(String path, String coverByte) {
        UploadManager uploadManager = uploadManager();
        // Empty strings mark each upload unfinished. Resetting them here keeps values from an
        // earlier send from making a callback post early.
        headpicPath = "";
        coverPath = "";
        //以时间作为名称
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Each key is the MD5 of "video_" plus timestamp plus RandomUtils.Number(), with an
        // extension added after hashing.
        String videokey = "video_" + sDateFormat.format(new Date()) + RandomUtils.Number();
        //取MD5作为文件名
        videokey = Md5Utility.getStringMD5(videokey);
        videokey += ".mp4";

        String coverkey = "video_" + sDateFormat.format(new Date()) + RandomUtils.Number();
        //取MD5作为文件名
        coverkey = Md5Utility.getStringMD5(coverkey);
        coverkey += ".jpg";

        final String finalCoverkey = coverkey;
        // The video and the cover upload at the same time. Whichever callback succeeds second
        // finds the other's path non-empty and calls postAction, so the post waits for both. Only
        // the video callback adds to img_list, giving postAction its pointUrl. If one upload
        // fails, the other finds an empty path and never posts, and the send button is re-enabled.
        uploadManager.put(path, videokey, UploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    headpicPath = "http://media.example/" + key;
                    Log.i("oye", "complete: " + headpicPath);
                    Log.i("oye", "complete: " + info.toString());

                    img_list.add(headpicPath);

                    if (!coverPath.equals("")) {
                        postAction(img_list);

                    }
                } else {
                    Log.i("oye", "info: " + info.error);
                    dialog.dismiss();
                    showFailedToast("上传失败");
                    right.setEnabled(true);
                }
            }
        }, null);
        uploadManager.put(coverByte, finalCoverkey, UploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    coverPath = "http://media.example/" + key;
                    Log.i("oye", "complete: " + coverPath);
                    Log.i("oye", "complete: " + info.toString());

                    if (!headpicPath.equals("")) {
                        postAction(img_list);

                    }

                } else {
                    Log.i("oye", "info: " + info.error);
                    dialog.dismiss();
                    showFailedToast("上传失败" + info.error);
                    right.setEnabled(true);
                }
            }
        }, null);
    }

    /**
     * Request 10 is the image picker, whose paths are appended to pics. One to eight images keep
     * image adding on and video off (urlType "1"); exactly nine turn both off, still "1". Request
     * 11 replaces pics and switches to video mode, like the EditTopic handler. The data parameter
     * here shadows the topic field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //在activity中的onActivityResult方法里获得回传过来的数据selectImages
        if (requestCode == 10 && resultCode == RESULT_OK) {
            ArrayList<String> selectImages = data.getStringArrayListExtra("selectItems");
            pics.addAll(selectImages);
            if (pics.size() != 0 && pics.size() < 9) {
                setEnable(true, false);
            } else if (pics.size() == 9) {
                setEnable(false, false);
            }
            adapter.addData(pics);
            adapter.type = 0;
            adapter.notifyDataSetChanged();
        }

        if (requestCode == 11 && resultCode == RESULT_OK) {
            ArrayList<String> selectImages = data.getStringArrayListExtra("selectItems");
            pics = new ArrayList<>();
            pics.addAll(selectImages);
            if (pics.size() != 0) {
                setEnable(false, true);
            }
            adapter.addData(pics);
            adapter.type = 1;
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Sets the enabled state and icon of the image and video buttons from the two flags, then
     * derives urlType from them.
     */
    public void setEnable(boolean img, boolean video) {
        if (img) {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.add_pig_default));
        } else {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.add_pig_disable));
        }
        this.video.setEnabled(video);
        image.setEnabled(img);
        if (video) {
            this.video.setImageDrawable(getResources().getDrawable(R.mipmap.add_video_default));
        } else {
            this.video.setImageDrawable(getResources().getDrawable(R.mipmap.add_video_disable));
        }
        if (img && video) {
            urlType = "0";
        } else if (!video) {
            urlType = "1";
        } else if (video && !img) {
            urlType = "2";
        }
    }


}
