package com.renrimex.Common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's default SharedPreferences: set() stages a value, commit() saves what is staged. */
public class Preferences {
    SharedPreferences.Editor editor;

    public Preferences(Context context) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    public void set(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        editor.commit();
    }
}
