/*
 * Bottom menu popup with buttons that start VideoRecordActivity or ReleaseTopicActivity, plus a
 * cancel button, all built with the static helpers of ShareWindowDetails. init must run before
 * showMoreWindow, because init creates sheet and the entrance animation needs it. A click
 * dismisses the popup and then starts the activity class held in the tapped view's tag.
 */
package com.zenrenix.team.live.pop;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenrenix.team.live.activity.ReleaseTopicActivity;
import com.zenrenix.team.live.activity.VideoRecordActivity;

/**
 * The publish menu of the "+" button: shoot a video or post a topic.
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {
    private Handler mHandler = new Handler();
    Activity mContext;
    LinearLayout sheet;

    public MoreWindow(Activity context) {
        mContext = context;
    }

    public void init() {
        sheet = ShareWindowDetails.sheet(this, mContext);
        LinearLayout row = ShareWindowDetails.row(sheet);
        ShareWindowDetails.item(row, "拍视频", VideoRecordActivity.class, this);
        ShareWindowDetails.item(row, "发话题", ReleaseTopicActivity.class, this);
        ShareWindowDetails.item(sheet, "取消", null, this);
    }

    public void showMoreWindow(View anchor) {
        ShareWindowDetails.showAnimation(mHandler, sheet);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The cancel button's tag is null, so tapping it only dismisses the popup.
        if (v.getTag() != null) {
            mContext.startActivity(new Intent(mContext, (Class<?>) v.getTag()));
        }
    }
}
