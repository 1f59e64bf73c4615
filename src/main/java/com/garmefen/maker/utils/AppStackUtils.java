/*
 * Single shared registry of open activities, filled by callers through getMapActivity. Since it is
 * a LinkedHashMap, putting an existing key again replaces the activity but keeps the key's
 * original position, so getContext returns the activity whose key was first added last, not the
 * one most recently put again.
 */
package com.garmefen.maker.utils;

import android.app.Activity;

import com.garmefen.maker.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打开中的Activity登记表：键为类的简单名，按打开顺序保存
 */
public class AppStackUtils {

    /**
     * Created once, when the class is loaded.
     */
    private static final AppStackUtils instance = new AppStackUtils();

    private final LinkedHashMap<String, BaseActivity> mapActivity = new LinkedHashMap<>();

    private AppStackUtils() {
    }

    public static AppStackUtils getInstance() {
        return instance;
    }

    /**
     * 实际为LinkedHashMap（按打开顺序）
     */
    public Map<String, BaseActivity> getMapActivity() {
        return mapActivity;
    }

    /**
     * 最近打开的Activity，没有时为null
     */
    public Activity getContext() {
        Activity last = null;
        // Walks to the end because this map has no direct lookup for its last entry; for example,
        // with A then B registered, it returns B, and with an empty map it returns null.
        for (Activity activity : mapActivity.values()) {
            last = activity;
        }
        return last;
    }

    /**
     * 关闭所有登记的Activity
     */
    public void finishStackAllActivity() {
        // Iterates over a copy, so removals triggered while activities finish do not disturb the
        // loop; the map is emptied afterwards.
        for (Activity activity : new ArrayList<>(mapActivity.values())) {
            activity.finish();
        }
        mapActivity.clear();
    }
}
