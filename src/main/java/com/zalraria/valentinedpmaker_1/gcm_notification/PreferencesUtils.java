/*
 * A thin wrapper over one private SharedPreferences file named after the package. getInstance
 * makes a new wrapper on each call, but every wrapper reads and writes the same file, so a value
 * set through one is seen by all the others.
 */
package com.zalraria.valentinedpmaker_1.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's SharedPreferences.
 */
public class PreferencesUtils {
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context);
    }

    /** A key never set reads as empty. */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // commit() saves synchronously on the calling thread before returning.
        preferences.edit().putString(key, value).commit();
    }
}
