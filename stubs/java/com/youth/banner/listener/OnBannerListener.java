// Stand-in for the banner library (com.youth.banner): the members the app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
