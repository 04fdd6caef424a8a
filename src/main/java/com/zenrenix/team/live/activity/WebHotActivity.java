package com.zenrenix.team.live.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.pop.ShareGoodsWindow;

/**
 * The goods page ("好物推荐"): loads the "url" extra; share opens the goods share sheet for it.
 */
public class WebHotActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.share)
    ImageView share;
    private String titleText;
    private String url;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        titleText = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_webhot);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        title.setText(titleText);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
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
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGoodsWindow window = new ShareGoodsWindow(WebHotActivity.this);
                window.init(url, titleText, webView.getTitle() == null ? titleText : webView.getTitle());
                window.showMoreWindow(v);
            }
        });
    }
}
