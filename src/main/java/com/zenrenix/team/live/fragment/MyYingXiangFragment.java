/*
 * Shows the current user's like and favorite counts and a flow of fan impression tags. The counts
 * come only from LoginDao.Login events delivered through EventBus. The tags come from one
 * selectFansPression request made each time the view is created. The fragment stays registered on
 * EventBus from its first onCreateView until onDestroy, across any view recreation in between.
 */
package com.zenrenix.team.live.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.ImpressDao;
import com.zenrenix.team.live.bean.LoginDao;
import com.zenrenix.team.live.request.ImpressPost;
import com.zenrenix.team.live.utils.Object2Body;
import com.zenrenix.team.live.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class MyYingXiangFragment extends Fragment {

    @BindView(R.id.zan)
    TextView zan;
    @BindView(R.id.shoucang)
    TextView shoucang;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;

    private SharedPreferences sp;
    private String praiseCount;
    private String collectedCount;
    TagAdapter tagcolorAdapter;
    LayoutInflater mInflater;
    private ArrayList<ImpressDao.Impress> datas = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutme, null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mInflater = LayoutInflater.from(getActivity());
        ButterKnife.bind(this, view);
        // EventBus throws when an object registers twice, so this check lets onCreateView run
        // again for a recreated view while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        initViews();

        loadDatas();

        registerListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView keeps events arriving between a
        // view's destruction and its recreation.
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posts the event; the
     * method name does not choose a thread.
     */
    @Subscribe
    public void onEventMainThread(LoginDao.Login login) {
        // Each Login event overwrites both labels with its counts.
        zan.setText("获得" + login.praiseCount + "次赞");
        shoucang.setText("获得" + login.collectedCount + "次收藏");
    }

    private void loadDatas() {
        ImpressPost post = new ImpressPost();
        // The user id comes from the default shared preferences key "uid", not from fragment
        // arguments.
        post.userId = sp.getString("uid","");

        String content = new Gson().toJson(post);

        ApiServiceSupport.getInstance().getTaylorAction().selectFansPression(Object2Body.body(content)).enqueue(new WrapperCallback<ImpressDao>() {
            @Override
            public void onHttpFailed(String msg) {
                ToastUtils.showFailedToast(msg);
            }

            @Override
            public void onSuccess(ImpressDao data, Response response) {
                // An empty result leaves whatever tags are already shown; a non-empty one builds a
                // fresh list and a new adapter.
                if (data.getEntity().size() != 0) {
                    datas = new ArrayList<>();
                    datas.addAll(data.getEntity());

                    tagcolorAdapter = new TagAdapter<ImpressDao.Impress>(datas) {
                        @Override
                        public View getView(FlowLayout parent, int position, ImpressDao.Impress entity) {
                            TextView tv = null;

                            // Type 1 impressions use item_tag and show fanMpression; any other
                            // type inflates item_tag2 and sets no text.
                            if (entity.type == 1) {
                                // Inflating with idFlowlayout as parent and attachToRoot false
                                // applies the tag's layout params while leaving the adding to
                                // TagFlowLayout.
                                tv = (TextView) mInflater.inflate(R.layout.item_tag, idFlowlayout, false);
                                tv.setText(entity.fanMpression);
                            } else {
                                tv = (TextView) mInflater.inflate(R.layout.item_tag2, idFlowlayout, false);
                            }

                            return tv;
                        }
                    };

                    idFlowlayout.setAdapter(tagcolorAdapter);
                }

            }

            @Override
            public void onFailed(int statusCode, String msg) {
                ToastUtils.showFailedToast(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
    }


    private void registerListener() {

    }
}
