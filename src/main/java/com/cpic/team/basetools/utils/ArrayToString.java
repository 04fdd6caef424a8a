/*
 * Joins the items' string forms with commas, with no spaces and no brackets.
 */
package com.cpic.team.basetools.utils;

import java.util.List;

/**
 * Joins list items with commas.
 */
public class ArrayToString {

    public static String listToString(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object item : list) {
            // A comma goes in only once something has been written, so an empty list gives "" and
            // [1, 2] gives "1,2".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String listToString2(List<String> list) {
        return listToString(list);
    }
}
