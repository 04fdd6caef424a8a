/*
 * showPhoto builds the progress popup through show, names the target file from the video's title
 * or id, and starts a FileDownloader task whose listener updates the bar and label, then closes
 * the popup and toasts on completion or error. pw, progress and jindu are fields set by show and
 * read by the listener, so show must run before the task starts. Each call replaces those fields,
 * while popup keeps this call's own window. A completed file is announced to the media scanner.
 */
package com.zenrenix.team.live.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenrenix.team.live.bean.VideoListDao;
import com.zenrenix.team.live.utils.ToastUtils;

import java.io.File;

/**
 * Downloads a video to external storage (live/&lt;title&gt;.mp4) and shows the progress in a popup
 * in the middle of the screen until it completes or fails.
 */
public class DownLoadPop {
    PopupWindow pw;
    ProgressBar progress;
    TextView jindu;

    public void showPhoto(final Activity activity, VideoListDao.VideoData.VideoList list) {
        show(activity, "正在下载");
        // Captures this call's window; the pw field is replaced if showPhoto runs again.
        final PopupWindow popup = pw;
        // A slash in the title would make a subdirectory, so it becomes an underscore: "a/b" saves
        // as "a_b.mp4"; an empty title falls back to the video id.
        String name = TextUtils.isEmpty(list.title) ? list.id : list.title.replace('/', '_');
        final String path = Environment.getExternalStorageDirectory() + "/live/" + name + ".mp4";
        FileDownloader.getImpl().create(list.url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Multiplies as long to avoid int overflow with big files; 512 of 2048 bytes gives
                // 25, and an unknown total (zero or less) shows 0.
                int percent = totalBytes > 0 ? (int) (100L * soFarBytes / totalBytes) : 0;
                progress.setProgress(percent);
                jindu.setText(percent + "%");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                pw.dismiss();
                // The toast shows the full path, so the user knows where the file went.
                ToastUtils.showSucessToast("保存成功至" + path);
                // Lets the gallery list the new file.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // On failure the popup closes and a failure toast appears; nothing is retried.
                pw.dismiss();
                ToastUtils.showFailedToast("下载失败");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // FileDownloader calls warn when an identical task is already pending or running;
                // neither completed nor error follows for this call, so the popup is closed here.
                popup.dismiss();
            }
        }).start();
    }

    /**
     * Builds the progress popup (title, bar 0-100, percent label) and shows it centred.
     */
    void show(Activity activity, String title) {
        // Converts dp to pixels: at density 2.0, 20 dp padding is 40 px and the 200 dp bar is 400
        // px wide.
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // ARGB colour, a mostly opaque black behind the white texts.
        layout.setBackgroundColor(0xcc000000);
        TextView titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(title);
        layout.addView(titleView);
        // The horizontal style gives a determinate bar; max 100 matches the percent from progress.
        progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        layout.addView(progress, new LinearLayout.LayoutParams((int) (200 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        jindu = new TextView(activity);
        jindu.setTextColor(Color.WHITE);
        jindu.setText("0%");
        layout.addView(jindu);
        // Sized to its content; each call makes a new window and overwrites the field.
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the decor view so it is centred over the whole activity window.
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
