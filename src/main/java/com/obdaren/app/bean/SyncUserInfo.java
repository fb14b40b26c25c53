/*
 * Gson-mapped wrapper that pairs a systime string with one nested SyncUserSetting object; settings
 * is null when the JSON has no settings key.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncUserInfo {
    @Expose
    @SerializedName("systime")
    private String systime;
    @Expose
    @SerializedName("settings")
    private SyncUserSetting settings;

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public SyncUserSetting getSettings() {
        return settings;
    }

    public void setSettings(SyncUserSetting settings) {
        this.settings = settings;
    }

}
