/*
 * Wraps one SharedPreferences file named UserDefaults, reached through a static Context.
 * setContext must store that Context before standard() is called. Every standard() call builds a
 * new wrapper over the same file.
 */
package com.brinoto.nonalcoholicdrinkrecipes.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class UserDefaults {

    private static Context context;

    private final SharedPreferences preferences;

    private UserDefaults(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void setContext(Context context) {
        UserDefaults.context = context;
    }

    public static UserDefaults standard() {
        return new UserDefaults(context.getSharedPreferences("UserDefaults", Context.MODE_PRIVATE));
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
