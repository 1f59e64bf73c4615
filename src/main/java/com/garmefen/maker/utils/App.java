/*
 * Static helpers around app packages: this app's package name, version code and version name,
 * whether another package is installed, and launching a named activity of another app. The two
 * version getters share getPackageInfo, which turns a failed lookup into null so that each getter
 * can fall back to its default.
 */
package com.garmefen.maker.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用包信息相关
 */
public class App {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 读取失败时返回0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * 读取失败时返回空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A PackageInfo whose versionName is null also yields the empty string.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask for basic info only. The result is discarded because only the
            // presence or absence of NameNotFoundException matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开其他应用的指定页面
     */
    public static void openApp(Context context, String packageName, String className, Bundle bundle) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity; without it, such a start throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the component does not exist or cannot be started, startActivity throws, and nothing
        // here catches it.
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
