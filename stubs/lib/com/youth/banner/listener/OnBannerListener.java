// Stand-in for the com.youth.banner library: told which picture of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
