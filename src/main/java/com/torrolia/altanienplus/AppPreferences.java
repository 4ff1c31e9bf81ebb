/*
 * Wraps the private "altanien_plus" SharedPreferences file with a string getter and setter.
 */
package com.torrolia.altanienplus;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("altanien_plus", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the caller waits until the value is stored; its boolean
        // result is ignored.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }
}
