/*
 * Holds one record as mutable fields, each tied by @SerializedName to a JSON key so Gson can read
 * and write it, plus localid and localUpdatetime, which carry no annotations. Amounts, prices,
 * rates and times are kept as String, so callers parse them, and no method here computes or checks
 * anything. Objects come either from the no-argument constructor, which Gson uses before filling
 * fields by reflection, or from the all-values constructor. Setters can then change any field, and
 * no call order is required.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each getter returns its field unchanged and each setter stores its argument as given, with no
 * validation, so every boxed field accepts null.
 */
public class InvestFund {
    private Long localid;//本地id

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    /**
     * Like localid, it has no annotation. Unlike updateTime it is not bound to update_time, so the
     * two can hold different values.
     */
    private String localUpdatetime;
    @SerializedName("uid")
    @Expose
    private Integer uid;
    @SerializedName("comid")
    @Expose
    private Integer comid;
    /**
     * Stored as text exactly as received, so "1.2350" keeps its trailing zero. Turning it into a
     * number and handling null or malformed text is left to the caller, as for the other String
     * amounts below.
     */
    @SerializedName("fund_price")
    @Expose
    private String fundPrice;
    @SerializedName("fund_count")
    @Expose
    private String fundCount;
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
    /**
     * Boxed Integer, so a missing key leaves it null rather than 0. Unboxing it into an int
     * without a null check throws NullPointerException.
     */
    @SerializedName("ismodified")
    @Expose
    private Integer ismodified;
    @SerializedName("profit")
    @Expose
    private String profit;

    /**
     * purchaseType, purchaseRateType, profitType and feeType are boxed Integer codes kept as
     * given. No method here maps them to meanings or checks their range.
     */
    @SerializedName("purchase_type")
    @Expose
    private Integer purchaseType;
    @SerializedName("purchase_amount")
    @Expose
    private String purchaseAmount;

    @SerializedName("purchase_rate_type")
    @Expose
    private Integer purchaseRateType;
    @SerializedName("purchase_rate")
    @Expose
    private String purchaseRate;

    @SerializedName("sell_rate")
    @Expose
    private String sellRate;
    @SerializedName("profit_type")
    @Expose
    private Integer profitType;
    @SerializedName("fee_type")
    @Expose
    private Integer feeType;
    /**
     * This field, redemptionMoney and bonusMoney take the constructor's last three arguments, in
     * that order.
     */
    @SerializedName("money")
    @Expose
    private String money;//赎回时资金入账的金额
    @SerializedName("redemption_money")
    @Expose
    private String redemptionMoney;//赎回时投资金额
    @SerializedName("bonus_money")
    @Expose
    private String bonusMoney;//分红时资金入账的金额

    /**
     * Primitive int, so it can never be null and defaults to 0. The all-values constructor does
     * not take it, so objects built that way keep 0 until setDelflag is called.
     */
    @SerializedName("delflag")
    @Expose
    private int delflag;

    /**
     * Copies its 26 arguments to the same-named fields, by position. Neighbouring parameters share
     * types, for example fundPrice and fundCount are both String, so a swapped pair still compiles
     * and stores values in the wrong fields.
     */
    public InvestFund(Long localid, Long id, String uuid, String localUpdatetime, Integer uid, Integer comid, String fundPrice,
                      String fundCount, String addTime, String updateTime, Integer investType, String investTime,
                      Integer comeFrom, String remark, Integer ismodified, String profit, Integer purchaseType,
                      String purchaseAmount, Integer purchaseRateType,String purchaseRate,String sellRate,
                      Integer profitType,Integer feeType,String money,String redemptionMoney,String bonusMoney) {
        this.localid = localid;
        this.id = id;
        this.uuid = uuid;
        this.localUpdatetime = localUpdatetime;
        this.uid = uid;
        this.comid = comid;
        this.fundPrice = fundPrice;
        this.fundCount = fundCount;
        this.addTime = addTime;
        this.updateTime = updateTime;
        this.investType = investType;
        this.investTime = investTime;
        this.comeFrom = comeFrom;
        this.remark = remark;
        this.ismodified = ismodified;
        this.profit = profit;
        this.purchaseType = purchaseType;
        this.purchaseAmount = purchaseAmount;
        this.purchaseRateType = purchaseRateType;
        this.purchaseRate = purchaseRate;
        this.sellRate = sellRate;
        this.profitType = profitType;
        this.feeType = feeType;
        this.money = money;
        this.redemptionMoney = redemptionMoney;
        this.bonusMoney = bonusMoney;
    }

    /**
     * Leaves every reference field null and delflag at 0. Gson relies on a no-argument constructor
     * like this when building objects from JSON.
     */
    public InvestFund() {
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

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getComid() {
        return comid;
    }

    public void setComid(Integer comid) {
        this.comid = comid;
    }

    public String getFundPrice() {
        return fundPrice;
    }

    public void setFundPrice(String fundPrice) {
        this.fundPrice = fundPrice;
    }

    public String getFundCount() {
        return fundCount;
    }

    public void setFundCount(String fundCount) {
        this.fundCount = fundCount;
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
     * May return null when the key was absent, and unboxing that result throws
     * NullPointerException.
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

    public Integer getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(Integer purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getPurchaseAmount() {
        return purchaseAmount;
    }

    public void setPurchaseAmount(String purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public Integer getPurchaseRateType() {
        return purchaseRateType;
    }

    public void setPurchaseRateType(Integer purchaseRateType) {
        this.purchaseRateType = purchaseRateType;
    }

    public String getPurchaseRate() {
        return purchaseRate;
    }

    public void setPurchaseRate(String purchaseRate) {
        this.purchaseRate = purchaseRate;
    }

    public String getSellRate() {
        return sellRate;
    }

    public void setSellRate(String sellRate) {
        this.sellRate = sellRate;
    }

    public Integer getProfitType() {
        return profitType;
    }

    public void setProfitType(Integer profitType) {
        this.profitType = profitType;
    }

    public Integer getFeeType() {
        return feeType;
    }

    public void setFeeType(Integer feeType) {
        this.feeType = feeType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRedemptionMoney() {
        return redemptionMoney;
    }

    public void setRedemptionMoney(String redemptionMoney) {
        this.redemptionMoney = redemptionMoney;
    }

    public String getBonusMoney() {
        return bonusMoney;
    }

    public void setBonusMoney(String bonusMoney) {
        this.bonusMoney = bonusMoney;
    }

    /**
     * Returns 0 for a record whose JSON had no delflag key, because the primitive field keeps its
     * default.
     */
    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }
}
