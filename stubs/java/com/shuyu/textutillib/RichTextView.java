// Stand-in for the textutillib @-mention library (com.shuyu.textutillib): a TextView with tappable @name mentions.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.model.UserModel;

import java.util.List;

public class RichTextView extends TextView {
    private int atColor = Color.BLUE;
    private SpanAtUserCallBack callBack;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAtColor(int color) {
        atColor = color;
    }

    public void setSpanAtUserCallBackListener(SpanAtUserCallBack callBack) {
        this.callBack = callBack;
    }

    /** Shows text with every "@name" of the given users coloured and tappable; topics are not marked. */
    public void setRichText(String text, List<UserModel> users, List<?> topics) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        if (users != null) {
            for (final UserModel user : users) {
                String at = "@" + user.getUser_name();
                for (int i = sb.toString().indexOf(at); i >= 0; i = sb.toString().indexOf(at, i + at.length())) {
                    if (sb.getSpans(i, i + at.length(), ClickableSpan.class).length > 0) {
                        continue;
                    }
                    sb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (callBack != null) {
                                callBack.onClick(widget, user);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(atColor);
                        }
                    }, i, i + at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setText(sb);
    }

    /** Touches on a mention are taken here; others go on to the parent (e.g. a list row). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getText() instanceof Spanned && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
            if (spans.length > 0) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    spans[0].onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
