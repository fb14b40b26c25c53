/*
 * Holds the invite payload that Gson fills from the JSON keys chest_type and url. The @Expose
 * annotations matter only when Gson is built to skip fields without them.
 */
package cn.belbelor.browser_chat.home.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 我的邀请bean
 */

public class MyInviteBean {
    /**
     * 第几个宝箱
     */
    @Expose
    @SerializedName("chest_type")
    private int chestType;
    /**
     * 链接
     */
    @Expose
    @SerializedName("url")
    private String url;

    public int getChestType() {
        return chestType;
    }

    public String getUrl() {
        return url;
    }

    public void setChestType(int chestType) {
        this.chestType = chestType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
