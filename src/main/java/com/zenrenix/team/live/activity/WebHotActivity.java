/*
 * Uses its own layout with a share button; tapping it opens the goods share sheet for the page's
 * url, titled with the extra and described by the page's own title when loaded.
 */
package com.zenrenix.team.live.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.pop.ShareGoodsWindow;

/**
 * The goods page ("好物推荐"): the web page of WebActivity, whose share opens the goods share sheet
 * for its url.
 */
public class WebHotActivity extends WebActivity {

    @BindView(R.id.share)
    ImageView share;

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_webhot);
    }

    @Override
    protected void initView() {
        super.initView();
        // Binds the share view after super.initView, when loadXml has already set this class's
        // layout; registerListener needs share bound.
        ButterKnife.bind(this);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGoodsWindow window = new ShareGoodsWindow(WebHotActivity.this);
                // Before the page reports a title, getTitle is null, so the extra's title is used
                // for both texts.
                window.init(url, titleText, webView.getTitle() == null ? titleText : webView.getTitle());
                window.showMoreWindow(v);
            }
        });
    }
}
