/*
 * Shows the signed-in user's profile and sends edits to the server, keeping the screen in step
 * with what the server stores. loadInfo fetches the profile for the stored uid into login and
 * fills the views. Each edit goes through changeInfo, whose success posts a RefreshPersonEvent
 * that this activity also receives, so it reloads the profile. Field edits arrive as
 * ChangeNameEvents, and gender is one of them. A new avatar is picked, cropped with UCrop,
 * uploaded with Qiniu's UploadManager, and its public URL is then saved. The EventBus registration
 * in initView must be matched by the unregistration in onDestroy.
 */
package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcw.library.imagepicker.ImagePicker;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.event.ChangeNameEvent;
import com.zenrenix.team.live.event.RefreshPersonEvent;
import com.zenrenix.team.live.request.ChangePost;
import com.zenrenix.team.live.request.UserInfoPost;
import com.zenrenix.team.live.utils.GlideLoader;
import com.zenrenix.team.live.utils.Object2Body;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Response;

public class MyInfoActivity extends BaseActivity {
    /**
     * Request code for the image picker, so onActivityResult can tell its result apart from
     * UCrop.REQUEST_CROP.
     */
    private static final int REQUEST = 8;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.qianming)
    TextView qianming;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.locate)
    TextView locate;
    @BindView(R.id.lin_avatar)
    LinearLayout linAvatar;
    @BindView(R.id.lin_name)
    LinearLayout linName;
    @BindView(R.id.lin_qian)
    LinearLayout linQian;
    @BindView(R.id.lin_sex)
    LinearLayout linSex;
    @BindView(R.id.lin_locate)
    LinearLayout linLocate;
    @BindView(R.id.shenfen)
    TextView shenfen;
    @BindView(R.id.lin_shenfen)
    LinearLayout linShenfen;
    /**
     * The last profile set by loadInfo. Edits copy avatar and gender from it once it is set;
     * before that they send only the edited field.
     */
    LoginDao.Login login;
    /**
     * Where the cropped image is written; onActivityResult replaces this default with a new file
     * name for every crop.
     */
    private String mDestination = Environment.getExternalStorageDirectory() + File.separator
            + "photo.jpeg";

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_myinfo);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Registering is what lets the two @Subscribe handlers below receive events; without it
        // edits and refreshes would never reach this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        loadInfo();
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so the post in showSex
     * runs this handler at once. Types 1, 2 and 3 set name, personalityLabel or area from
     * event.name; any other type, such as the 4 from showSex, sets none of them. Only uid plus the
     * fields copied from login below are then sent.
     */
    @Subscribe
    public void onEventMainThread(ChangeNameEvent event) {
        ChangePost post = new ChangePost();
        post.uid = sp.getString("uid", "");
        if (event.type == 1) {
            post.name = event.name;
        } else if (event.type == 2) {
            post.personalityLabel = event.name;
        } else if (event.type == 3) {
            post.area = event.name;
        }
        // Avatar and gender are sent from the loaded profile once it has arrived. A gender change
        // reaches the server only because showSex writes login.gender before posting its event.
        if (login != null) {
            post.avatar = login.avatar;
            post.gender = login.gender;
        }
        String json = new Gson().toJson(post);
        changeInfo(json);
    }

    /**
     * Posted by changeInfo on success, so every saved edit ends in a fresh loadInfo.
     */
    @Subscribe
    public void onEventMainThread(RefreshPersonEvent event) {
        loadInfo();
    }

    /**
     * Sends the JSON body to editUser. Each of the three outcomes dismisses the progress dialog,
     * so one opened by uploadImg always closes. On success the posted RefreshPersonEvent reloads
     * the profile, and the views show what the server now holds rather than the local edit.
     */
    private void changeInfo(String json) {
        ApiServiceSupport.getInstance().getTaylorAction().editUser(Object2Body.body(json))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String msg) {
                        dialog.dismiss();
                        showFailedToast(msg);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new RefreshPersonEvent());
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        dialog.dismiss();
                        showFailedToast(s);
                    }
                });
    }

    /**
     * Requests the profile for the uid in shared preferences and, on success, stores it in login
     * and writes each field into its view. Failures only show a toast, and login keeps its
     * previous value, or null if no load has succeeded.
     */
    private void loadInfo() {
        UserInfoPost post = new UserInfoPost();
        post.uid = sp.getString("uid", "");
        String json = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction().userInfo(Object2Body.body(json))
                .enqueue(new WrapperCallback<LoginDao>() {
                    @Override
                    public void onHttpFailed(String msg) {
                        showFailedToast(msg);
                    }

                    @Override
                    public void onSuccess(LoginDao loginDao, Response response) {
                        // login is stored before anything else, so edits can copy avatar and
                        // gender even if the view updates below return early.
                        login = loginDao.getEntity();
                        name.setText(login.name);
                        // Glide cannot start a load for a destroyed activity, so a response that
                        // arrives after the screen has closed stops here before touching Glide.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }
                        Glide.with(MyInfoActivity.this).load(login.avatar).error(R.mipmap
                                .empty_photo).into(civ);
                        // Each of the four fields follows one rule: an empty string shows
                        // placeholder text in grey, and any other value is shown in white.
                        if (login.personalityLabel.equals("")) {
                            qianming.setText("未填写");
                            qianming.setTextColor(getResources().getColor(R.color.colorTextGrey));
                        } else {
                            qianming.setText(login.personalityLabel);
                            qianming.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (login.gender.equals("")) {
                            sex.setText("未填写");
                            sex.setTextColor(getResources().getColor(R.color.colorTextGrey));
                        } else {
                            sex.setText(login.gender);
                            sex.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (login.area.equals("")) {
                            locate.setText("未填写");
                            locate.setTextColor(getResources().getColor(R.color.colorTextGrey));
                        } else {
                            locate.setText(login.area);
                            locate.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (login.role.equals("")) {
                            shenfen.setText("未填写");
                            shenfen.setTextColor(getResources().getColor(R.color.colorTextGrey));
                        } else {
                            shenfen.setText(login.role);
                            shenfen.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        showFailedToast(s);
                    }
                });
    }

    /**
     * 图片上传七牛
     *
     * @param filePath
     */
    private void uploadImg(String filePath) {
        // The dialog stays up until the upload fails or changeInfo gets its answer.
        dialog.show();
        final UploadManager uploadManager = uploadManager();
        // The key is "icon_" plus the local time as 14 digits (yyyyMMddHHmmss) plus ".jpg", so two
        // uploads within the same second get the same key.
        final String imgName = "icon_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        uploadManager.put(filePath, imgName, UploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On success the key is appended to a fixed CDN prefix to build the avatar URL. On
                // failure the error is only logged, and the dialog is closed here because
                // changeInfo is never reached.
                if (info.isOK()) {
                    String path = "http://cdn.example/" + key;
                    Log.i("oye", "complete: " + path);
                    uploadImageView(path);
                } else {
                    Log.i("oye", "info: " + info.error);
                    dialog.dismiss();
                }
            }
        }, null);
    }

    /**
     * 上传头像
     *
     * @param path
     */
    private void uploadImageView(String path) {
        // Sends only uid and the new avatar URL.
        ChangePost post = new ChangePost();
        post.uid = sp.getString("uid", "");
        post.avatar = path;
        String json = new Gson().toJson(post);
        changeInfo(json);
    }

    @Override
    protected void getIntentData(Bundle bundle) {

    }

    @Override
    protected void registerListener() {
        linAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Limits the picker to one photo, camera allowed and videos hidden, and returns
                // its result under REQUEST.
                ImagePicker.getInstance()
                        .setTitle("选择照片")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(1)
                        .setImageLoader(new GlideLoader())
                        .start(MyInfoActivity.this, REQUEST);
            }
        });
        linSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSex();
            }
        });
        linName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyInfoActivity.this, ChangeInfoActivity.class);
                // Type 1 is the value that onEventMainThread maps to the name field.
                intent.putExtra("type", 1);
                intent.putExtra("name", name.getText().toString());
                startActivity(intent);
            }
        });
        linShenfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyInfoActivity.this, ChooseIDActivity.class);
                startActivity(intent);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        linQian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyInfoActivity.this, ChangeInfoActivity.class);
                // Type 2 is the value that onEventMainThread maps to personalityLabel.
                intent.putExtra("type", 2);
                intent.putExtra("name", qianming.getText().toString());
                startActivity(intent);
            }
        });
        linLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyInfoActivity.this, ChooseAddressActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示性别选择
     */
    private void showSex() {
        String[] items = new String[]{"男", "女"};
        new AlertView("选择性别", null, "取消", null,
                items,
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Picks are ignored until a profile has loaded, because the choice is passed on
                // through login.gender.
                if (login == null) {
                    return;
                }
                if (position == 0) {
                    sex.setText("男");
                    // The choice is shown in grey at once; the refresh after a successful save
                    // redraws it in white.
                    sex.setTextColor(getResources().getColor(R.color.colorTextGrey));
                    // The gender must be in login before the event is posted, since
                    // onEventMainThread copies gender only from login.
                    login.gender = "男";
                    ChangeNameEvent event = new ChangeNameEvent();
                    // Type 4 matches none of the field branches, so the request carries uid,
                    // avatar and this gender.
                    event.type = 4;
                    EventBus.getDefault().post(event);
                } else if (position == 1) {
                    sex.setText("女");
                    sex.setTextColor(getResources().getColor(R.color.colorTextGrey));
                    login.gender = "女";
                    ChangeNameEvent event = new ChangeNameEvent();
                    event.type = 4;
                    EventBus.getDefault().post(event);
                }
            }
        }).setCancelable(true).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returned; the first selected path, the only one since the picker allows one,
        // is handed to UCrop for cropping.
        if (resultCode == RESULT_OK && requestCode == REQUEST) {
            List<String> imagePaths = data.getStringArrayListExtra("selectItems");
            Uri sourceUri = Uri.fromFile(new File(imagePaths.get(0)));
            // The current time in milliseconds is put before "photo.jpeg", so each crop writes a
            // new file in external storage instead of overwriting the last one.
            mDestination = Environment.getExternalStorageDirectory() + File.separator
                    + System.currentTimeMillis() + "photo.jpeg";
            UCrop of = UCrop
                    .of(sourceUri, Uri.parse(mDestination));
            UCrop.Options options = new UCrop.Options();
            options.setAllowedGestures(1, 2, 3);
            options.setHideBottomControls(true);
            options.setToolbarColor(ActivityCompat.getColor(MyInfoActivity.this, R.color.colorMain));
            options.setStatusBarColor(ActivityCompat.getColor(MyInfoActivity.this, R.color.colorMain));
            options.setFreeStyleCropEnabled(true);
            of.withOptions(options);
            // A 512 by 512 ratio makes the crop start as a square.
            of.withAspectRatio(512f, 512f);
            of.start(this, UCrop.REQUEST_CROP);
        }
        // This is a separate if rather than else-if, but the two request codes differ, so only one
        // branch can run. The cropped file is shown at once and then uploaded by its path.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            Glide.with(this).load(resultUri).into(civ);
            uploadImg(resultUri.getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            showFailedToast(String.valueOf(UCrop.getError(data)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops EventBus's reference to this activity, so later events are not
        // delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after the base onCreate, so it binds against whatever content view has been set by
        // then.
        ButterKnife.bind(this);
    }
}
