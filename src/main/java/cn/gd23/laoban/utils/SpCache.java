/*
 * Gives static access to one SharedPreferences file. init must run before any getter or setter,
 * since they all use sp, which is null until then. Writes use commit, so a value can be read back
 * as soon as putString returns.
 */
package cn.gd23.laoban.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings and login data, in the SharedPreferences named "init".
 */
public class SpCache {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("init", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public static String getToken() {
        // Returns an empty string, not null, when no token was saved, so callers that send it as a
        // header always have a value.
        return sp.getString("token", "");
    }
}
