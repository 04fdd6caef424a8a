/*
 * Shows the first-launch welcome layout and, when its start button is tapped, opens MainActivity
 * and closes itself, so the welcome is never seen again in this task.
 */
package com.zenrenix.team.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;

/**
 * Welcome shown once, on the first launch; its button opens the main screen.
 */
public class FirstOpenActivity extends BaseActivity {

    /**
     * Found in initView; registerListener dereferences it, so initView must have run first.
     */
    TextView start;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_firstopen);
    }

    @Override
    protected void initView() {
        start = findViewById(R.id.start);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void registerListener() {
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstOpenActivity.this, MainActivity.class));
                // Finishing removes the welcome from the back stack, so Back on the main screen
                // leaves the app instead of returning here.
                finish();
            }
        });
    }
}
