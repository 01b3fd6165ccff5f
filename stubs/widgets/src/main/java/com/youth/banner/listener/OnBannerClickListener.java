// Stands in for Banner 1.4's com.youth.banner.listener.OnBannerClickListener: the tapped image, counted from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
