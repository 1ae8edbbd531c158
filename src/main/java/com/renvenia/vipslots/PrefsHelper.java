/*
 * Reads and writes strings and a launch count in the private "appStore" shared prefs through one
 * editor made at construction; each write commits at once, and a missing key reads as null, a
 * missing count as 0.
 */
package com.renvenia.vipslots;

import android.content.Context;
import android.content.SharedPreferences;

//Keeps the launch values (url, referrer, launch count...) in the app's shared prefs
class PrefsHelper {

    private SharedPreferences settings;
    SharedPreferences.Editor editor;

    PrefsHelper(Context context) {
        settings = context.getSharedPreferences("appStore", Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    String get(String key) {
        return settings.getString(key, null);
    }

    void put(String key, String value) {
        editor.putString(key, value).commit();
    }

    int getLaunchCount() {
        return settings.getInt("launch_count", 0);
    }

    void setLaunchCount(int count) {
        editor.putInt("launch_count", count).commit();
    }
}
