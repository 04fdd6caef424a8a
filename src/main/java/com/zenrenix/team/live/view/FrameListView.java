/*
 * A worker thread uses MediaMetadataRetriever to read ten frames at evenly spaced times. The
 * frames are appended as 50 dp ImageViews to a padded LinearLayout. A generation counter is bumped
 * by each setVideoPath call, and frames from an older path are dropped both in the worker loop and
 * in the posted main-thread step. The duration is set along with the first accepted frame, and
 * until then scrolling reports nothing. The cursor is a white line drawn over the frames at the
 * view's horizontal centre.
 */
package com.zenrenix.team.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of frames of a video with a cursor in the middle. Scrolling the strip reports
 * the video time under the cursor to the listener.
 */
public class FrameListView extends HorizontalScrollView {
    private static final int FRAME_COUNT = 10;

    public interface OnVideoFrameScrollListener {
        /**
         * @param time video time under the cursor, in ms
         */
        void onVideoFrameScrollChanged(long time);
    }

    private final LinearLayout mFrames;
    private final Paint mCursorPaint = new Paint();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mFrameWidth;
    private volatile long mDurationMs;
    /**
     * It is incremented on the main thread by each setVideoPath call and read by the worker
     * thread, hence volatile. A mismatch means a newer path has taken over.
     */
    private volatile int mGeneration;
    private OnVideoFrameScrollListener mListener;

    public FrameListView(Context context) {
        this(context, null);
    }

    public FrameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Each frame is 50 dp wide, so the ten frames span 500 dp of scroll.
        mFrameWidth = (int) (50 * density);
        mCursorPaint.setColor(Color.WHITE);
        mCursorPaint.setStrokeWidth(3 * density);
        setHorizontalScrollBarEnabled(false);
        mFrames = new LinearLayout(context);
        addView(mFrames, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnVideoFrameScrollListener(OnVideoFrameScrollListener listener) {
        mListener = listener;
    }

    /**
     * Reads the frames on a worker thread and adds them to the strip as they come.
     */
    public void setVideoPath(final String path) {
        mFrames.removeAllViews();
        // Pre-increment makes this call's captured value the newest, which invalidates any earlier
        // worker.
        final int generation = ++mGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    // The duration metadata is in ms. A missing value makes parseLong throw, the
                    // catch below handles it, and the strip stays empty.
                    final long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    for (int i = 0; i < FRAME_COUNT; i++) {
                        if (generation != mGeneration) {
                            break;
                        }
                        // getFrameAtTime takes microseconds, hence the multiplication by 1000. For
                        // a 20000 ms video, frame i is taken at 2,000,000*i µs, from 0 s to 18 s,
                        // at the nearest sync frame.
                        final Bitmap frame = retriever.getFrameAtTime(duration * 1000 * i / FRAME_COUNT,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // A View.post made while the strip is being attached can be lost.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The generation is checked again here because setVideoPath can
                                // run between the post and this step.
                                if (generation != mGeneration) {
                                    return;
                                }
                                mDurationMs = duration;
                                ImageView iv = new ImageView(getContext());
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                iv.setImageBitmap(frame);
                                mFrames.addView(iv, new LinearLayout.LayoutParams(mFrameWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The retriever is released in finally, so it is freed after an error or
                        // an early break as well.
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half a width of padding on each side lets the first and the last frame reach the cursor.
        mFrames.setPadding(w / 2, 0, w / 2, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null && mDurationMs > 0) {
            // The padding is half the view's width, so at scroll 0 the first frame's left edge
            // sits under the cursor and l maps linearly to time. With a 20000 ms video and 150 px
            // frames, l = 750 gives 20000*750/1500 = 10000 ms. min caps the result at the
            // duration.
            long time = mDurationMs * l / (FRAME_COUNT * mFrameWidth);
            mListener.onVideoFrameScrollChanged(Math.min(time, mDurationMs));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The line is drawn after the children in content coordinates, so adding getScrollX keeps
        // it at the view's centre while the strip scrolls.
        float x = getScrollX() + getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), mCursorPaint);
    }
}
