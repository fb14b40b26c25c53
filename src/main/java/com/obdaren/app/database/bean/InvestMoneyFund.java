/*
 * Holds one record of the kind named in the class comment as mutable fields, which Gson binds to
 * JSON keys through the annotations. localid and localUpdatetime are left unannotated. Compared
 * with InvestFund it keeps one money and profit pair plus workDate, and has no price or count
 * fields. Values are stored and returned exactly as given, with no parsing or checks.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 货币型基金投资信息表
 */

public class InvestMoneyFund {
    private Long localid;//本地id
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    private String localUpdatetime;
    @SerializedName("uid")
    @Expose
    private Integer uid;
    @SerializedName("comid")
    @Expose
    private Integer comid;
    /**
     * Kept as text rather than a number, so "100.00" keeps its trailing zeros. Any arithmetic
     * needs the caller to parse it first.
     */
    @SerializedName("money")
    @Expose
    private String money;
    @SerializedName("profit")
    @Expose
    private String profit;

    /**
     * Stored as received under key work_date, and its format is not checked.
     */
    @SerializedName("work_date")
    @Expose
    private String workDate;
    @SerializedName("add_time")
    @Expose
    private String addTime;
    @SerializedName("update_time")
    @Expose
    private String updateTime;
    @SerializedName("invest_type")
    @Expose
    private Integer investType;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("come_from")
    @Expose
    private Integer comeFrom;
    @SerializedName("ismodified")
    @Expose
    private Integer ismodified;
    /**
     * Primitive int that neither constructor assigns, so it stays 0 until setDelflag or Gson
     * changes it.
     */
    @SerializedName("delflag")
    @Expose
    private int delflag;

    /**
     * Copies 15 positional arguments to the same-named fields. Here remark comes before comeFrom,
     * while InvestFund's constructor takes comeFrom first, so argument lists cannot simply be
     * copied between the two.
     */
    public InvestMoneyFund(Long localid, Long id, String uuid, String localUpdatetime, Integer uid, Integer comid, String money, String profit, String workDate, String addTime, String updateTime, Integer investType, String remark, Integer comeFrom, Integer ismodified) {
        this.localid = localid;
        this.id = id;
        this.uuid = uuid;
        this.localUpdatetime = localUpdatetime;
        this.uid = uid;
        this.comid = comid;
        this.money = money;
        this.profit = profit;
        this.workDate = workDate;
        this.addTime = addTime;
        this.updateTime = updateTime;
        this.investType = investType;
        this.remark = remark;
        this.comeFrom = comeFrom;
        this.ismodified = ismodified;
    }

    /**
     * Gson uses this constructor when building from JSON. It leaves every boxed field null and
     * delflag at 0.
     */
    public InvestMoneyFund() {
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(Integer comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * May return null, and unboxing that result into an int throws NullPointerException.
     */
    public Integer getIsmodified() {
        return ismodified;
    }

    public void setIsmodified(Integer ismodified) {
        this.ismodified = ismodified;
    }

    /**
     * Returns 0 when no value was ever set, because the field is primitive.
     */
    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }
}
