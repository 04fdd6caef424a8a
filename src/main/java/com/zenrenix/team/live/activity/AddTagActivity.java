/*
 * Collects one non-blank line of text, posts it trimmed as a ChangeNameEvent, and closes. The
 * confirm button stays disabled while the field holds only whitespace.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.event.ChangeNameEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Enters an impression tag for another user and posts it back as a ChangeNameEvent, which the
 * viewed user's impression list turns into a new tag.
 */
public class AddTagActivity extends BaseActivity {

    TextView right;
    Toolbar toolbar;
    EditText et;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        // This reuses the activity_changesign layout, so the title and intro texts are overwritten
        // in initView.
        setContentView(R.layout.activity_changesign);
    }

    @Override
    protected void initView() {
        right = findViewById(R.id.right);
        toolbar = findViewById(R.id.toolbar);
        et = findViewById(R.id.et);
        ((TextView) findViewById(R.id.title)).setText("添加印象");
        ((TextView) findViewById(R.id.intro)).setText("为TA添加一个印象标签");
        // A tag is kept to one line.
        et.setSingleLine(true);
        // The button starts disabled because the field starts empty.
        right.setEnabled(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void registerListener() {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace alone does not count, so "  " keeps the button disabled.
                right.setEnabled(s.toString().trim().length() > 0);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name is filled. The event's type keeps its default, whereas the address
                // picker sets 3.
                ChangeNameEvent event = new ChangeNameEvent();
                event.name = et.getText().toString().trim();
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }
}
