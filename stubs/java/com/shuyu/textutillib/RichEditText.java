// Stand-in for the textutillib @-mention library (com.shuyu.textutillib): an EditText holding @name mentions.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Typing "@" (or "#") calls the jump listener. resolveAtResult inserts "@name " as one coloured
 * mention; editing into a mention deletes all of it and drops its user from the user list.
 */
public class RichEditText extends EditText {
    private List<UserModel> users = new ArrayList<>();
    private int atColor = Color.BLUE;
    private OnEditTextUtilJumpListener jumpListener;
    private final List<AtSpan> touched = new ArrayList<>();

    private static class AtSpan extends ForegroundColorSpan {
        final UserModel user;

        AtSpan(int color, UserModel user) {
            super(color);
            this.user = user;
        }
    }

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count > 0 && s instanceof Spanned) {
                    for (AtSpan span : ((Spanned) s).getSpans(start, start + count, AtSpan.class)) {
                        Spanned text = (Spanned) s;
                        if (text.getSpanStart(span) < start + count && text.getSpanEnd(span) > start) {
                            touched.add(span);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && jumpListener != null && s.charAt(start) == '@') {
                    jumpListener.notifyAt();
                } else if (count == 1 && jumpListener != null && s.charAt(start) == '#') {
                    jumpListener.notifyTopic();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                while (!touched.isEmpty()) {
                    AtSpan span = touched.remove(0);
                    users.remove(span.user);
                    int from = s.getSpanStart(span), to = s.getSpanEnd(span);
                    s.removeSpan(span);
                    if (from >= 0 && to > from) {
                        s.delete(from, to);
                    }
                }
            }
        });
    }

    void setup(List<UserModel> users, int atColor, OnEditTextUtilJumpListener jumpListener) {
        this.users = users;
        this.atColor = atColor;
        this.jumpListener = jumpListener;
    }

    /** Inserts "@name " at the cursor, taking over an "@" typed just before it, and keeps the user. */
    public void resolveAtResult(UserModel user) {
        Editable text = getText();
        int end = Math.max(getSelectionStart(), 0);
        int start = end > 0 && text.charAt(end - 1) == '@' ? end - 1 : end;
        String at = "@" + user.getUser_name();
        text.replace(start, end, at + " ");
        text.setSpan(new AtSpan(atColor, user), start, start + at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!users.contains(user)) {
            users.add(user);
        }
    }

    /** The content as plain text, mentions included as "@name". */
    public String getRealText() {
        return getText().toString();
    }
}
