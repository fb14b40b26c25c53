/*
 * One investment record carried as JSON, with each field tied to its @SerializedName key. Amounts
 * such as money, rate, management, reward and profit are doubles. oldrate, newrate, stockprice,
 * stockcount, oldprofit and the time fields stay Strings, so code that mixes the two groups must
 * parse the text side first. The accessors only store and return values.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Record {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("cid")
    private String cid;

    /**
     * timeflag is an int and flagname is free text, and nothing here checks that one matches the
     * other.
     */
    @Expose
    @SerializedName("timeflag")
    private int timeflag;

    @Expose
    @SerializedName("flagname")
    private String flagname;

    @Expose
    @SerializedName("accountid")
    private int accountid;

    @Expose
    @SerializedName("platformtype")
    private int platformtype;

    @Expose
    @SerializedName("platformname")
    private String platformname;

    @Expose
    @SerializedName("investtime")
    private String investtime;

    /**
     * investtype, like platformtype and comefrom, is a plain int whose range is not restricted
     * here.
     */
    @Expose
    @SerializedName("investtype")
    private int investtype;

    /**
     * Missing numeric keys leave primitives at 0 or 0.0, so an absent amount is indistinguishable
     * from a zero amount.
     */
    @Expose
    @SerializedName("money")
    private double money;

    /**
     * Stored as received, with no scaling applied here: a JSON value of 8.5 stays 8.5.
     */
    @Expose
    @SerializedName("rate")
    private double rate;

    @Expose
    @SerializedName("month")
    private int month;

    @Expose
    @SerializedName("work")
    private String work;

    @Expose
    @SerializedName("repay")
    private int repay;

    @Expose
    @SerializedName("management")
    private double management;

    @Expose
    @SerializedName("managementrate")
    private double managementrate;

    @Expose
    @SerializedName("reward")
    private double reward;

    @Expose
    @SerializedName("nextreward")
    private double nextreward;

    @Expose
    @SerializedName("remarks")
    private String remarks;

    /**
     * progress is an int with no bounds enforced here.
     */
    @Expose
    @SerializedName("progress")
    private int progress;

    @Expose
    @SerializedName("profit")
    private double profit;

    @Expose
    @SerializedName("rewardbai")
    private double rewardbai;

    @Expose
    @SerializedName("rewardflag")
    private int rewardflag;

    /**
     * oldrate and newrate are text, unlike rate. Comparing either with rate needs a parse, and a
     * missing key gives null instead of 0.
     */
    @Expose
    @SerializedName("oldrate")
    private String oldrate;

    @Expose
    @SerializedName("newrate")
    private String newrate;

    @Expose
    @SerializedName("attorn")
    private String attorn;

    /**
     * stockprice and stockcount are also text, so values such as "10.5" and "200" must be parsed
     * before they are multiplied.
     */
    @Expose
    @SerializedName("stockprice")
    private String stockprice;

    @Expose
    @SerializedName("stockcount")
    private String stockcount;

    @Expose
    @SerializedName("updatetime")
    private String updatetime;

    /**
     * opertype is a String, even though the other type-like fields in this class are ints.
     */
    @Expose
    @SerializedName("opertype")
    private String opertype;

    @Expose
    @SerializedName("comefrom")
    private int comefrom;

    /**
     * Defaults to 0 when absent, the same as delflag in Account.
     */
    @Expose
    @SerializedName("delflag")
    private int delflag;

    @Expose
    @SerializedName("fixedrepaytime")
    private int fixedrepaytime;
    /**
     * touziTime uses a camelCase key, as do rewardType, dayCount and monthOfCount. Gson matches
     * keys case-sensitively, so a JSON key spelled "touzitime" would not bind here.
     */
    @Expose
    @SerializedName("touziTime")
    private String touziTime;

    @Expose
    @SerializedName("rewardType")
    private int rewardType;

    @Expose
    @SerializedName("dayCount")
    private int dayCount;
    @Expose
    @SerializedName("monthOfCount")
    private int monthOfCount;
    /**
     * A double that defaults to 0.0 when missing, like the other reward amounts.
     */
    @Expose
    @SerializedName("redreward")
    private double redreward;

    /**
     * oldprofit is kept as text while profit is a double, so comparing them needs a parse and a
     * null check.
     */
    @Expose
    @SerializedName("oldprofit")
    private String oldprofit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public int getRepay() {
        return repay;
    }

    public void setRepay(int repay) {
        this.repay = repay;
    }

    public double getManagement() {
        return management;
    }

    public void setManagement(double management) {
        this.management = management;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public double getRewardbai() {
        return rewardbai;
    }

    public void setRewardbai(double rewardbai) {
        this.rewardbai = rewardbai;
    }

    public double getNextreward() {
        return nextreward;
    }

    public void setNextreward(double nextreward) {
        this.nextreward = nextreward;
    }

    public String getNewrate() {
        return newrate;
    }

    public void setNewrate(String newrate) {
        this.newrate = newrate;
    }

    public int getTimeflag() {
        return timeflag;
    }

    public void setTimeflag(int timeflag) {
        this.timeflag = timeflag;
    }

    public String getOldrate() {
        return oldrate;
    }

    public void setOldrate(String oldrate) {
        this.oldrate = oldrate;
    }

    public String getAttorn() {
        return attorn;
    }

    public void setAttorn(String attorn) {
        this.attorn = attorn;
    }

    public String getOldprofit() {
        return oldprofit;
    }

    public void setOldprofit(String oldprofit) {
        this.oldprofit = oldprofit;
    }

    public double getManagementrate() {
        return managementrate;
    }

    public void setManagementrate(double managementrate) {
        this.managementrate = managementrate;
    }

    public int getRewardflag() {
        return rewardflag;
    }

    public void setRewardflag(int rewardflag) {
        this.rewardflag = rewardflag;
    }

    public String getFlagname() {
        return flagname;
    }

    public void setFlagname(String flagname) {
        this.flagname = flagname;
    }

    public String getInvesttime() {
        return investtime;
    }

    public void setInvesttime(String investtime) {
        this.investtime = investtime;
    }

    public int getInvesttype() {
        return investtype;
    }

    public void setInvesttype(int investtype) {
        this.investtype = investtype;
    }

    public String getStockprice() {
        return stockprice;
    }

    public void setStockprice(String stockprice) {
        this.stockprice = stockprice;
    }

    public String getStockcount() {
        return stockcount;
    }

    public void setStockcount(String stockcount) {
        this.stockcount = stockcount;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getOpertype() {
        return opertype;
    }

    public void setOpertype(String opertype) {
        this.opertype = opertype;
    }

    public int getComefrom() {
        return comefrom;
    }

    public void setComefrom(int comefrom) {
        this.comefrom = comefrom;
    }

    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }

    public int getFixedrepaytime() {
        return fixedrepaytime;
    }

    public void setFixedrepaytime(int fixedrepaytime) {
        this.fixedrepaytime = fixedrepaytime;
    }

    public String getTouziTime() {
        return touziTime;
    }

    public void setTouziTime(String touziTime) {
        this.touziTime = touziTime;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getMonthOfCount() {
        return monthOfCount;
    }

    public void setMonthOfCount(int monthOfCount) {
        this.monthOfCount = monthOfCount;
    }

    public double getRedreward() {
        return redreward;
    }

    public void setRedreward(double redreward) {
        this.redreward = redreward;
    }

    public int getAccountid() {
        return accountid;
    }

    public void setAccountid(int accountid) {
        this.accountid = accountid;
    }

    /**
     * platformtype and platformname have getters but no setters, so only reflection such as Gson
     * can fill them. A Record built in code keeps 0 and null for these two fields.
     */
    public int getPlatformtype() {
        return platformtype;
    }

    public String getPlatformname() {
        return platformname;
    }
}
