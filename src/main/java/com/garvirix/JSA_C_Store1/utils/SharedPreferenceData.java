package com.garvirix.JSA_C_Store1.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage for the app, all in one preferences file.
 */
public class SharedPreferenceData {
    private static final String PREF_NAME = "JSA_C_Store1";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key never saved.
     */
    public static String getPrefData(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void savePrefData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void savePrefData(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false for a key never saved.
     */
    public static boolean getBooleanPrefData(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }
}
