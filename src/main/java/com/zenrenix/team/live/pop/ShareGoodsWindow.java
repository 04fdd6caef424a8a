/*
 * Builds and shows a bottom share sheet that sends one web page to WEIXIN, WEIXIN_CIRCLE, QZONE or
 * QQ through ShareAction; init builds that page from a URL, title and description, with a bundled
 * icon as thumbnail. init must run before a share button is clicked, because each button hands the
 * web field that init fills to the share call. showMoreWindow inflates a fresh layout on every
 * call, wires the buttons, posts a staggered slide-in of the children on mHandler and shows the
 * popup at the bottom of the anchor's window. Every button closes the popup, and the four platform
 * buttons also start a share that reports to a listener which does nothing.
 */
package com.zenrenix.team.live.pop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrenix.team.live.R;
import com.zenrenix.team.live.utils.KickBackAnimator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

public class ShareGoodsWindow extends PopupWindow {
    private String TAG = ShareGoodsWindow.class.getSimpleName();

    private int statusBarHeight;
    private int mWidth;//屏幕宽
    private int mHeight;//屏幕高
    /**
     * Only read by destroy, which recycles it when it is non-null.
     */
    private Bitmap mBitmap = null;
    private Bitmap overlay = null;
    /**
     * Bound to the looper of the thread that constructs the window, so the window must be built on
     * a thread that has one, normally the UI thread; the slide-in and slide-out steps are posted
     * here.
     */
    private Handler mHandler = new Handler();
    Activity mContext;
    //分享相关
    UMWeb web;
    UMVideo video;
    TextView wechat;
    TextView circle;
    TextView qqzone;
    TextView tv;
    TextView qq;
    TextView cancel;

    /**
     * Stores the activity only; sizes and share content come later from init, and the views from
     * showMoreWindow.
     */
    public ShareGoodsWindow(Activity context) {
        mContext = context;

    }


    /**
     * Sizes the popup to the full screen width and a match-parent height, and builds the page
     * object that every share button sends.
     */
    public void init(String shareUrl,String title,String content) {
        //获取状态栏高度
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top edge of the decor view's visible frame is taken as the status bar height, since
        // the visible area starts below the bar.
        statusBarHeight = frame.top;
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕宽高
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Width is the display's pixel width from the metrics filled just above, for example 1080
        // on a 1080x1920 display.
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);


        web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setDescription(content);//描述
        // The thumbnail is a bundled image resource, so it is the same whatever arguments are
        // passed.
        web.setThumb(new UMImage(mContext, R.mipmap.share_icon));
    }

    /**
     * The anchor only supplies the window to attach to, and the popup sits at its bottom with no
     * offset. showAnimation is called before showAtLocation, but its posted steps run on a later
     * pass of the message loop, after the popup is on screen. Setting a background drawable
     * together with outside-touchable and focusable lets a tap outside the popup or the back key
     * close it.
     */
    public void showMoreWindow(final View anchor) {
        // 初始化
        final LinearLayout ll_popup = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_showsharetuiguang, null);
        // Each call inflates a new layout and replaces the content view, so the button fields
        // always point at the latest sheet.
        setContentView(ll_popup);
        wechat = ll_popup.findViewById(R.id.wechat);
        circle = ll_popup.findViewById(R.id.circle);
        qqzone = ll_popup.findViewById(R.id.qqzone);
        tv = ll_popup.findViewById(R.id.tv);
        qq = ll_popup.findViewById(R.id.qq);
        cancel = ll_popup.findViewById(R.id.cancel);

        wechat.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, then the page goes to WEIXIN with the shared listener;
                // the isShowing check skips dismiss when the popup is already closed.
                if (isShowing()) {
                    ShareGoodsWindow.this.dismiss();
                }
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();

            }
        });

        circle.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    ShareGoodsWindow.this.dismiss();
                }
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
            }
        });

        qqzone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowing()) {
                    ShareGoodsWindow.this.dismiss();
                }
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .share();

            }
        });

        // Unlike the other share buttons, this one starts the QQ share before it dismisses the
        // popup.
        qq.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();

                if (isShowing()) {
                    ShareGoodsWindow.this.dismiss();
                }
            }
        });

        // The tv and cancel buttons only close the popup and share nothing.
        tv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    ShareGoodsWindow.this.dismiss();
                }
            }
        });

        cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowing()) {
                    ShareGoodsWindow.this.dismiss();
                }
            }
        });

        //加动画
        showAnimation(ll_popup);

        //设置弹窗样式
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_pop));
        //外部是否可点
        setOutsideTouchable(true);
        //可获取焦点
        setFocusable(true);
        //显示弹窗
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * All four callbacks are empty, so the start, success, failure or cancel of a share has no
     * effect in this class.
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
     * @param vg 显示pop的父view
     */
    private void showAnimation(ViewGroup vg) {
        //让除关闭按钮外的子view不显示
        for (int m = 0; m < vg.getChildCount(); m++) {
            // The first pass hides every child except img_close, so no child shows at its resting
            // place before its own slide-in starts.
            View viewincontainer = vg.getChildAt(m);

            if (viewincontainer.getId() == R.id.img_close){
                continue;
            }
            viewincontainer.setVisibility(View.INVISIBLE);
        }
        //为控件都自上而下添加动画效果，每个控件延迟50ms
        for (int m = 0; m < vg.getChildCount(); m++) {
            final View viewincontainer = vg.getChildAt(m);

            if (viewincontainer.getId() == R.id.img_close){
                continue;
            }
            // The delay uses the child's index in the layout, with a skipped img_close still
            // counted: children 0, 1 and 3 around a close button at index 2 start after 0, 50 and
            // 150 ms.
            final int finalM = m;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewincontainer.setVisibility(View.VISIBLE);
                    // Each child is made visible and slides from 600 px below its place to 0 over
                    // 300 ms, with KickBackAnimator as the evaluator and its own duration set to
                    // 150.
                    ValueAnimator animator = ObjectAnimator.ofFloat(viewincontainer, "translationY", 600f, 0f);
                    animator.setDuration(300);
                    final KickBackAnimator evaluator = new KickBackAnimator();
                    evaluator.setDuration(150);
                    animator.setEvaluator(evaluator);
                    animator.start();
                }
            }, finalM * 50);
        }
    }

    /**
     * @param vg pop消失的父view
     */
    private void closeAnimation(final ViewGroup vg) {
        //自底而上往底部消失
        for (int i = 0; i < vg.getChildCount(); i++) {
            // Delays run in reverse so the last child moves first: with 4 children, indexes 3, 2,
            // 1 and 0 start after 0, 30, 60 and 90 ms.
            final View child = vg.getChildAt(i);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each child slides from its place to 600 px down over 200 ms, with
                    // KickBackAnimator as the evaluator and its duration set to 100.
                    ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 0f, 600f);
                    animator.setDuration(200);
                    final KickBackAnimator evaluator = new KickBackAnimator();
                    evaluator.setDuration(100);
                    animator.setEvaluator(evaluator);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // When any child's slide ends, that child is hidden and the whole
                            // popup is dismissed, so the child that finishes first, the last one,
                            // closes the sheet.
                            child.setVisibility(View.INVISIBLE);
                            ShareGoodsWindow.this.dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }, (vg.getChildCount() - i - 1) * 30);

            // For the cancel child, an extra dismiss is posted one step later plus 80 ms: if
            // cancel is the last of 4 children, that is (4-3)*30+80 = 110 ms.
            if (child.getId() == R.id.cancel) {
                //cancel文字动画持续到弹框消失
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareGoodsWindow.this.dismiss();
                    }
                }, (vg.getChildCount() - i) * 30 + 80);
            }
        }
    }

    /**
     * @descripton 回收bitmap，释放资源
     **/
    public void destroy() {
        // Each bitmap is recycled and its field cleared, so a second destroy call skips it; a
        // garbage collection is requested after each one.
        if (overlay != null) {
            overlay.recycle();
            overlay = null;
            System.gc();
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    }

}
