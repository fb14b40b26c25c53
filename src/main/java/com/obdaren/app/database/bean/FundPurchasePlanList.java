/*
 * Holds one recurring fund purchase plan as a plain data bean that Gson can read from and write to
 * JSON. Exposed fields carry snake_case JSON keys through @SerializedName, while the rest stay
 * plain Java properties. When the Gson instance excludes fields without @Expose, only the exposed
 * subset is read or written. Values come in through the all-argument constructor or through the
 * empty constructor plus setters, and go out through the getters or toString. Amounts and dates
 * are kept as the text received, with no parsing or checks.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FundPurchasePlanList {

    /**
     * Boxed Long, so an absent purchase_id key leaves null rather than 0; a caller that unboxes it
     * must check for null first.
     */
    @Expose
    @SerializedName("purchase_id")
    private Long purchaseId;
    private Integer uid;
    private Integer fundId;
    /**
     * Kept as the raw text of next_trigger_date; nothing here parses the date or checks its
     * format.
     */
    @Expose
    @SerializedName("next_trigger_date")
    private String nextTriggerDate;
    @Expose
    @SerializedName("fund_code")
    private String fundCode;
    @Expose
    @SerializedName("invest_count")
    private Integer investCount;
    /**
     * Money is held as a String, so sums or comparisons need an explicit numeric parse by the
     * caller, and a non-numeric string is stored unchanged.
     */
    @Expose
    @SerializedName("total_trade_amount")
    private String totalTradeAmount;
    @Expose
    @SerializedName("fund_status")
    private String fundStatus;
    @Expose
    @SerializedName("add_time")
    private String addTime;
    private String shareType;
    private Integer tradeCurrency;
    /**
     * interval and intervalTimeUnit are stored separately, and this class gives no meaning to the
     * unit codes; either may be null if its key is missing.
     */
    @Expose
    @SerializedName("interval")
    private Integer interval;
    @Expose
    @SerializedName("interval_time_unit")
    private Integer intervalTimeUnit;
    /**
     * send_day is read as a number, so a non-numeric value in the JSON makes Gson throw
     * JsonSyntaxException instead of storing a default.
     */
    @Expose
    @SerializedName("send_day")
    private Integer sendDay;
    /**
     * Per-trade amount as text, kept apart from totalTradeAmount; nothing here checks that the
     * total matches investCount times this amount.
     */
    @Expose
    @SerializedName("trade_amount")
    private String tradeAmount;
    /**
     * This unexposed Integer status is separate from the exposed String fundStatus, and this class
     * never keeps the two in step.
     */
    private Integer status;
    private String fundName;
    private String paymentNo;
    private String bankName;
    private String investPlanId;
    private String updateTime;

    /**
     * The creation time is the only plan timestamp that is exposed; the updated, paused, resumed
     * and terminated times below are dropped by an expose-only Gson.
     */
    @Expose
    @SerializedName("invest_plan_created_time")
    private String investPlanCreatedTime;
    private String investPlanUpdatedTime;
    private String investPlanPausedTime;
    private String investPlanResumedTime;
    private String investPlanTerminatedTime;


    /**
     * Assigns every field in declared order, with no checks or defaults. Many neighbouring
     * parameters share a type, such as nextTriggerDate and fundCode, so swapping two arguments
     * still compiles but silently stores the values in the wrong fields.
     */
    public FundPurchasePlanList(Long purchaseId, Integer uid, Integer fundId, String nextTriggerDate, String fundCode,
                                Integer investCount, String totalTradeAmount, String fundStatus, String addTime,
                                String shareType, Integer tradeCurrency, Integer interval, Integer intervalTimeUnit,
                                Integer sendDay, String tradeAmount, Integer status, String fundName, String paymentNo
            , String bankName, String investPlanId, String updateTime, String investPlanCreatedTime, String investPlanUpdatedTime
            , String investPlanPausedTime, String investPlanResumedTime, String investPlanTerminatedTime) {
        this.purchaseId = purchaseId;
        this.uid = uid;
        this.fundId = fundId;
        this.nextTriggerDate = nextTriggerDate;
        this.fundCode = fundCode;
        this.investCount = investCount;
        this.totalTradeAmount = totalTradeAmount;
        this.fundStatus = fundStatus;
        this.addTime = addTime;
        this.shareType = shareType;
        this.tradeCurrency = tradeCurrency;
        this.interval = interval;
        this.intervalTimeUnit = intervalTimeUnit;
        this.sendDay = sendDay;
        this.tradeAmount = tradeAmount;
        this.status = status;
        this.fundName = fundName;
        this.paymentNo = paymentNo;
        this.bankName = bankName;
        this.investPlanId = investPlanId;
        this.updateTime = updateTime;
        this.investPlanCreatedTime = investPlanCreatedTime;
        this.investPlanUpdatedTime = investPlanUpdatedTime;
        this.investPlanPausedTime = investPlanPausedTime;
        this.investPlanResumedTime = investPlanResumedTime;
        this.investPlanTerminatedTime = investPlanTerminatedTime;
    }

    /**
     * Leaves every field null. Gson calls this constructor when it exists before filling fields
     * from JSON, and it also lets code build an object step by step through setters.
     */
    public FundPurchasePlanList() {
    }

    /**
     * Getters return boxed values as stored, so an unset field comes back as null, and
     * auto-unboxing that result in a caller throws NullPointerException.
     */
    public Long getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(Long purchaseId) {
        this.purchaseId = purchaseId;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getFundId() {
        return fundId;
    }

    public void setFundId(Integer fundId) {
        this.fundId = fundId;
    }

    public String getNextTriggerDate() {
        return nextTriggerDate;
    }

    public void setNextTriggerDate(String nextTriggerDate) {
        this.nextTriggerDate = nextTriggerDate;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public Integer getInvestCount() {
        return investCount;
    }

    public void setInvestCount(Integer investCount) {
        this.investCount = investCount;
    }

    public String getTotalTradeAmount() {
        return totalTradeAmount;
    }

    public void setTotalTradeAmount(String totalTradeAmount) {
        this.totalTradeAmount = totalTradeAmount;
    }

    public String getFundStatus() {
        return fundStatus;
    }

    public void setFundStatus(String fundStatus) {
        this.fundStatus = fundStatus;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public Integer getTradeCurrency() {
        return tradeCurrency;
    }

    public void setTradeCurrency(Integer tradeCurrency) {
        this.tradeCurrency = tradeCurrency;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Integer getIntervalTimeUnit() {
        return intervalTimeUnit;
    }

    public void setIntervalTimeUnit(Integer intervalTimeUnit) {
        this.intervalTimeUnit = intervalTimeUnit;
    }

    public Integer getSendDay() {
        return sendDay;
    }

    public void setSendDay(Integer sendDay) {
        this.sendDay = sendDay;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getInvestPlanId() {
        return investPlanId;
    }

    public void setInvestPlanId(String investPlanId) {
        this.investPlanId = investPlanId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getInvestPlanCreatedTime() {
        return investPlanCreatedTime;
    }

    public void setInvestPlanCreatedTime(String investPlanCreatedTime) {
        this.investPlanCreatedTime = investPlanCreatedTime;
    }

    public String getInvestPlanUpdatedTime() {
        return investPlanUpdatedTime;
    }

    public void setInvestPlanUpdatedTime(String investPlanUpdatedTime) {
        this.investPlanUpdatedTime = investPlanUpdatedTime;
    }

    public String getInvestPlanPausedTime() {
        return investPlanPausedTime;
    }

    public void setInvestPlanPausedTime(String investPlanPausedTime) {
        this.investPlanPausedTime = investPlanPausedTime;
    }

    public String getInvestPlanResumedTime() {
        return investPlanResumedTime;
    }

    public void setInvestPlanResumedTime(String investPlanResumedTime) {
        this.investPlanResumedTime = investPlanResumedTime;
    }

    public String getInvestPlanTerminatedTime() {
        return investPlanTerminatedTime;
    }

    public void setInvestPlanTerminatedTime(String investPlanTerminatedTime) {
        this.investPlanTerminatedTime = investPlanTerminatedTime;
    }

    /**
     * Lists every field in declaration order. String fields are wrapped in single quotes and
     * numbers are not, so a null String prints as 'null' and a null number prints as null. For
     * example, purchaseId 5 and fundCode "000001" with everything else unset give
     * FundPurchasePlanList{purchaseId=5, uid=null, fundId=null, nextTriggerDate='null',
     * fundCode='000001', ...}.
     */
    @Override
    public String toString() {
        return "FundPurchasePlanList{" +
                "purchaseId=" + purchaseId +
                ", uid=" + uid +
                ", fundId=" + fundId +
                ", nextTriggerDate='" + nextTriggerDate + '\'' +
                ", fundCode='" + fundCode + '\'' +
                ", investCount=" + investCount +
                ", totalTradeAmount='" + totalTradeAmount + '\'' +
                ", fundStatus='" + fundStatus + '\'' +
                ", addTime='" + addTime + '\'' +
                ", shareType='" + shareType + '\'' +
                ", tradeCurrency=" + tradeCurrency +
                ", interval=" + interval +
                ", intervalTimeUnit=" + intervalTimeUnit +
                ", sendDay=" + sendDay +
                ", tradeAmount='" + tradeAmount + '\'' +
                ", status=" + status +
                ", fundName='" + fundName + '\'' +
                ", paymentNo='" + paymentNo + '\'' +
                ", bankName='" + bankName + '\'' +
                ", investPlanId='" + investPlanId + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", investPlanCreatedTime='" + investPlanCreatedTime + '\'' +
                ", investPlanUpdatedTime='" + investPlanUpdatedTime + '\'' +
                ", investPlanPausedTime='" + investPlanPausedTime + '\'' +
                ", investPlanResumedTime='" + investPlanResumedTime + '\'' +
                ", investPlanTerminatedTime='" + investPlanTerminatedTime + '\'' +
                '}';
    }
}
