/*
 * Reads the "title" and "url" extras, shows the title in the toolbar, enables JavaScript and then
 * loads the url in the embedded WebView. The toolbar's navigation button acts as Back.
 * WebHotActivity reuses the fields and adds a share button.
 */
package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;

/**
 * Plain web page: the toolbar shows the "title" extra and the page loads the "url" extra.
 */
public class WebActivity extends BaseActivity {

    Toolbar toolbar;
    TextView title;
    WebView webView;
    /**
     * Kept in fields because WebHotActivity also reads them when sharing.
     */
    String titleText;
    String url;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        titleText = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        webView = findViewById(R.id.webview);
        title.setText(titleText);
        // The loaded pages may depend on scripts, which a WebView leaves off unless enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView rather than in an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Runs after initView, which must already have found webView.
        webView.loadUrl(url);
    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
