/*
 * Offers the Back key to the activity's fragments, newest first, and stops at the first one that
 * is visible, has its user-visible hint set, implements FragmentBackHandler and reports the key
 * consumed.
 */
package com.garmefen.maker.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garmefen.maker.interfaces.FragmentBackHandler;

import java.util.List;

/**
 * 把返回键先交给当前可见的、实现了FragmentBackHandler的Fragment处理
 */
public class BackHandlerHelper {

    /**
     * @return true 表示某个Fragment已处理返回键
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walking from the end asks the most recently added fragment first; null entries fail the
        // instanceof test and are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof FragmentBackHandler && fragment.isVisible() && fragment.getUserVisibleHint()
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
