package com.zenrenix.team.live.pop;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress popup of a video save; the saving screen fills progress and jindu and dismisses pw.
 */
public class LoadingPop {
    public static PopupWindow pw;
    public static ProgressBar progress;
    public static TextView jindu;

    public static void showPhoto(Activity activity) {
        DownLoadPop pop = new DownLoadPop();
        pop.show(activity, "正在保存");
        pw = pop.pw;
        progress = pop.progress;
        jindu = pop.jindu;
    }
}
