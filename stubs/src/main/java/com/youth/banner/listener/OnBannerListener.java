/*
 * Working replacement of the youth Banner 1.x library (com.youth.banner), written for this app
 * from its callers: told which image (0-based) was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void onBannerClick(int position);
}
