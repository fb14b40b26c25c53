/*
 * Describes a fund record for Gson, with snake_case alternates accepted for most camelCase names.
 * It also holds four fields with no @Expose and a local key, which Gson skips when it is set to
 * require @Expose. Prices, growth figures and amounts are kept as text, and the accessors return
 * exactly what was stored.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComFund {
    private Long localid;//主键
    /**
     * Reading accepts "id" or "cid", so JSON such as {"cid": 7} sets id to 7. Writing always uses
     * "id".
     */
    @Expose
    @SerializedName(alternate = "cid", value = "id")
    private Integer id;
    /**
     * The name, ticker, class, company, money, times and status fields each accept their
     * snake_case form on input, for example "fund_name" or "fundName".
     */
    @Expose
    @SerializedName(alternate = "fund_name", value = "fundName")
    private String fundName;
    @Expose
    @SerializedName(alternate = "fund_ticker", value = "fundTicker")
    private String fundTicker;
    /**
     * Values stay as text, so a price such as "1.2345" keeps all its digits and nothing here
     * parses or compares it.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("increase")
    private String increase;
    @Expose
    @SerializedName(alternate = "fund_class", value = "fundClass")
    private String fundClass;
    @Expose
    @SerializedName("manager")
    private String manager;

    @Expose
    @SerializedName(alternate = "fund_company", value = "fundCompany")
    private String fundCompany;
    @Expose
    @SerializedName(alternate = "fund_money", value = "fundMoney")
    private String fundMoney;
    @Expose
    @SerializedName(alternate = "refresh_time", value = "refreshTime")
    private String refreshTime;
    @Expose
    @SerializedName(alternate = "update_time", value = "updateTime")
    private String updateTime;

    @Expose
    @SerializedName(alternate = "fund_status", value = "fundStatus")
    private Integer fundStatus;
    @Expose
    @SerializedName("isfollowed")
    private Integer isfollowed;
    @Expose
    @SerializedName("iconurl")
    private String iconurl;
    /**
     * Only the primary names are accepted for these three fields, since they list no snake_case
     * alternates.
     */
    @Expose
    @SerializedName("totalprice")
    private String totalprice;
    @Expose
    @SerializedName("increase1y")
    private String increase1y;
    @Expose
    @SerializedName("grade")
    private String grade;
    /**
     * A primitive int, so it defaults to 0, the local-library marker, whenever JSON omits it or
     * the long constructor is used.
     */
    @Expose
    @SerializedName("datatype")
    private int datatype;//0 本地库的 1 标准库数据的
    @Expose
    @SerializedName("attribute")
    private String attribute;
    private Integer fundflag;
    private Integer fid;
    /**
     * Holds the sort position only. Nothing in this class sorts by it, and it may be null.
     */
    private Integer orderview;//排序
    private String increase3y;

    /**
     * Takes twenty-three values in field order but skips datatype, which stays 0. When adding a
     * field, keep the argument order in step with the assignments, because many neighboring
     * parameters are Strings and a swap would not be caught.
     */
    public ComFund(Long localid, Integer id, String fundName, String fundTicker, String price, String increase, String fundClass, String manager, String fundCompany, String fundMoney, String refreshTime, String updateTime, Integer fundStatus, Integer isfollowed, String iconurl, String totalprice, String increase1y, String grade, String attribute, Integer fundflag, Integer fid, Integer orderview, String increase3y) {
        this.localid = localid;
        this.id = id;
        this.fundName = fundName;
        this.fundTicker = fundTicker;
        this.price = price;
        this.increase = increase;
        this.fundClass = fundClass;
        this.manager = manager;
        this.fundCompany = fundCompany;
        this.fundMoney = fundMoney;
        this.refreshTime = refreshTime;
        this.updateTime = updateTime;
        this.fundStatus = fundStatus;
        this.isfollowed = isfollowed;
        this.iconurl = iconurl;
        this.totalprice = totalprice;
        this.increase1y = increase1y;
        this.grade = grade;
        this.attribute = attribute;
        this.fundflag = fundflag;
        this.fid = fid;
        this.orderview = orderview;
        this.increase3y = increase3y;
    }

    public ComFund() {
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

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundTicker() {
        return fundTicker;
    }

    public void setFundTicker(String fundTicker) {
        this.fundTicker = fundTicker;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIncrease() {
        return increase;
    }

    public void setIncrease(String increase) {
        this.increase = increase;
    }

    public String getFundClass() {
        return fundClass;
    }

    public void setFundClass(String fundClass) {
        this.fundClass = fundClass;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getFundCompany() {
        return fundCompany;
    }

    public void setFundCompany(String fundCompany) {
        this.fundCompany = fundCompany;
    }

    public String getFundMoney() {
        return fundMoney;
    }

    public void setFundMoney(String fundMoney) {
        this.fundMoney = fundMoney;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getFundStatus() {
        return fundStatus;
    }

    public void setFundStatus(Integer fundStatus) {
        this.fundStatus = fundStatus;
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

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getIncrease1y() {
        return increase1y;
    }

    public void setIncrease1y(String increase1y) {
        this.increase1y = increase1y;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public Integer getFundflag() {
        return fundflag;
    }

    public void setFundflag(Integer fundflag) {
        this.fundflag = fundflag;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public Integer getOrderview() {
        return orderview;
    }

    public void setOrderview(Integer orderview) {
        this.orderview = orderview;
    }

    public String getIncrease3y() {
        return increase3y;
    }

    public void setIncrease3y(String increase3y) {
        this.increase3y = increase3y;
    }

    /**
     * Returns 0 unless JSON or setDatatype supplied another value.
     */
    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }
}
