/*
 * Stores strings and booleans in the default SharedPreferences through a context set once by init.
 */
package com.cpic.team.basetools.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes to the default SharedPreferences, the file the activities read through
 * PreferenceManager.getDefaultSharedPreferences.
 */
public class SharePreferenceUtils {
    private static Context context;

    public static void init(Context context) {
        // init must run before any commit method. The application context is kept because a static
        // field outlives any single activity.
        SharePreferenceUtils.context = context.getApplicationContext();
    }

    public static void commitString(String key, String value) {
        // commit writes to disk on the calling thread, and its success result is discarded.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void commitBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
