// Stand-in for the maker's key-value storage: the app's SharedPreferences (set up by ELLEFEN.init).
package io.ellefen.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class HPSStorage {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("hps_storage", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    /** -1 when absent. */
    public static long getLong(String key) {
        return prefs.getLong(key, -1);
    }

    public static void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void saveInteger(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void saveLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
