/*
 * Builds the sheet again on each show from the static helpers sheet, row and item, which
 * MoreWindow also uses. Each button carries either a SHARE_MEDIA platform or a string action in
 * its tag, and onClick dispatches on that tag. init stores the video and builds the UMWeb link.
 * showMoreWindow reads data.uid, so it needs init to run first. Sharing goes through ShareAction
 * with a listener whose callbacks do nothing.
 */
package com.zenrenix.team.live.pop;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.event.DeleteItemEvent;
import com.zenrenix.team.live.event.HateVideoEvent;
import com.zenrenix.team.live.event.SaveVideoEvent;
import com.zenrenix.team.live.utils.KickBackAnimator;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom share sheet of a video: WeChat, Moments, QZone and QQ, then save the video, and either
 * delete it (the signed-in user's own video) or mark it not interesting. The three actions post
 * SaveVideoEvent, DeleteItemEvent and HateVideoEvent for the host screen. Call init first.
 */
public class ShareWindowDetails extends PopupWindow implements View.OnClickListener {
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the window, and it
     * runs the staggered entrance animation there.
     */
    private Handler mHandler = new Handler();
    Activity mContext;
    UMWeb web;
    VideoListDao.VideoData.VideoList data;

    public ShareWindowDetails(Activity context) {
        mContext = context;
    }

    /**
     * TextUtils.isEmpty treats a null cover like an empty one, so both fall back to the bundled
     * share_icon thumbnail.
     */
    public void init(VideoListDao.VideoData.VideoList listData) {
        data = listData;
        web = new UMWeb(listData.uri);
        web.setTitle(listData.title);
        web.setDescription(listData.description);
        web.setThumb(TextUtils.isEmpty(listData.cover) ? new UMImage(mContext, R.mipmap.share_icon)
                : new UMImage(mContext, listData.cover));
    }

    /**
     * The content is rebuilt on every call, so whether delete or not interested appears follows
     * the uid stored at show time.
     */
    public void showMoreWindow(View anchor) {
        LinearLayout sheet = sheet(this, mContext);
        LinearLayout platforms = row(sheet);
        item(platforms, "微信", SHARE_MEDIA.WEIXIN, this);
        item(platforms, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE, this);
        item(platforms, "QQ空间", SHARE_MEDIA.QZONE, this);
        item(platforms, "QQ", SHARE_MEDIA.QQ, this);
        LinearLayout actions = row(sheet);
        item(actions, "保存视频", "save", this);
        // The uid in the default preferences is compared with the video owner's uid. Equal means
        // the user's own video, so delete is offered. A null data.uid compares false.
        String uid = PreferenceManager.getDefaultSharedPreferences(mContext).getString("uid", "");
        if (uid.equals(data.uid)) {
            item(actions, "删除", "delete", this);
        } else {
            item(actions, "不感兴趣", "hate", this);
        }
        // Cancel goes on the panel itself rather than in a row, so it spans the full width. Its
        // null tag makes onClick only dismiss.
        item(sheet, "取消", null, this);
        // This runs before showAtLocation so every child is already invisible when the window
        // first draws.
        showAnimation(mHandler, sheet);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every button, cancel included, closes the sheet before its action
        // runs.
        dismiss();
        Object tag = v.getTag();
        // Platform buttons hold a SHARE_MEDIA tag and action buttons hold a string. The strings
        // are compared with equals on the literal, so a null tag matches nothing.
        if (tag instanceof SHARE_MEDIA) {
            new ShareAction(mContext).setPlatform((SHARE_MEDIA) tag)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else if ("save".equals(tag)) {
            // The three actions are only posted on EventBus's default bus with ids from data; the
            // sheet does no saving, deleting or hiding itself.
            SaveVideoEvent event = new SaveVideoEvent();
            event.id = data.id;
            event.list = data;
            EventBus.getDefault().post(event);
        } else if ("delete".equals(tag)) {
            DeleteItemEvent event = new DeleteItemEvent();
            event.id = data.id;
            EventBus.getDefault().post(event);
        } else if ("hate".equals(tag)) {
            HateVideoEvent event = new HateVideoEvent();
            event.videoId = data.id;
            event.releaseUserId = data.uid;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * All four callbacks are empty, so share start, success, error and cancel produce no feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Makes pw a full-screen window whose dimmed background closes it, with a white panel at the
     * bottom; returns the panel.
     */
    static LinearLayout sheet(final PopupWindow pw, Activity context) {
        // The root fills the window and its bottom gravity pushes the panel down. A click on the
        // root, outside the panel, dismisses pw.
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.BOTTOM);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // A clickable panel consumes taps that miss its buttons, so they never reach the root and
        // close the window.
        sheet.setClickable(true);
        root.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pw.setContentView(root);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus together with a background drawable lets the back key dismiss the popup.
        pw.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_pop));
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        return sheet;
    }

    /**
     * LinearLayout defaults to horizontal, so the returned row lays its items side by side.
     */
    static LinearLayout row(LinearLayout sheet) {
        LinearLayout row = new LinearLayout(sheet.getContext());
        sheet.addView(row);
        return row;
    }

    /**
     * Adds a text button to parent; in a row the buttons share the width.
     */
    static TextView item(LinearLayout parent, String text, Object tag, View.OnClickListener listener) {
        TextView tv = new TextView(parent.getContext());
        // This converts 16 dp to pixels; at density 3.0 it gives 48 px of padding above and below.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.DKGRAY);
        tv.setText(text);
        tv.setTag(tag);
        tv.setOnClickListener(listener);
        // Rows are horizontal and the panel is vertical. In a row, width 0 with weight 1 shares
        // the space equally, so four platform buttons get a quarter each. On the panel the button
        // spans the full width.
        boolean inRow = parent.getOrientation() == LinearLayout.HORIZONTAL;
        parent.addView(tv, new LinearLayout.LayoutParams(inRow ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, inRow ? 1 : 0));
        return tv;
    }

    /**
     * Slides the children of the panel up one after another, 50 ms apart.
     */
    static void showAnimation(Handler handler, ViewGroup sheet) {
        // Each child is a row or the cancel button, and child i starts after i*50 ms. With three
        // children the delays are 0, 50 and 100 ms.
        for (int i = 0; i < sheet.getChildCount(); i++) {
            final View child = sheet.getChildAt(i);
            child.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    // Each child slides from 600 px below its place up to 0 over 300 ms.
                    ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 600f, 0f);
                    animator.setDuration(300);
                    // KickBackAnimator's curve depends only on the fraction, because the duration
                    // cancels out, so 150 leaves the shape unchanged. The overshoot makes each
                    // child pass its place and settle back.
                    KickBackAnimator evaluator = new KickBackAnimator();
                    evaluator.setDuration(150);
                    animator.setEvaluator(evaluator);
                    animator.start();
                }
            }, i * 50);
        }
    }
}
