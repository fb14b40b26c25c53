/*
 * Describes a money-fund record for Gson, holding the fund's names, last-day rate and money,
 * status, ticker, manager and start time. Follow state, an icon value and a local key are kept
 * only in the object. Accessors store and return values unchanged, and several fields accept a
 * snake_case JSON name on input.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComMoneyFund {
    //货币基金 表
    private Long localid;//主键
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Reading accepts "nick_name" or "nickName". Writing always uses "nickName". The rate, time,
     * ticker and money fields below work the same way.
     */
    @Expose
    @SerializedName(alternate = "nick_name", value = "nickName")
    private String nickName;
    /**
     * The rate is kept as text, so "2.35" stays exactly as received and any numeric use is up to
     * the caller.
     */
    @Expose
    @SerializedName(alternate = "last_day_rate", value = "lastDayRate")
    private String lastDayRate;
    @Expose
    @SerializedName(alternate = "update_time", value = "updateTime")
    private String updateTime;
    /**
     * Status and cid have no alternates, so only the exact names "status" and "cid" fill them.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName(alternate = "fund_ticker", value = "fundTicker")
    private String fundTicker;
    @Expose
    @SerializedName("manager")
    private String manager;
    @Expose
    @SerializedName(alternate = "start_time", value = "startTime")
    private String startTime;
    @Expose
    @SerializedName(alternate = "last_day_money", value = "lastDayMoney")
    private String lastDayMoney;
    /**
     * Boxed, so it is null until the constructor or the setter assigns it.
     */
    private Integer isfollowed;//是否关注
    private String iconurl;//icon url
    @Expose
    @SerializedName("cid")
    private Integer cid;
    /**
     * Defaults to 0, the local-library marker, when it is missing from JSON or the object comes
     * from either constructor.
     */
    @Expose
    @SerializedName("datatype")
    private int datatype;//0 本地库的 1 标准库的

    /**
     * Assigns fourteen fields and leaves datatype at 0. Since ten parameters are Strings in a row,
     * a misordered call compiles and stores values in the wrong fields.
     */
    public ComMoneyFund(Long localid, Integer id, String name, String nickName, String lastDayRate, String updateTime, Integer status, String fundTicker, String manager, String startTime, String lastDayMoney, Integer isfollowed, String iconurl, Integer cid) {
        this.localid = localid;
        this.id = id;
        this.name = name;
        this.nickName = nickName;
        this.lastDayRate = lastDayRate;
        this.updateTime = updateTime;
        this.status = status;
        this.fundTicker = fundTicker;
        this.manager = manager;
        this.startTime = startTime;
        this.lastDayMoney = lastDayMoney;
        this.isfollowed = isfollowed;
        this.iconurl = iconurl;
        this.cid = cid;
    }

    public ComMoneyFund() {
    }

    public Long getLocalid() {
        return localid;
    }

    public void setLocalid(Long localid) {
        this.localid = localid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLastDayRate() {
        return lastDayRate;
    }

    public void setLastDayRate(String lastDayRate) {
        this.lastDayRate = lastDayRate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getFundTicker() {
        return fundTicker;
    }

    public void setFundTicker(String fundTicker) {
        this.fundTicker = fundTicker;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLastDayMoney() {
        return lastDayMoney;
    }

    public void setLastDayMoney(String lastDayMoney) {
        this.lastDayMoney = lastDayMoney;
    }

    public Integer getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(Integer isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public int getDatatype() {
        return datatype;
    }

    /**
     * The value is stored without checks, so only the 0 and 1 codes noted on the field have a
     * stated meaning.
     */
    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }
}
