/*
 * Stand-in for the youth Banner library (not served by any registry here): told the position
 * (from 0) of the banner page that was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
