/*
 * Reads and writes typed values in the private preferences file "config". Every method opens it
 * through prefs, and each write is a single-key edit finished with apply.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's values kept in one SharedPreferences file.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return prefs(ctx).getString(key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right afterwards already sees the new value.
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static int getInt(Context ctx, String key, int defValue) {
        return prefs(ctx).getInt(key, defValue);
    }

    public static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static long getLong(Context ctx, String key, long defValue) {
        return prefs(ctx).getLong(key, defValue);
    }

    public static void putLong(Context ctx, String key, long value) {
        prefs(ctx).edit().putLong(key, value).apply();
    }

    public static void remove(Context ctx, String key) {
        // Removing a key that is absent leaves the file unchanged, and later gets return their
        // default.
        prefs(ctx).edit().remove(key).apply();
    }
}
