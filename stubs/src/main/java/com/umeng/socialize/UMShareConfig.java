/*
 * Plain stand-in for the UMeng social service (com.umeng.socialize): its settings. The stand-in
 * asks no platform anything, so the setting changes nothing.
 */
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
