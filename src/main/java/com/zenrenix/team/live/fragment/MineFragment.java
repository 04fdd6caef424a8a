/*
 * Shows the signed-in user's profile header on a "mine" tab and sends taps on its entries to other
 * screens. Login state comes from the boolean "is_login" in the default shared preferences.
 * onResume and every tap read it afresh, so a change made elsewhere takes effect on the next
 * resume or tap. When logged in, onResume draws the stored background and calls loadInfo, which
 * posts the stored uid to the user-info endpoint and fills the name, avatar, counts and role from
 * the reply. When logged out, it shows a login prompt and hides those parts. A tap while logged
 * out posts a LoginAlertEvent on the default EventBus instead of opening a screen.
 */
package com.zenrenix.team.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cpic.team.basetools.utils.ProgressDialogHandle;
import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.FansActivity;
import com.zenrenix.team.live.activity.FocusActivity;
import com.zenrenix.team.live.activity.MyCollectActivity;
import com.zenrenix.team.live.activity.MyInfoActivity;
import com.zenrenix.team.live.activity.MyMessageActivity;
import com.zenrenix.team.live.activity.MyPageNewActivity;
import com.zenrenix.team.live.activity.MyShipinActivity;
import com.zenrenix.team.live.activity.MyTopicActivity;
import com.zenrenix.team.live.activity.SetActivity;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.event.LoginAlertEvent;
import com.zenrenix.team.live.event.ShareEvent;
import com.zenrenix.team.live.request.UserInfoPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MineFragment extends Fragment {
    /**
     * Default shared preferences of the host activity. It is set in onCreateView, so onResume and
     * the click handlers depend on the view having been created first.
     */
    SharedPreferences sp;
    private Dialog dialog;
    /**
     * These fields are filled by ButterKnife.bind in onCreateView; each listed id must exist in
     * the fragment_mine layout.
     */
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.qianming)
    TextView qianming;
    @BindView(R.id.zhuye)
    TextView zhuye;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.collect)
    LinearLayout collect;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.message)
    LinearLayout message;
    @BindView(R.id.ziti)
    TextView ziti;
    @BindView(R.id.tuijian)
    LinearLayout tuijian;
    @BindView(R.id.shezhi)
    LinearLayout shezhi;
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.video)
    LinearLayout video;
    @BindView(R.id.lin_top)
    LinearLayout linTop;
    @BindView(R.id.ivbg)
    ImageView ivbg;
    @BindView(R.id.guanzhu)
    TextView guanzhu;
    @BindView(R.id.fensi)
    TextView fensi;
    @BindView(R.id.lin_login)
    LinearLayout linLogin;
    @BindView(R.id.lin_fen)
    LinearLayout linFen;
    @BindView(R.id.topic)
    LinearLayout topic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_mine, null);
        // Must run before registerListener, which dereferences the bound fields and would throw
        // NullPointerException if they were still null.
        ButterKnife.bind(this, v);
        sp= PreferenceManager.getDefaultSharedPreferences(getActivity());
        dialog = ProgressDialogHandle.getProgressDialog(getActivity(), null);

        registerListener();
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        // A missing "is_login" key counts as logged out.
        if (!sp.getBoolean("is_login",false)){
            // In this branch only the name text, visibilities and avatar are reset; ivbg keeps
            // whatever image it last showed.
            name.setText("点击登录/注册");
            qianming.setVisibility(View.GONE);
            zhuye.setVisibility(View.GONE);
            linFen.setVisibility(View.GONE);
            Glide.with(getActivity()).load(R.mipmap.empty_photo)
                    .error(R.mipmap.empty_photo)
                    .into(civ);
        }else {
            qianming.setVisibility(View.VISIBLE);
            zhuye.setVisibility(View.VISIBLE);
            linFen.setVisibility(View.VISIBLE);
            // The "backgroud" key is read as it is spelled. A missing key loads an empty string,
            // and any failed load shows me_bg instead.
            Glide.with(getActivity()).load(sp.getString("backgroud",""))
                    .error(R.mipmap.me_bg)
                    .into(ivbg);
            // Runs on every resume while logged in, so the header is fetched from the server again
            // each time the tab comes back.
            loadInfo();
        }
    }

    private void loadInfo() {
        // The request body is just the uid, turned into JSON by Gson and wrapped by Object2Body; a
        // missing uid is sent as an empty string.
        UserInfoPost body=new UserInfoPost();
        body.uid=sp.getString("uid","");
        Gson gson=new Gson();
        String s = gson.toJson(body);
        // enqueue runs the call off the UI thread and delivers the callbacks later. By then the
        // fragment may be detached, which is why onSuccess checks the activity before using Glide.
        ApiServiceSupport.getInstance().getTaylorAction().userInfo(Object2Body.body(s)).enqueue(new WrapperCallback<LoginDao>() {
            @Override
            public void onHttpFailed(String errMsg) {
                // Both failure paths only show a toast; the header keeps the values it had before.
                ToastUtils.showFailedToast(errMsg);
            }
            @Override
            public void onSuccess(LoginDao loginDao, Response response) {
                LoginDao.Login login = loginDao.getEntity();
                name.setText(login.name);
                //判断Activity生命周期
                if (getActivity() == null) {
                    return;
                }
                // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On older devices
                // only the null check above guards the Glide call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (getActivity().isDestroyed()) {

                        return;
                    }
                }
                Glide.with(getActivity()).load(login.avatar)
                        .error(R.mipmap.empty_photo)
                        .into(civ);
                // commit writes the preference synchronously on the calling thread, unlike apply,
                // which writes in the background.
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("displayPhone",login.displayPhone);
                editor.commit();
                // The label and the number are joined with two spaces; for example, a focusNumber
                // of 12 shows as "关注  12".
                guanzhu.setText("关注  "+login.focusNumber);
                fensi.setText("粉丝  "+login.fansNumber);
                // An empty role hides the qianming line. Any other value, such as "主播", is shown
                // there and the line is made visible again.
                if (login.role.equals("")){
                    qianming.setVisibility(View.GONE);
                }else {
                    qianming.setText(login.role);
                    qianming.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                ToastUtils.showFailedToast(errMsg);
            }
        });
    }

    /**
     * Nine of the ten entries follow one pattern: read is_login at tap time, post a
     * LoginAlertEvent if it is false, otherwise start the entry's activity.
     */
    private void registerListener() {
        // The header row opens the profile editing screen (MyInfoActivity) when logged in.
        linLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login",false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                }else {
                    Intent intent=new Intent(getActivity(), MyInfoActivity.class);
                    startActivity(intent);
                }
            }
        });

        topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login",false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                }else {
                    Intent intent=new Intent(getActivity(), MyTopicActivity.class);
                    startActivity(intent);
                }
            }
        });

        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login",false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                }else {
                    Intent intent=new Intent(getActivity(), FocusActivity.class);
                    startActivity(intent);
                }
            }
        });

        fensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login",false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                }else {
                    Intent intent=new Intent(getActivity(), FansActivity.class);
                    startActivity(intent);
                }
            }
        });

        zhuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login",false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                }else {
                    Intent intent=new Intent(getActivity(), MyPageNewActivity.class);
                    startActivity(intent);
                }
            }
        });
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login",false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                }else {
                    Intent intent=new Intent(getActivity(), SetActivity.class);
                    startActivity(intent);
                }
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login",false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                }else {
                    Intent intent = new Intent(getActivity(),MyShipinActivity.class);
                    startActivity(intent);
                }
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login",false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                }else {
                    Intent intent = new Intent(getActivity(),MyCollectActivity.class);
                    startActivity(intent);
                }
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login",false)) {
                    EventBus.getDefault().post(new LoginAlertEvent());
                }else {
                    Intent intent = new Intent(getActivity(),MyMessageActivity.class);
                    startActivity(intent);
                }
            }
        });
        // This entry is not gated on login. It always posts a ShareEvent with type "2" to
        // whichever subscriber handles it.
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareEvent event=new ShareEvent();
                event.type = "2";
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
