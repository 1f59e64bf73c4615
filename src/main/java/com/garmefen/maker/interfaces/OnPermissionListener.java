/*
 * Reports a permission request's outcome: granted, or lists of denied and permanently denied
 * permissions.
 */
package com.garmefen.maker.interfaces;

import java.util.List;

/**
 * Describe: 权限回调
 */

public interface OnPermissionListener {
    void onGranted();//已有权限

    void onDenied(List<String> deniedList,List<String> foreverDeniedList);//请求权限失败
}
