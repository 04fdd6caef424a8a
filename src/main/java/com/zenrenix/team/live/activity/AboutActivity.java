/*
 * Shows the app name and the installed version name under a fixed title, with the toolbar's
 * navigation icon acting as back.
 */
package com.zenrenix.team.live.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;

/**
 * About page: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    Toolbar toolbar;
    TextView version;

    /**
     * The about screen takes no intent data.
     */
    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        // initData writes into version, so this lookup has to run before initData.
        toolbar = findViewById(R.id.toolbar);
        version = findViewById(R.id.version);
        ((TextView) findViewById(R.id.title)).setText("关于");
    }

    @Override
    protected void initData() {
        try {
            // versionName comes from the installed package's manifest. The label reads as the app
            // name, a space, then that version.
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.app_name) + " " + name);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the label falls back to the app name alone.
            version.setText(R.string.app_name);
        }
    }

    @Override
    protected void registerListener() {
        // The navigation icon acts like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
