/*
 * Returns the text as a SpannableString with a foreground colour span over each keyword match.
 */
package com.zenrenix.team.live.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of a keyword in a text.
 */
public class wordUtil {

    public SpannableString matcherSearchTitle(Context context, int colorRes, String text, String keyword) {
        // Null text becomes empty, and a null or empty keyword returns the text with no colour.
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (keyword == null || keyword.isEmpty()) {
            return s;
        }
        int color = ContextCompat.getColor(context, colorRes);
        String str = s.toString();
        // Matching is case-sensitive and matches do not overlap, because each search resumes after
        // the previous match. In "aaa" with the keyword "aa", only index 0 is coloured.
        for (int i = str.indexOf(keyword); i >= 0; i = str.indexOf(keyword, i + keyword.length())) {
            s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
