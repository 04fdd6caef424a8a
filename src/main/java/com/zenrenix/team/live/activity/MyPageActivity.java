/*
 * Shows a user profile screen for the uid read from sp: a collapsing header filled from a
 * user-info request, above a two-tab pager whose fragments both receive that uid. initData builds
 * the pager, sends the first request and then registers with EventBus. A ChangeNameEvent or
 * RefreshPersonEvent re-sends the same request, and onDestroy unregisters. Each successful
 * response fills the header views and then reposts the returned user entity on EventBus.
 * registerListener fades the header content as the app bar collapses and wires the back and edit
 * actions.
 */
package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.event.ChangeNameEvent;
import com.zenrenix.team.live.event.RefreshPersonEvent;
import com.zenrenix.team.live.fragment.MyPostFragment;
import com.zenrenix.team.live.fragment.MyYingXiangFragment;
import com.zenrenix.team.live.pop.ShareWindow;
import com.zenrenix.team.live.request.UserInfoPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class MyPageActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.intro)
    TextView intro;
    @BindView(R.id.lin_content)
    LinearLayout linContent;
    @BindView(R.id.phone)
    ImageView phone;
    @BindView(R.id.is_focus)
    TextView isFocus;
    @BindView(R.id.qianming)
    TextView qianming;
    @BindView(R.id.focus)
    TextView focus;
    @BindView(R.id.fans)
    TextView fans;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.ccid)
    TextView ccid;
    @BindView(R.id.liu)
    TextView liu;

    /**
     * Created on the first showMoreWindow call and reused by every later call.
     */
    private ShareWindow shareWindow;

    @Override
    protected void loadXml() {
            setContentView(R.layout.activity_mypage);
    }

    @Override
    protected void initView() {
        // initData and registerListener use the bound view fields, so binding has to happen before
        // either of them runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }



    @Override
    protected void initData() {
        // The colour string has alpha 00, so the title is invisible while the bar is expanded and
        // only appears, in black, once the bar collapses.
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);


        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Both pages are given this same Bundle, so each fragment reads the same uid key, which is
        // an empty string if sp holds no uid.
        Bundle bundle = new Bundle();
        bundle.putString("uid",sp.getString("uid",""));
        pages.add(FragmentPagerItem.of("动态", MyPostFragment.class,bundle));;
        pages.add(FragmentPagerItem.of("关于我", MyYingXiangFragment.class,bundle));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);


        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);
        // With only two pages, a limit of 3 keeps both fragments alive while the user swipes
        // between them instead of recreating them.
        viewpager.setOffscreenPageLimit(3);

        // Registration comes after the first request is sent, so a refresh event posted before
        // this line does not reach this activity.
        loadDatas();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * With no thread mode given, EventBus calls both handlers on the thread that posts the event,
     * whatever the method name says.
     */
    @Subscribe
    public void onEventMainThread(ChangeNameEvent event) {
        loadDatas();
    }
    @Subscribe
    public void onEventMainThread(RefreshPersonEvent event) {
        loadDatas();
    }

    /**
     * Serialises the uid into a JSON request body and shows the dialog until one of the three
     * callbacks dismisses it; runs once at start and again on each refresh event.
     */
    private void loadDatas() {
        UserInfoPost userInfoPost = new UserInfoPost();
        userInfoPost.userId = sp.getString("uid","");
        Gson gson = new Gson();
        String json = gson.toJson(userInfoPost);
        dialog.show();
        ApiServiceSupport.getInstance().getTaylorAction()
                .userInfo(Object2Body.body(json))
                .enqueue(new WrapperCallback<LoginDao>() {
                    @Override
                    public void onSuccess(LoginDao loginDao, Response response) {
                        dialog.dismiss();
                        final LoginDao.Login entity = loginDao.getEntity();
                        name.setText(entity.name);
                        // Only the name and this ID text are set before the destroyed check below,
                        // so those two are written even after the activity is gone.
                        ccid.setText("从此ID:"+entity.ccId);
                        // Stop updating the views once the activity is gone
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                                && MyPageActivity.this.isDestroyed()) {
                            return;
                        }
                        // Glide refuses to start a load for a destroyed activity, which is why the
                        // check above must come first; below API 17 the check is skipped and the
                        // load always proceeds.
                        Glide.with(MyPageActivity.this).load(entity.avatar).error(R.mipmap.empty_photo).into(civ);
                        focus.setText("关注  "+entity.focusNumber);
                        fans.setText("粉丝  "+entity.fansNumber);
                        liu.setText("浏览量  "+entity.views);

                        // An empty role hides the intro line, but its text is set in both cases.
                        if(entity.role.equals("")){
                            intro.setVisibility(View.GONE);
                        }else{
                            intro.setVisibility(View.VISIBLE);
                        }
                        intro.setText(entity.role);
                        // An empty label shows a fixed placeholder in grey (#999999); otherwise
                        // the label itself is shown in near-white (#FFFEFE).
                        if(entity.personalityLabel.equals("")){
                            qianming.setText("本宝宝很懒~什么也没写");
                            qianming.setTextColor(Color.parseColor("#999999"));
                        }else{
                            qianming.setText(entity.personalityLabel);
                            qianming.setTextColor(Color.parseColor("#FFFEFE"));

                        }

                        // This activity subscribes only to the two event types above, so the
                        // posted entity reaches other registered subscribers, not this class.
                        EventBus.getDefault().post(entity);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                    }

                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                    }
                });
    }

    @Override
    protected void registerListener() {
        // Maps the collapse offset to alpha in 50-pixel bands, 0.1 lower per band; for example, i
        // = -120 falls in (-150, -100] and gives 0.7, and the band from -400 to -500 is twice as
        // wide at 0.1.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Log.e("oye", "" + i);

                // i is 0 when the bar is fully expanded and grows more negative as it collapses.
                if (i == 0) {
                    linContent.setVisibility(View.VISIBLE);
                    linContent.setAlpha(1f);
                } else if (i < 0 && i > -50) {
                    linContent.setAlpha(0.9f);
                } else if (i <= -50 && i > -100) {
                    linContent.setAlpha(0.8f);
                } else if (i <= -100 && i > -150) {
                    linContent.setAlpha(0.7f);
                } else if (i <= -150 && i > -200) {
                    linContent.setAlpha(0.6f);
                } else if (i <= -200 && i > -250) {
                    linContent.setAlpha(0.5f);
                } else if (i <= -250 && i > -300) {
                    linContent.setAlpha(0.4f);
                } else if (i <= -300 && i > -350) {
                    linContent.setAlpha(0.3f);
                } else if (i <= -350 && i > -400) {
                    linContent.setAlpha(0.2f);
                } else if (i <= -400 && i > -500) {
                    linContent.setAlpha(0.1f);
                } else {
                    // From -500 down the content is hidden; only a return to exactly 0 makes it
                    // visible again, so the bands between only change the alpha of a view that is
                    // still gone.
                    linContent.setAlpha(0f);
                    linContent.setVisibility(View.GONE);
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation icon acts as the system back action.
                onBackPressed();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MyInfoActivity; any name change there can come back through
                // ChangeNameEvent, which reloads this header.
                Intent intent = new Intent(MyPageActivity.this,MyInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * init runs only when the window is first created, so later calls reuse the window set up with
     * the first entry and ignore the entry they are passed.
     */
    private void showMoreWindow(View view, VideoListDao.VideoData.VideoList enty) {
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
            shareWindow.init(enty);
        }

        shareWindow.showMoreWindow(view);

    }
}
