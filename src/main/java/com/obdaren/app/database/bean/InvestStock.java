/*
 * Holds one record of the kind named in the class comment as mutable fields, which Gson binds to
 * JSON keys through the annotations. localid and localUpdatetime are left unannotated. It shares
 * InvestFund's time, type, source, remark, profit and delflag fields, with stockPrice and
 * stockCount in place of a fund price and count. The count is an Integer, so it holds whole
 * numbers only and is null when absent. Values are stored and returned as given, with no checks.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 股票投资信息表
 */

public class InvestStock {
    /**
     * Not bound to any JSON key, unlike id.
     */
    private Long localid;//本地id

    @SerializedName("id")
    @Expose
    private Long id;

    @SerializedName("uid")
    @Expose
    private Integer uid;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    /**
     * Unannotated and separate from updateTime, which is the field bound to update_time.
     */
    private String localUpdatetime;

    @SerializedName("comid")
    @Expose
    private Integer comid;
    /**
     * Text, so the caller parses it, and the exact decimal digits received are kept.
     */
    @SerializedName("stock_price")
    @Expose
    private String stockPrice;
    /**
     * Integer, unlike the String price beside it. Gson rejects a fractional JSON value such as
     * 10.5 for this field, and a missing key leaves it null.
     */
    @SerializedName("stock_count")
    @Expose
    private Integer stockCount;
    @SerializedName("add_time")
    @Expose
    private String addTime;
    @SerializedName("update_time")
    @Expose
    private String updateTime;
    @SerializedName("invest_type")
    @Expose
    private Integer investType;
    @SerializedName("invest_time")
    @Expose
    private String investTime;
    @SerializedName("come_from")
    @Expose
    private Integer comeFrom;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("ismodified")
    @Expose
    private Integer ismodified;
    @SerializedName("profit")
    @Expose
    private String profit;
    /**
     * Primitive int that the all-values constructor does not assign, so it stays 0 until
     * setDelflag or Gson changes it.
     */
    @SerializedName("delflag")
    @Expose
    private int delflag;

    /**
     * Takes 16 positional arguments, starting localid, id, uid, uuid, whereas InvestFund's
     * constructor puts uuid before uid. Swapping uid and uuid fails to compile because one is
     * Integer and the other String, but adjacent String parameters such as addTime and updateTime
     * can be swapped silently.
     */
    public InvestStock(Long localid,Long id, Integer uid,String uuid, String localUpdatetime, Integer comid, String stockPrice, Integer stockCount,
                       String addTime, String updateTime, Integer investType, String investTime, Integer comeFrom,
                       String remark, Integer ismodified, String profit) {

        this.localid=localid;
        this.id = id;
        this.uid = uid;
        this.uuid = uuid;
        this.localUpdatetime = localUpdatetime;
        this.comid = comid;
        this.stockPrice = stockPrice;
        this.stockCount = stockCount;
        this.addTime = addTime;
        this.updateTime = updateTime;
        this.investType = investType;
        this.investTime = investTime;
        this.comeFrom = comeFrom;
        this.remark = remark;
        this.ismodified = ismodified;
        this.profit = profit;
    }

    /**
     * Gson uses this constructor when building from JSON. It leaves boxed fields null and delflag
     * at 0.
     */
    public InvestStock() {
    }

    public Long getLocalid() {
        return localid;
    }

    public void setLocalid(Long localid) {
        this.localid = localid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLocalUpdatetime() {
        return localUpdatetime;
    }

    public void setLocalUpdatetime(String localUpdatetime) {
        this.localUpdatetime = localUpdatetime;
    }

    public Integer getComid() {
        return comid;
    }

    public void setComid(Integer comid) {
        this.comid = comid;
    }

    public String getStockPrice() {
        return stockPrice;
    }

    public void setStockPrice(String stockPrice) {
        this.stockPrice = stockPrice;
    }

    /**
     * May return null, and unboxing that result into an int throws NullPointerException.
     */
    public Integer getStockCount() {
        return stockCount;
    }

    public void setStockCount(Integer stockCount) {
        this.stockCount = stockCount;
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

    public Integer getInvestType() {
        return investType;
    }

    public void setInvestType(Integer investType) {
        this.investType = investType;
    }

    public String getInvestTime() {
        return investTime;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public Integer getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(Integer comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * May return null when the key was absent, so check before unboxing.
     */
    public Integer getIsmodified() {
        return ismodified;
    }

    public void setIsmodified(Integer ismodified) {
        this.ismodified = ismodified;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    /**
     * Returns 0 when no value was set, because the field is primitive.
     */
    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }
}
