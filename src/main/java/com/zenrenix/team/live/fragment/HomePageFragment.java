/*
 * Hosts a two-page pager with MessageFragment first and TopicFragment second, enlarging the
 * selected tab title and shrinking the other. onCreateView builds the pager adapter on the child
 * fragment manager, links the tab strip, applies the starting tab scales, and wires three
 * handlers: the message icon, page selection and the search field. Selecting the second page
 * releases video players and swaps the tab scales, while selecting the first only swaps the
 * scales. The message icon reads the is_login preference and either posts a LoginAlertEvent or
 * opens MyMessageActivity.
 */
package com.zenrenix.team.live.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.activity.MyMessageActivity;
import com.zenrenix.team.live.activity.SearchActivity;
import com.zenrenix.team.live.event.LoginAlertEvent;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.EventBus;

public class HomePageFragment extends Fragment {

    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.msg)
    ImageView msg;
    SharedPreferences sp;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ButterKnife.bind(this, view);
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        pages.add(FragmentPagerItem.of("视频", MessageFragment.class));
        pages.add(FragmentPagerItem.of("话题", TopicFragment.class));
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);
        // A limit of 2 is at least the page count, so both page fragments stay created while
        // switching tabs.
        viewpager.setOffscreenPageLimit(2);
        // Page 0 is shown first, so its title starts enlarged and the other starts shrunk.
        changeTabSelect(viewpagertab.getTabAt(0));
        changeTabNormal(viewpagertab.getTabAt(1));

        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing preference counts as logged out, so the login prompt event is posted.
                if (!sp.getBoolean("is_login", false))
                    EventBus.getDefault().post(new LoginAlertEvent());
                else {
                    Intent it = new Intent(getActivity(), MyMessageActivity.class);
                    startActivity(it);
                }
            }
        });

        viewpagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Moving to page 1 releases players, so a video started on the first page stops;
                // returning to page 0 does not restart it.
                if (i == 1)
                    Jzvd.releaseAllVideos();
                if (i == 1) {
                    changeTabSelect(viewpagertab.getTabAt(1));
                    changeTabNormal(viewpagertab.getTabAt(0));
                } else {
                    changeTabSelect(viewpagertab.getTabAt(0));
                    changeTabNormal(viewpagertab.getTabAt(1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), SearchActivity.class);
                startActivity(it);
            }
        });
        return view;
    }

    /**
     * Animates scaleX from 1.0 to 1.4 over 200 ms, and the update listener copies each value to
     * scaleX and scaleY so the title grows evenly. Each run starts from 1.0, so a title already at
     * 1.4 first drops back to 1.0.
     */
    private void changeTabSelect(final View v) {
        //选中状态修改为放大的字体
        float newScal = 1.4f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, newScal);
        animator.setDuration(200);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = ((Float) (valueAnimator.getAnimatedValue()));
                v.setScaleX(value);
                v.setScaleY(value);
            }
        });
    }

    /**
     * Same animation towards 0.9, so on each page change the selected title goes from 1.0 to 1.4
     * while the other goes from 1.0 to 0.9.
     */
    private void changeTabNormal(final View v) {
        //未选中状态的字体缩小
        float newScal = 0.9f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, newScal);
        animator.setDuration(200);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = ((Float) (valueAnimator.getAnimatedValue()));
                v.setScaleX(value);
                v.setScaleY(value);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
