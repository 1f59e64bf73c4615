// Stand-in for the Tray library (net.grandcentrix.tray): the members the app calls.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 整个应用共用的键值存储，保存在 SharedPreferences 中，重启后仍在。值一律以字符串保存，读取时按所需类型转换，
 * 键不存在或无法转换时返回给出的默认值。
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Values sit in one SharedPreferences file here, and each put returns true; Tray keeps
        // them in a ContentProvider database so that other processes read the same values.
        preferences = context.getApplicationContext().getSharedPreferences("tray", Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return true;
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(preferences.getString(key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(preferences.getString(key, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = preferences.getString(key, null);
        return "true".equals(value) || (!"false".equals(value) && defaultValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean remove(String key) {
        preferences.edit().remove(key).apply();
        return true;
    }

    public boolean clear() {
        preferences.edit().clear().apply();
        return true;
    }
}
