/*
 * Builds a coloured CharSequence by walking the text once and switching between outer and inner
 * colour at each separator character. Callers chain from, the optional setters and then format.
 */
package com.cpic.team.basetools.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours text: parts between the two separator characters get the inner colour, the rest the
 * outer colour. The separators are dropped from the result.
 */
public class ColorPhrase {
    private final CharSequence text;
    /**
     * Only the first two characters are read. The first opens an inner part and the second closes
     * it.
     */
    private String separator = "{}";
    private int innerColor;
    private int outerColor;

    private ColorPhrase(CharSequence text) {
        this.text = text;
    }

    public static ColorPhrase from(CharSequence text) {
        return new ColorPhrase(text);
    }

    public ColorPhrase withSeparator(String separator) {
        this.separator = separator;
        return this;
    }

    public ColorPhrase innerColor(int color) {
        innerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        outerColor = color;
        return this;
    }

    /**
     * Tracing "a{b}c" with the default separator: '{' closes "a" as outer, and from becomes 2. '}'
     * closes "b" as inner, and from becomes 4. The tail "c" is outer. While outside, only the
     * opening char is a separator, so a stray closing char stays in the text. An opening char with
     * no closing char leaves the rest in the inner colour. Colours that were never set stay 0.
     */
    public CharSequence format() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String s = text.toString();
        boolean inner = false;
        int from = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator.charAt(inner ? 1 : 0)) {
                append(sb, s.substring(from, i), inner ? innerColor : outerColor);
                inner = !inner;
                from = i + 1;
            }
        }
        append(sb, s.substring(from), inner ? innerColor : outerColor);
        return sb;
    }

    private static void append(SpannableStringBuilder sb, String part, int color) {
        // Adjacent separators such as "{}" produce an empty part, which adds neither text nor a
        // span.
        if (part.isEmpty()) {
            return;
        }
        int start = sb.length();
        sb.append(part);
        // With exclusive-exclusive flags, text appended later does not take on this part's colour.
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
