/*
 * A screen with one switch that turns push delivery on or off and remembers the choice. initData
 * reads the flag saved under "jpush", which defaults to on, and sets the switch without firing its
 * listener. The listener added in registerListener then calls JPushInterface to resume or stop
 * push and writes the new value back under the same key.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;

public class TuiSongActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sbtn1)
    SwitchButton sbtn1;
    /**
     * A snapshot of the stored flag, taken in initData; the switch listener does not update it.
     */
    boolean jpush_on;
    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_tuisong);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // With no saved value, push counts as on.
        jpush_on = sp.getBoolean("jpush", true);
        if (jpush_on){
            // setCheckedNoEvent keeps the change listener from firing, so restoring the saved
            // state does not call resumePush or stopPush.
            sbtn1.setCheckedNoEvent(true);
        }else {
            sbtn1.setCheckedNoEvent(false);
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

        sbtn1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){//开启推送
                    JPushInterface.resumePush(TuiSongActivity.this);
                }else{//关闭推送
                    JPushInterface.stopPush(TuiSongActivity.this);
                }

                // Saved after the JPush call. commit writes synchronously, so the next initData
                // reads this value.
                editor.putBoolean("jpush",b);
                editor.commit();
            }
        });
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
