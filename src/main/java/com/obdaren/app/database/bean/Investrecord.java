/*
 * Carries one P2P investment record both as a stored row and as the JSON item of the sync calls,
 * with getters and setters as its only code. Each @Expose field travels under the key its
 * SerializedName fixes, so a Java field can be renamed freely, but changing a key changes what the
 * server receives. Boxed fields decode as null when their key is missing, while the primitive
 * money and delflag decode as zero. The full constructor sets every field except delflag and
 * repayList, leaving them at 0 and null.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A P2P investment record (table investrecord). The JSON keys are the column names that the sync
 * server uses.
 */
public class Investrecord {

    private Long localid;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("account_uuid")
    private String accountUuid;
    /**
     * Also unexposed, unlike updatetime below. Only the setter and the full constructor change it,
     * so it can differ from the time that is exchanged.
     */
    private String localUpdatetime;
    /**
     * Boxed like most numeric fields here: a key missing from a reply leaves null, and unboxing
     * that null throws a NullPointerException.
     */
    @Expose
    @SerializedName("cid")
    private Integer cid;
    @Expose
    @SerializedName("uid")
    private Integer uid;
    @Expose
    @SerializedName("investtype")
    private Integer investtype;
    /**
     * This is the only double here. As a primitive, a missing "money" key leaves 0.0, and an
     * upload always carries a number, never null.
     */
    @Expose
    @SerializedName("money")
    private double money;
    /**
     * Kept as a String. Gson also accepts a JSON number here and stores its text, so any
     * arithmetic on the value needs an explicit parse first.
     */
    @Expose
    @SerializedName("rate")
    private String rate;
    @Expose
    @SerializedName("month")
    private Integer month;
    @Expose
    @SerializedName("timeflag")
    private Integer timeflag;
    @Expose
    @SerializedName("work")
    private String work;
    @Expose
    @SerializedName("repay")
    private Integer repay;
    @Expose
    @SerializedName("management")
    private String management;
    @Expose
    @SerializedName("reward")
    private String reward;
    @Expose
    @SerializedName("rewardflag")
    private Integer rewardflag;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    @Expose
    @SerializedName("progress")
    private Integer progress;
    @Expose
    @SerializedName("profit")
    private String profit;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("rewardbai")
    private String rewardbai;
    @Expose
    @SerializedName("nextreward")
    private String nextreward;
    @Expose
    @SerializedName("newrate")
    private String newrate;
    @Expose
    @SerializedName("oldrate")
    private String oldrate;
    @Expose
    @SerializedName("attorn")
    private String attorn;
    @Expose
    @SerializedName("oldprofit")
    private String oldprofit;
    @Expose
    @SerializedName("managementrate")
    private String managementrate;
    @Expose
    @SerializedName("flagname")
    private String flagname;
    @Expose
    @SerializedName("investtime")
    private String investtime;
    @Expose
    @SerializedName("stockprice")
    private String stockprice;
    @Expose
    @SerializedName("stockcount")
    private Integer stockcount;
    @Expose
    @SerializedName("opertype")
    private Integer opertype;
    @Expose
    @SerializedName("updatetime")
    private String updatetime;
    /**
     * Unexposed, so it stays null on a downloaded record when unexposed fields are skipped, while
     * ismodified next to it is exchanged.
     */
    private Integer isprocessed;
    @Expose
    @SerializedName("ismodified")
    private Integer ismodified;
    @Expose
    @SerializedName("fixedrepaytime")
    private String fixedrepaytime;
    /**
     * This key and the next three are camelCase, unlike the lowercase keys above. Each must match
     * the SerializedName exactly, or Gson leaves the field null.
     */
    @Expose
    @SerializedName("touziTime")
    private String touziTime;
    @Expose
    @SerializedName("rewardType")
    private Integer rewardType;
    @Expose
    @SerializedName("dayCount")
    private Integer dayCount;
    @Expose
    @SerializedName("monthOfCount")
    private Integer monthOfCount;
    @Expose
    @SerializedName("redreward")
    private String redreward;
    @Expose
    @SerializedName("accountid")
    private Integer accountid;
    @Expose
    @SerializedName("comefrom")
    private Integer comefrom;
    /**
     * The last unexposed field. Like localid, it is neither uploaded nor filled from a reply when
     * unexposed fields are skipped.
     */
    private Integer accountlocalid;
    @Expose
    @SerializedName("platformname")
    private String platformname;
    @Expose
    @SerializedName("platformtype")
    private Integer platformtype;
    /**
     * Not a column: the server's delete mark in a sync reply. Primitive, so an absent "delflag"
     * decodes as 0.
     */
    @Expose
    @SerializedName("delflag")
    private int delflag;
    /** Not a column: the repayments that come with the record in a sync reply and go with it in an upload. */
    @Expose
    @SerializedName("repayList")
    private List<InvestrecordSec> repayList;

    /**
     * Assigns each argument to the field of the same name. A copy made by passing another record's
     * getters through here loses that record's delflag and repayList.
     */
    public Investrecord(Long localid, Integer id, String uuid, String accountUuid, String localUpdatetime, Integer cid, Integer uid, Integer investtype, double money, String rate, Integer month, Integer timeflag, String work, Integer repay, String management, String reward, Integer rewardflag, String remarks, Integer progress, String profit, Integer status, String rewardbai, String nextreward, String newrate, String oldrate, String attorn, String oldprofit, String managementrate, String flagname, String investtime, String stockprice, Integer stockcount, Integer opertype, String updatetime, Integer isprocessed, Integer ismodified, String fixedrepaytime, String touziTime, Integer rewardType, Integer dayCount, Integer monthOfCount, String redreward, Integer accountid, Integer comefrom, Integer accountlocalid, String platformname, Integer platformtype) {
        this.localid = localid;
        this.id = id;
        this.uuid = uuid;
        this.accountUuid = accountUuid;
        this.localUpdatetime = localUpdatetime;
        this.cid = cid;
        this.uid = uid;
        this.investtype = investtype;
        this.money = money;
        this.rate = rate;
        this.month = month;
        this.timeflag = timeflag;
        this.work = work;
        this.repay = repay;
        this.management = management;
        this.reward = reward;
        this.rewardflag = rewardflag;
        this.remarks = remarks;
        this.progress = progress;
        this.profit = profit;
        this.status = status;
        this.rewardbai = rewardbai;
        this.nextreward = nextreward;
        this.newrate = newrate;
        this.oldrate = oldrate;
        this.attorn = attorn;
        this.oldprofit = oldprofit;
        this.managementrate = managementrate;
        this.flagname = flagname;
        this.investtime = investtime;
        this.stockprice = stockprice;
        this.stockcount = stockcount;
        this.opertype = opertype;
        this.updatetime = updatetime;
        this.isprocessed = isprocessed;
        this.ismodified = ismodified;
        this.fixedrepaytime = fixedrepaytime;
        this.touziTime = touziTime;
        this.rewardType = rewardType;
        this.dayCount = dayCount;
        this.monthOfCount = monthOfCount;
        this.redreward = redreward;
        this.accountid = accountid;
        this.comefrom = comefrom;
        this.accountlocalid = accountlocalid;
        this.platformname = platformname;
        this.platformtype = platformtype;
    }

    /**
     * Leaves every boxed field and repayList null and money and delflag at zero. Gson can build an
     * instance through it while decoding.
     */
    public Investrecord() {
    }

    /**
     * Can return null, since only setLocalid and the full constructor ever assign it.
     */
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getLocalUpdatetime() {
        return localUpdatetime;
    }

    public void setLocalUpdatetime(String localUpdatetime) {
        this.localUpdatetime = localUpdatetime;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getInvesttype() {
        return investtype;
    }

    public void setInvesttype(Integer investtype) {
        this.investtype = investtype;
    }

    /**
     * Returns 0.0 both for a real zero and for a reply without "money"; the two cannot be told
     * apart afterwards.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getTimeflag() {
        return timeflag;
    }

    public void setTimeflag(Integer timeflag) {
        this.timeflag = timeflag;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public Integer getRepay() {
        return repay;
    }

    public void setRepay(Integer repay) {
        this.repay = repay;
    }

    public String getManagement() {
        return management;
    }

    public void setManagement(String management) {
        this.management = management;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public Integer getRewardflag() {
        return rewardflag;
    }

    public void setRewardflag(Integer rewardflag) {
        this.rewardflag = rewardflag;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRewardbai() {
        return rewardbai;
    }

    public void setRewardbai(String rewardbai) {
        this.rewardbai = rewardbai;
    }

    public String getNextreward() {
        return nextreward;
    }

    public void setNextreward(String nextreward) {
        this.nextreward = nextreward;
    }

    public String getNewrate() {
        return newrate;
    }

    public void setNewrate(String newrate) {
        this.newrate = newrate;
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

    public String getManagementrate() {
        return managementrate;
    }

    public void setManagementrate(String managementrate) {
        this.managementrate = managementrate;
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

    public String getStockprice() {
        return stockprice;
    }

    public void setStockprice(String stockprice) {
        this.stockprice = stockprice;
    }

    public Integer getStockcount() {
        return stockcount;
    }

    public void setStockcount(Integer stockcount) {
        this.stockcount = stockcount;
    }

    public Integer getOpertype() {
        return opertype;
    }

    public void setOpertype(Integer opertype) {
        this.opertype = opertype;
    }

    /**
     * Returns the time exactly as text; nothing in this class parses or checks it.
     */
    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public Integer getIsprocessed() {
        return isprocessed;
    }

    public void setIsprocessed(Integer isprocessed) {
        this.isprocessed = isprocessed;
    }

    /**
     * Boxed, so null here means the value was never set or was absent from the reply.
     */
    public Integer getIsmodified() {
        return ismodified;
    }

    public void setIsmodified(Integer ismodified) {
        this.ismodified = ismodified;
    }

    public String getFixedrepaytime() {
        return fixedrepaytime;
    }

    public void setFixedrepaytime(String fixedrepaytime) {
        this.fixedrepaytime = fixedrepaytime;
    }

    public String getTouziTime() {
        return touziTime;
    }

    public void setTouziTime(String touziTime) {
        this.touziTime = touziTime;
    }

    public Integer getRewardType() {
        return rewardType;
    }

    public void setRewardType(Integer rewardType) {
        this.rewardType = rewardType;
    }

    public Integer getDayCount() {
        return dayCount;
    }

    public void setDayCount(Integer dayCount) {
        this.dayCount = dayCount;
    }

    public Integer getMonthOfCount() {
        return monthOfCount;
    }

    public void setMonthOfCount(Integer monthOfCount) {
        this.monthOfCount = monthOfCount;
    }

    public String getRedreward() {
        return redreward;
    }

    public void setRedreward(String redreward) {
        this.redreward = redreward;
    }

    public Integer getAccountid() {
        return accountid;
    }

    public void setAccountid(Integer accountid) {
        this.accountid = accountid;
    }

    public Integer getComefrom() {
        return comefrom;
    }

    public void setComefrom(Integer comefrom) {
        this.comefrom = comefrom;
    }

    public Integer getAccountlocalid() {
        return accountlocalid;
    }

    public void setAccountlocalid(Integer accountlocalid) {
        this.accountlocalid = accountlocalid;
    }

    public String getPlatformname() {
        return platformname;
    }

    public void setPlatformname(String platformname) {
        this.platformname = platformname;
    }

    public Integer getPlatformtype() {
        return platformtype;
    }

    public void setPlatformtype(Integer platformtype) {
        this.platformtype = platformtype;
    }

    /**
     * A record built by either constructor reports 0 until setDelflag runs or a reply supplies the
     * key.
     */
    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it alter this record. It
     * is null when no list was set or received.
     */
    public List<InvestrecordSec> getRepayList() {
        return repayList;
    }

    /**
     * Keeps the given list by reference. With null, Gson's default output leaves the repayList key
     * out, since it skips null fields unless told otherwise.
     */
    public void setRepayList(List<InvestrecordSec> repayList) {
        this.repayList = repayList;
    }
}
