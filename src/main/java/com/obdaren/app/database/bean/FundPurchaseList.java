/*
 * Holds one fund holding as a mutable bean that Gson maps by the keys given in @SerializedName,
 * which are mostly snake_case, together with a nested purchase list of FundPurchasePlanList
 * entries. Two fields, uid and updateTime, have no annotations: a Gson instance that requires
 * @Expose leaves them alone, so they come in only through the constructor or the setters, and any
 * other Gson maps them under their Java names. The full constructor sets every scalar field but
 * not purchase, so the list is filled only by Gson or by setPurchase. Money, share and net-value
 * figures stay as strings, investMin and invest_max are doubles, and riskGrade is an int.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundPurchaseList {

    /**
     * Read and written only under "fund_id"; no field in this class declares alternate keys, so
     * camelCase forms of these snake_case keys are not accepted.
     */
    @Expose
    @SerializedName(value = "fund_id")
    private Long fundId;

    private Integer uid;

    /**
     * Comes straight from the "purchase" array. It stays null, not empty, when that key is absent
     * or when the object is built with the full constructor, so callers must check it before
     * iterating.
     */
    @Expose
    @SerializedName(value = "purchase")
    private List<FundPurchasePlanList> purchase;

    @Expose
    @SerializedName(value = "fund_name")
    private String fundName;
    @Expose
    @SerializedName(value = "total_share_asset")
    private String totalShareAsset;  //基金持有总市值
    @Expose
    @SerializedName(value = "accumulated_profit")
    private String accumulatedProfit;   //持有累计收益
    @Expose
    @SerializedName(value = "nav")
    private String nav;    //净值
    @Expose
    @SerializedName(value = "nav_date")
    private String navDate;    //净值日期
    @Expose
    @SerializedName(value = "total_amount")
    private String totalAmount;    //总金额
    @Expose
    @SerializedName(value = "latest_profit")
    private String latestProfit;   //最新收益

    @Expose
    @SerializedName(value = "fund_code")
    private String fundCode;

    private String updateTime;

    @Expose
    @SerializedName(value = "total_share")
    private String totalShare;

    @Expose
    @SerializedName(value = "freezer_share")
    private String freezerShare;

    @Expose
    @SerializedName(value = "avai_share")
    private String avaiShare;

    @Expose
    @SerializedName(value = "dividends_time")
    private String dividendsTime;

    /**
     * A primitive double, so a missing "invest_min" leaves it at 0.0, and callers cannot tell an
     * absent value from a zero one.
     */
    @Expose
    @SerializedName(value = "invest_min")
    private double investMin;

    /**
     * The JSON key here is "investMax", while the Java field and its accessors use invest_max, the
     * opposite of the naming used for investMin. Renaming either side changes the wire format or
     * breaks every caller.
     */
    @Expose
    @SerializedName(value = "investMax")
    private double invest_max;

    @Expose
    @SerializedName(value = "fund_type")
    private String fundType;

    /**
     * A primitive int, so it defaults to 0 when "risk_grade" is missing.
     */
    @Expose
    @SerializedName(value = "risk_grade")
    private int riskGrade;

    /**
     * Copies each scalar argument into its field, including uid and updateTime, and leaves
     * purchase null, so the list must be set separately. Neighbouring String and double parameters
     * still compile when swapped, so match this order.
     */
    public FundPurchaseList(Long fundId, Integer uid, String fundName, String totalShareAsset, String accumulatedProfit,
                            String nav, String navDate, String totalAmount, String latestProfit, String fundCode, String updateTime,
                            String totalShare, String freezerShare, String avaiShare, String dividendsTime, double investMin,
                            double invest_max, String fundType, int riskGrade) {
        this.fundId = fundId;
        this.uid = uid;
        this.fundName = fundName;
        this.totalShareAsset = totalShareAsset;
        this.accumulatedProfit = accumulatedProfit;
        this.nav = nav;
        this.navDate = navDate;
        this.totalAmount = totalAmount;
        this.latestProfit = latestProfit;
        this.fundCode = fundCode;
        this.updateTime = updateTime;
        this.totalShare = totalShare;
        this.freezerShare = freezerShare;
        this.avaiShare = avaiShare;
        this.dividendsTime = dividendsTime;
        this.investMin = investMin;
        this.invest_max = invest_max;
        this.fundType = fundType;
        this.riskGrade = riskGrade;
    }

    /**
     * Lets Gson build the object before it fills fields by reflection; reference fields start
     * null, investMin and invest_max start at 0.0, and riskGrade starts at 0.
     */
    public FundPurchaseList() {
    }

    public List<FundPurchasePlanList> getPurchase() {
        return purchase;
    }

    public void setPurchase(List<FundPurchasePlanList> purchase) {
        this.purchase = purchase;
    }

    public Long getFundId() {
        return fundId;
    }

    public void setFundId(Long fundId) {
        this.fundId = fundId;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getTotalShareAsset() {
        return totalShareAsset;
    }

    public void setTotalShareAsset(String totalShareAsset) {
        this.totalShareAsset = totalShareAsset;
    }

    public String getAccumulatedProfit() {
        return accumulatedProfit;
    }

    public void setAccumulatedProfit(String accumulatedProfit) {
        this.accumulatedProfit = accumulatedProfit;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getNavDate() {
        return navDate;
    }

    public void setNavDate(String navDate) {
        this.navDate = navDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getLatestProfit() {
        return latestProfit;
    }

    public void setLatestProfit(String latestProfit) {
        this.latestProfit = latestProfit;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTotalShare() {
        return totalShare;
    }

    public void setTotalShare(String totalShare) {
        this.totalShare = totalShare;
    }

    public String getFreezerShare() {
        return freezerShare;
    }

    public void setFreezerShare(String freezerShare) {
        this.freezerShare = freezerShare;
    }

    public String getAvaiShare() {
        return avaiShare;
    }

    public void setAvaiShare(String avaiShare) {
        this.avaiShare = avaiShare;
    }

    public String getDividendsTime() {
        return dividendsTime;
    }

    public void setDividendsTime(String dividendsTime) {
        this.dividendsTime = dividendsTime;
    }

    public double getInvestMin() {
        return investMin;
    }

    public void setInvestMin(double investMin) {
        this.investMin = investMin;
    }

    public double getInvest_max() {
        return invest_max;
    }

    public void setInvest_max(double invest_max) {
        this.invest_max = invest_max;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public int getRiskGrade() {
        return riskGrade;
    }

    public void setRiskGrade(int riskGrade) {
        this.riskGrade = riskGrade;
    }
}
