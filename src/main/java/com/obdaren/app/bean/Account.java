/*
 * Holds one account record as Gson maps it to and from JSON, each field bound to the key named in
 * its @SerializedName annotation. Only id and delflag are ints. The money totals and the three
 * times are kept as Strings, so any arithmetic or date handling must parse them first. The
 * accessors store and return values without checking or converting them.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Account {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("cid")
    private String cid;
    @Expose
    @SerializedName("accountName")
    private String accountName;
    @Expose
    @SerializedName("accountPwdTips")
    private String accountPwdTips;
    /**
     * A String field also accepts a JSON number and keeps its text, so 12.5 in the JSON reads back
     * as "12.5", while a missing key leaves null.
     */
    @Expose
    @SerializedName("accountMoney")
    private String accountMoney;
    @Expose
    @SerializedName("receivedProfit")
    private String receivedProfit;
    @Expose
    @SerializedName("receivedReward")
    private String receivedReward;
    @Expose
    @SerializedName("totalInvest")
    private String totalInvest;
    /**
     * addTime, updateTime and lastSynTime are raw text, and no date format is enforced or checked
     * here.
     */
    @Expose
    @SerializedName("addTime")
    private String addTime;
    @Expose
    @SerializedName("updateTime")
    private String updateTime;
    @Expose
    @SerializedName("lastSynTime")
    private String lastSynTime;
    /**
     * A missing key leaves this int at 0, which can't be told apart from an explicit 0 in the
     * JSON.
     */
    @Expose
    @SerializedName("delflag")
    private int delflag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountPwdTips() {
        return accountPwdTips;
    }

    public void setAccountPwdTips(String accountPwdTips) {
        this.accountPwdTips = accountPwdTips;
    }

    public String getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    public String getReceivedProfit() {
        return receivedProfit;
    }

    public void setReceivedProfit(String receivedProfit) {
        this.receivedProfit = receivedProfit;
    }

    public String getReceivedReward() {
        return receivedReward;
    }

    public void setReceivedReward(String receivedReward) {
        this.receivedReward = receivedReward;
    }

    public String getTotalInvest() {
        return totalInvest;
    }

    public void setTotalInvest(String totalInvest) {
        this.totalInvest = totalInvest;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getLastSynTime() {
        return lastSynTime;
    }

    public void setLastSynTime(String lastSynTime) {
        this.lastSynTime = lastSynTime;
    }

    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }
}
