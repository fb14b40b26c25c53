/*
 * Holds one investment entry as a bean that Gson maps to snake_case JSON keys: amount, term, rate,
 * profit and bookkeeping fields. Most fields are exposed, but localid and localUpdatetime are not,
 * so a Gson limited to exposed fields reads and writes everything except those local values. Data
 * comes in through the full constructor, through the empty constructor plus setters, or through
 * deserialization. The class computes nothing itself, and money, rate and profit stay as text.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * interest calculations  投资试算
 */
public class InvestBank {

    //自添加的删除需要
    @Expose
    @SerializedName("delflag")
    private int delflag;

    private Long localid;
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("uid")
    private Integer uid;
    @Expose
    @SerializedName("uuid")
    private String uuid;  //CP取用随机码
    private String localUpdatetime;  //本地更新时间戳

    @Expose
    @SerializedName("comid")
    private Integer comid;
    @Expose
    @SerializedName("invest_type")
    private Integer investType;
    @Expose
    @SerializedName("work_date")
    private String workDate;
    /**
     * The amount is kept as text, so parsing and rounding are left to callers, and a non-numeric
     * string is stored as it is.
     */
    @Expose
    @SerializedName("money")
    private String money;
    /**
     * month and timeFlag are boxed, so a missing key leaves null; this class gives no fixed
     * meaning to timeFlag values.
     */
    @Expose
    @SerializedName("month")
    private Integer month;
    @Expose
    @SerializedName("time_flag")
    private Integer timeFlag;
    @Expose
    @SerializedName("invest_time")
    private String investTime;
    @Expose
    @SerializedName("update_time")
    private String updateTime;
    @Expose
    @SerializedName("come_from")
    private Integer comeFrom;
    @Expose
    @SerializedName("remark")
    private String remark;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("add_time")
    private String addTime;
    /**
     * profit and rate are held as given, not derived from money and month, so nothing here keeps
     * them consistent with each other.
     */
    @Expose
    @SerializedName("profit")
    private String profit;
    @Expose
    @SerializedName("rate")
    private String rate;
    /**
     * Exposed here, so the modification flag travels in the JSON along with the rest of the
     * record.
     */
    @Expose
    @SerializedName("ismodified")
    private Integer ismodified;
    @Expose
    @SerializedName("expiration_date")
    private String expirationDate;

    /**
     * Fills every field except delflag. Neighbouring String parameters such as workDate and money,
     * or profit and rate, can be swapped without a compile error, which would silently mix up
     * their values.
     */
    public InvestBank(Long localid, Long id, Integer uid, String uuid, String localUpdatetime
            , Integer comid, Integer investType, String workDate, String money, Integer month, Integer timeFlag
            , String investTime, String updateTime, Integer comeFrom, String remark, Integer status
            , String addTime, String profit, String rate, Integer ismodified, String expirationDate) {

        this.localid = localid;
        this.id = id;
        this.uid = uid;
        this.uuid = uuid;
        this.localUpdatetime = localUpdatetime;
        this.comid = comid;
        this.investType = investType;
        this.workDate = workDate;
        this.money = money;
        this.month = month;
        this.timeFlag = timeFlag;
        this.investTime = investTime;
        this.updateTime = updateTime;
        this.comeFrom = comeFrom;
        this.remark = remark;
        this.status = status;
        this.addTime = addTime;
        this.profit = profit;
        this.rate = rate;
        this.ismodified = ismodified;
        this.expirationDate = expirationDate;
    }

    /**
     * Leaves every boxed field null and delflag at 0. Gson calls this constructor when it exists
     * before filling fields from JSON.
     */
    public InvestBank() {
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

    public Integer getInvestType() {
        return investType;
    }

    public void setInvestType(Integer investType) {
        this.investType = investType;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(Integer timeFlag) {
        this.timeFlag = timeFlag;
    }

    public String getInvestTime() {
        return investTime;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Integer getIsmodified() {
        return ismodified;
    }

    public void setIsmodified(Integer ismodified) {
        this.ismodified = ismodified;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Returns 0 when delflag was never set, which looks the same as an explicit zero.
     */
    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }
}
