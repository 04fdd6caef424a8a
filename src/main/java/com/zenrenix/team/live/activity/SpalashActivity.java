/*
 * Shows a splash image for four seconds, then opens either the first-run guide or the main screen
 * and finishes itself. initView reads the isFirstIn flag, which is true when the key is absent.
 * onStart schedules message 0, and handler performs the navigation when it arrives. Tapping jump
 * cancels that message and takes the same branch at once, and Back cancels it so no screen opens
 * after the user leaves. The guide branch sets isFirstIn to false through editor.
 */
package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;

public class SpalashActivity extends BaseActivity {

    /**
     * The delay in milliseconds before the automatic navigation.
     */
    private static final int sleepTime = 4000;
    private LinearLayout rootLayout;
    private SharedPreferences sp;
    private boolean isFirstIn;

    @BindView(R.id.spash)
    ImageView spash;
    @BindView(R.id.jump)
    TextView jump;

    // opens the guide on first launch, the main screen otherwise
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (isFirstIn) {
                startActivity(new Intent(SpalashActivity.this, FirstOpenActivity.class));
                editor.putBoolean("isFirstIn", false);
                editor.commit();
            } else {
                startActivity(new Intent(SpalashActivity.this, MainActivity.class));
            }
            finish();
            return false;
        }
    });

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_spalash);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        isFirstIn = sp.getBoolean("isFirstIn", true);
    }

    @Override
    protected void initData() {
        rootLayout = findViewById(R.id.splash_root);
    }

    @Override
    protected void registerListener() {
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending message is removed first; otherwise it would still fire later and
                // start a second screen after this one.
                handler.removeMessages(0);
                if (isFirstIn) {
                    startActivity(new Intent(SpalashActivity.this, FirstOpenActivity.class));
                    editor.putBoolean("isFirstIn", false);
                    editor.commit();
                } else {
                    startActivity(new Intent(SpalashActivity.this, MainActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancelling here keeps the delayed message from opening a screen after the splash has
        // been left.
        handler.removeMessages(0);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing before scheduling keeps a repeated onStart (for example after onStop) from
        // queuing two messages, and the four-second wait starts again each time.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, sleepTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }
}
