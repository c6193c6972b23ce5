// Stand-in for the banner library com.youth.banner (1.4 API), which no package registry serves.
// Own code written from this app's callers, with only the members they call.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
