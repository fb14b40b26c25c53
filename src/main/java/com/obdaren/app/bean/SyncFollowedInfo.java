/*
 * Gson-mapped payload holding one user id and three lists, of Platform, ComStock and ComFund
 * entities, each read from or written to the JSON array named in its @SerializedName.
 */
package com.obdaren.app.bean;

import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.database.bean.Platform;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncFollowedInfo {
    @Expose
    @SerializedName("userid")
    private int userid;
    /**
     * The JSON key ptopArray maps straight onto this field; any list whose key is absent from the
     * JSON stays null rather than empty, so readers should check before iterating.
     */
    @Expose
    @SerializedName("ptopArray")
    private List<Platform> ptopArray;
    @Expose
    @SerializedName("stockArray")
    private List<ComStock> stockArray;
    @Expose
    @SerializedName("fundArray")
    private List<ComFund> fundArray;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public List<Platform> getPtopArray() {
        return ptopArray;
    }

    public void setPtopArray(List<Platform> ptopArray) {
        this.ptopArray = ptopArray;
    }

    public List<ComStock> getStockArray() {
        return stockArray;
    }

    public void setStockArray(List<ComStock> stockArray) {
        this.stockArray = stockArray;
    }

    public List<ComFund> getFundArray() {
        return fundArray;
    }

    public void setFundArray(List<ComFund> fundArray) {
        this.fundArray = fundArray;
    }
}
