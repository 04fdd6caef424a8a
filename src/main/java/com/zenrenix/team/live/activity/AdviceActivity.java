/*
 * Sends feedback text with up to nine pictures. The grid's add cell posts ChoosePicEvent, which
 * opens the picker for the remaining slots. Picked paths are added to the list shared with the
 * adapter. On submit, the pictures upload one at a time, and each uploaded key becomes a URL in
 * img_list. When img_list reaches the size of pics, postAction sends the text and the comma-joined
 * URLs. The loading dialog stays up from submit until the post ends or an upload fails.
 */
package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.cpic.team.basetools.utils.ArrayToString;
import com.lcw.library.imagepicker.ImagePicker;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.adapter.ChoosePictureAdapter;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.event.ChoosePicEvent;
import com.zenrenix.team.live.request.FeedBackPost;
import com.zenrenix.team.live.utils.GlideLoader;
import com.zenrenix.team.live.utils.Object2Body;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Feedback form: a text and up to nine pictures. The pictures are uploaded one after another,
 * then the text and their urls are sent.
 */
public class AdviceActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to tell picker results from others.
     */
    private static final int REQUEST = 10;
    Toolbar toolbar;
    EditText et;
    GridView gv;
    ChoosePictureAdapter adapter;
    /**
     * Local paths of the picked pictures. The adapter keeps this same list and removes from it.
     */
    private ArrayList<String> pics = new ArrayList<>();
    /**
     * Holds the URLs of pictures already uploaded. Its size is also the index of the next picture
     * to upload.
     */
    private ArrayList<String> img_list = new ArrayList<>();

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_advice);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        et = findViewById(R.id.et);
        gv = findViewById(R.id.gv);
        adapter = new ChoosePictureAdapter(this);
        // The adapter gets the same list object, so additions here and removals in the adapter are
        // seen by both.
        adapter.addData(pics);
        gv.setAdapter(adapter);
        // Registration happens here, and onDestroy undoes it, so picker requests from the grid
        // reach this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The add cell of the picture grid was tapped.
     */
    @Subscribe
    public void onEventMainThread(ChoosePicEvent event) {
        // The picker is limited to the free slots. With 3 pictures already chosen, up to 6 more
        // can be picked.
        ImagePicker.getInstance()
                .showImage(true)
                .showCamera(true)
                .showVideo(false)
                .setMaxCount(9 - pics.size())
                .setImageLoader(new GlideLoader())
                .start(this, REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST && resultCode == RESULT_OK) {
            // New paths are added after the existing ones, and the grid is refreshed from the
            // shared list.
            pics.addAll(data.getStringArrayListExtra("selectItems"));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text stops the submit before the loading dialog
                // appears.
                if (et.getText().toString().trim().equals("")) {
                    showFailedToast("请输入反馈内容");
                    return;
                }
                dialog.show();
                // The list is reset on every submit, so a retry after a failed upload starts again
                // from the first picture.
                img_list = new ArrayList<>();
                if (pics.size() == 0) {
                    postAction();
                } else {
                    uploadImg(pics.get(0));
                }
            }
        });
    }

    /**
     * Uploads the pictures one by one; after the last one the feedback is sent. A failure stops
     * the chain.
     */
    private void uploadImg(String path) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // The key is "icon_", then a 14-digit second timestamp, then Math.random's text such as
        // 0.42, then ".jpg". The random part keeps keys apart when several uploads fall in the
        // same second.
        String key = "icon_" + df.format(new java.util.Date()) + Math.random() + ".jpg";
        // The trailing null passes no upload options. The handler is called when the upload
        // finishes, whether it succeeded or failed.
        uploadManager().put(path, key, UploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    img_list.add("http://cdn.example/" + key);
                    // With three pictures: after the first upload the size is 1, so pics[1] goes
                    // next. After the third the size is 3 and the feedback is sent.
                    if (img_list.size() == pics.size()) {
                        postAction();
                    } else {
                        uploadImg(pics.get(img_list.size()));
                    }
                } else {
                    Log.i("oye", "info: " + info.error);
                    // A failure ends the chain. URLs already collected are dropped on the next
                    // submit.
                    dialog.dismiss();
                    showFailedToast("上传图片失败");
                }
            }
        }, null);
    }

    private void postAction() {
        FeedBackPost post = new FeedBackPost();
        // The text is sent as typed, untrimmed, although the emptiness check used the trimmed
        // text.
        post.content = et.getText().toString();
        // The URLs are joined with commas. With no pictures this is an empty string.
        post.images = ArrayToString.listToString2(img_list);
        ApiServiceSupport.getInstance().getTaylorAction().userFeedBack(Object2Body.body2(post))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String error) {
                        dialog.dismiss();
                        showFailedToast(error);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        dialog.dismiss();
                        showSuccessToast("提交成功");
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        dialog.dismiss();
                        showFailedToast(error);
                    }
                });
    }
}
