/*
 * A single boolean callback for back presses routed to a fragment.
 */
package com.garmefen.maker.interfaces;

/**
 * Describe: 处理Fragment中的返回事件
 */

public interface FragmentBackHandler {

    boolean onBackPressed();
}
