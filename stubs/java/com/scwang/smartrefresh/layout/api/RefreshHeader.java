// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): the members the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
