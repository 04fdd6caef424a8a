/*
 * Shows the impression tags of the user whose id arrives in the arguments, together with like and
 * collection counts. onCreateView reads the arguments, binds the views and registers for events.
 * It then draws a one-item list holding only the add-tag placeholder and loads the real tags. A
 * tap on the placeholder opens AddTagActivity when the host activity's focusStatus is not 0. A
 * ChangeNameEvent posts its name as a new impression for the same id, and a successful add reloads
 * the tags. The registration made in onCreateView is dropped in onDestroyView.
 */
package com.zenrenix.team.live.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.AddTagActivity;
import com.zenrenix.team.live.activity.OthersPageActivity;
import com.zenrenix.team.live.api.ApiServiceSupport;
import com.zenrenix.team.live.api.WrapperCallback;
import com.zenrenix.team.live.bean.ImpressDao;
import com.zenrenix.team.live.bean.None;
import com.zenrenix.team.live.event.ChangeNameEvent;
import com.zenrenix.team.live.request.AddImpressPost;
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

public class OtherYingXiangFragment extends Fragment {
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    @BindView(R.id.zan)
    TextView zan;
    @BindView(R.id.shoucang)
    TextView shoucang;

    LayoutInflater mInflater;
    TagAdapter tagcolorAdapter;
    /**
     * Counts arrive as strings and are only concatenated into the two labels.
     */
    private String collectedCount;
    private String praiseCount;
    /**
     * Read from the arguments but only logged; the tap handler checks the host activity's
     * focusStatus instead.
     */
    private int focusStatus;
    /**
     * Id of the viewed user, sent as userId in both the load and the add requests.
     */
    private String id;
    private SharedPreferences sp;
   public OtherYingXiangFragment() {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutme, null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // getArguments() is used without a null check, so the fragment must be created with a
        // Bundle holding these keys; absent string keys leave the fields null.
        collectedCount = getArguments().getString("collectedCount");
        praiseCount = getArguments().getString("praiseCount");
        focusStatus = getArguments().getInt("focusStatus",0);
        id = getArguments().getString("uid");
        // Binding has to happen before the label and flow layout fields are touched below.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        mInflater = LayoutInflater.from(getActivity());
        // Example: praiseCount "12" gives the label 获得12次赞.
        zan.setText("获得"+praiseCount+"次赞");
        shoucang.setText("获得"+collectedCount+"次收藏");
        initViews();
        loadDatas();
        registerListener();
        return view;
    }
    @Subscribe
    public void onEventMainThread(ChangeNameEvent event) {
        addImpressAction(event.name);
    }

    /**
     * Sends the text plus the viewed user's id as a JSON body; both failure callbacks only toast,
     * and only success triggers a reload so the new tag appears.
     */
    private void addImpressAction(final String fanMpression) {
        AddImpressPost post = new AddImpressPost();
        post.userId = id;
        post.fanMpression = fanMpression;
        String cc = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction()
                .userFansPression(Object2Body.body(cc))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String s) {
                        ToastUtils.showFailedToast(s);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        ToastUtils.showSucessToast("添加成功");
                        loadDatas();
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastUtils.showFailedToast(s);
                    }
                });

    }
    /**
     * Replaced by a new list in initViews and on each non-empty load; the click listener reads
     * this field at tap time, so it follows every replacement.
     */
    private ArrayList<ImpressDao.Impress> datas = new ArrayList<>();
    private void initViews(){
        datas = new ArrayList<>();
        // Position 0 holds a type-2 placeholder, which renders as the add-tag item and is the only
        // entry whose tap has an effect.
        ImpressDao.Impress  impresss = new ImpressDao.Impress();
        impresss.type = 2;
        datas.add(impresss);

        mInflater = LayoutInflater.from(getActivity());
        tagcolorAdapter = new TagAdapter<ImpressDao.Impress>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, ImpressDao.Impress impresss) {
                TextView tv = null;
                // Type 1 entries show their impression text with item_tag; every other type
                // inflates item_tag2 and gets no text.
                if (impresss.type == 1) {
                    tv = (TextView) mInflater.inflate(R.layout.item_tag, idFlowlayout,
                            false);
                    tv.setText(impresss.fanMpression);
                } else {
                    tv = (TextView) mInflater.inflate(R.layout.item_tag2, idFlowlayout,
                            false);
                }
                return tv;
            }
        };
        idFlowlayout.setAdapter(tagcolorAdapter);
    }
    private void registerListener(){
        //标签的点击事件
        idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (datas.get(position).type == 2){
                    Log.e("oye",""+focusStatus);

                    // The cast needs the host to be an OthersPageActivity; a focusStatus of 0
                    // there blocks the add-tag screen and every tap returns false.
                    if (((OthersPageActivity)getActivity()).login.focusStatus == 0){

                        ToastUtils.showFailedToast("请先关注当前用户");
                    }else {
                        Intent intent=new Intent(getActivity(),AddTagActivity.class);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
    }
    private void loadDatas() {
        ImpressPost post = new ImpressPost();
        post.userId = id;
        String cc = new Gson().toJson(post);
        ApiServiceSupport.getInstance().getTaylorAction()
                .selectFansPression(Object2Body.body(cc))
                .enqueue(new WrapperCallback<ImpressDao>() {
                    @Override
                    public void onHttpFailed(String s) {
                        ToastUtils.showFailedToast(s);
                    }

                    @Override
                    public void onSuccess(ImpressDao impressDao, Response response) {
                        // An empty result leaves the current list and adapter as they are, so on
                        // first load the placeholder stays alone.
                        if (impressDao.getEntity().size() != 0) {

                            datas = new ArrayList<>();
                            ImpressDao.Impress  impresss = new ImpressDao.Impress();
                            impresss.type = 2;
                            datas.add(impresss);
                            // Example: two server impressions make a three-entry list, with the
                            // placeholder at index 0 and the impressions at 1 and 2.
                            datas.addAll(impressDao.getEntity());
                            tagcolorAdapter = new TagAdapter<ImpressDao.Impress>(datas) {
                                @Override
                                public View getView(FlowLayout parent, int position, ImpressDao.Impress impresss) {
                                    TextView tv = null;
                                    if (impresss.type == 1) {
                                        tv = (TextView) mInflater.inflate(R.layout.item_tag, idFlowlayout,
                                                false);
                                        tv.setText(impresss.fanMpression);
                                    } else {
                                        tv = (TextView) mInflater.inflate(R.layout.item_tag2, idFlowlayout,
                                                false);
                                    }
                                    return tv;
                                }
                            };
                            idFlowlayout.setAdapter(tagcolorAdapter);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        ToastUtils.showFailedToast(s);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each recreated view registers once and
        // a destroyed view receives no further events.
        EventBus.getDefault().unregister(this);
    }
}
