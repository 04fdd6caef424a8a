// Stand-in for BadgeView (q.rorbin.badgeview): a count badge drawn at the top-right corner of a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Hidden while the number is 0; a text size of 0 draws a plain dot. */
public class QBadgeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;
    private float textSize;
    private float padding;

    public QBadgeView(Context context) {
        super(context);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        setVisibility(GONE);
    }

    /** Puts the target and this badge together in a FrameLayout that takes the target's place. */
    public QBadgeView bindTarget(View view) {
        if (view == target) {
            return this;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeView(view);
            FrameLayout box = new FrameLayout(getContext());
            parent.addView(box, index, lp);
            box.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            box.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        target = view;
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        setVisibility(number == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        textSize = isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size;
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics()) : padding;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes no room of its own, so the box keeps the target's size.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative number is drawn here as its digits, such as "-5". The library's QBadgeView
        // shows a plain dot for any number below 0.
        String text = number > 99 ? "99+" : String.valueOf(number);
        paint.setTextSize(Math.max(textSize, 1));
        float radius = padding + (textSize > 0 ? Math.max(paint.measureText(text), textSize) / 2 : 0);
        float cx = getWidth() - radius;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, radius, radius, paint);
        if (textSize > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawText(text, cx, radius - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
