/*
 * Edits the goods linked to a video. Optional extras prefill the name, link and picture. Tapping
 * the image opens a single-image picker, whose result replaces the picture path. The confirm
 * button checks the three values in order. When all are present it posts them as a ChuChuangEvent,
 * with the picture still as a local path or the passed-in value, and closes.
 */
package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.ImagePicker;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.event.ChuChuangEvent;
import com.zenrenix.team.live.utils.GlideLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the goods shown with a video: name, link and picture. Confirming posts a ChuChuangEvent,
 * whose picture path the upload screen then uploads.
 */
public class AddChuChuangActivity extends BaseActivity {

    /**
     * This request code ties the picker launched from the image to the result handled in
     * onActivityResult.
     */
    private static final int REQUEST = 10;
    Toolbar toolbar;
    EditText etName;
    EditText etUrl;
    ImageView iv;
    private String name;
    private String url;
    private String img;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // Missing extras leave these null. setText(null) shows an empty field, and a null img
        // skips loading and fails the picture check.
        name = getIntent().getStringExtra("good_name");
        url = getIntent().getStringExtra("good_url");
        img = getIntent().getStringExtra("goods_img");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_addchuchuang);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        etName = (EditText) findViewById(R.id.et_name);
        etUrl = (EditText) findViewById(R.id.et_url);
        iv = (ImageView) findViewById(R.id.iv);
    }

    @Override
    protected void initData() {
        etName.setText(name);
        etUrl.setText(url);
        // Without a starting picture the image view keeps its layout content until one is picked.
        if (!TextUtils.isEmpty(img)) {
            Glide.with(this).load(img).into(iv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or a cancelled picker, leave the current picture unchanged.
        if (requestCode == REQUEST && resultCode == RESULT_OK) {
            // The picker returns chosen paths under "selectItems". With a maximum of one, the
            // first entry is the only one.
            img = data.getStringArrayListExtra("selectItems").get(0);
            Glide.with(this).load(img).into(iv);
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
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and images are allowed and videos are not. A single selection replaces
                // any earlier picture.
                ImagePicker.getInstance()
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(AddChuChuangActivity.this, REQUEST);
            }
        });
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first missing value is reported: name, then link, then picture.
                if (etName.getText().toString().trim().equals("")) {
                    showFailedToast("请输入商品名称");
                } else if (etUrl.getText().toString().trim().equals("")) {
                    showFailedToast("请输入商品链接");
                } else if (TextUtils.isEmpty(img)) {
                    showFailedToast("请选择商品图片");
                } else {
                    // Name and link are sent trimmed. The picture goes as stored, either a local
                    // path from the picker or the passed-in value.
                    ChuChuangEvent event = new ChuChuangEvent();
                    event.name = etName.getText().toString().trim();
                    event.url = etUrl.getText().toString().trim();
                    event.img = img;
                    EventBus.getDefault().post(event);
                    // The screen closes right after posting, so whoever handles the event must
                    // already be registered.
                    finish();
                }
            }
        });
    }
}
