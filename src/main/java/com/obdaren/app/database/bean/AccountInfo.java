/*
 * Maps one user account, with its investment totals, to and from JSON through Gson. It also
 * carries fields used only on the device: a local key, a local update time and a deletion flag.
 * The getters and setters store and return values as given, with no conversion. Every amount is
 * kept as text, so any number parsing or arithmetic is left to the caller.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountInfo {
    private Long localid;// 主键
    @Expose
    @SerializedName("uid")
    private Integer uid;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    private String localUpdatetime;// 本地保存的更新时间戳
    @Expose
    @SerializedName("cid")
    private Integer cid;//平台id
    @Expose
    @SerializedName("accountName")
    private String accountName;
    @Expose
    @SerializedName("accountPwdTips")
    private String accountPwdTips;
    /**
     * Amounts are Strings, so a value such as "1200.50" keeps the exact text it was given and is
     * never rounded here.
     */
    @Expose
    @SerializedName("accountMoney")
    private String accountMoney;
    @Expose
    @SerializedName("receivedProfit")
    private String receivedProfit;//已收收益
    @Expose
    @SerializedName("receivedReward")
    private String receivedReward;//已收奖励
    @Expose
    @SerializedName("totalInvest")
    private String totalInvest;//总投资
    @Expose
    @SerializedName("addTime")
    private String addTime;
    @Expose
    @SerializedName("updateTime")
    private String updateTime;//服务器上的更新时间戳
    @Expose
    @SerializedName("lastSynTime")
    private String lastSynTime;//最后一次同步时间
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * A boxed Integer, so it can be null when JSON omits it. That differs from delflag, which
     * always has a number.
     */
    @Expose
    @SerializedName("ismodified")
    private Integer ismodified;//是否被修改过，0 未修改，1修改
    /**
     * As a primitive int it starts at 0, the normal state, whenever it is not set.
     */
    @Expose
    @SerializedName("delflag")
    private int delflag;//标志位 0-正常 1-本地已删除
    /**
     * Takes sixteen values and leaves out delflag. An account built this way always starts with
     * delflag 0 until setDelflag is called.
     */
    public AccountInfo(Long localid, Integer uid, String uuid, String localUpdatetime, Integer cid, String accountName, String accountPwdTips, String accountMoney, String receivedProfit, String receivedReward, String totalInvest, String addTime, String updateTime, String lastSynTime, Integer id, Integer ismodified) {
        this.localid = localid;
        this.uid = uid;
        this.uuid = uuid;
        this.localUpdatetime = localUpdatetime;
        this.cid = cid;
        this.accountName = accountName;
        this.accountPwdTips = accountPwdTips;
        this.accountMoney = accountMoney;
        this.receivedProfit = receivedProfit;
        this.receivedReward = receivedReward;
        this.totalInvest = totalInvest;
        this.addTime = addTime;
        this.updateTime = updateTime;
        this.lastSynTime = lastSynTime;
        this.id = id;
        this.ismodified = ismodified;
    }

    public AccountInfo() {
    }

    public Long getLocalid() {
        return localid;
    }

    public void setLocalid(Long localid) {
        this.localid = localid;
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

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountPwdTips() {
        return accountPwdTips;
    }

    public void setAccountPwdTips(String accountPwdTips) {
        this.accountPwdTips = accountPwdTips;
    }

    public String getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    public String getReceivedProfit() {
        return receivedProfit;
    }

    public void setReceivedProfit(String receivedProfit) {
        this.receivedProfit = receivedProfit;
    }

    public String getReceivedReward() {
        return receivedReward;
    }

    public void setReceivedReward(String receivedReward) {
        this.receivedReward = receivedReward;
    }

    public String getTotalInvest() {
        return totalInvest;
    }

    public void setTotalInvest(String totalInvest) {
        this.totalInvest = totalInvest;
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

    public String getLastSynTime() {
        return lastSynTime;
    }

    public void setLastSynTime(String lastSynTime) {
        this.lastSynTime = lastSynTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsmodified() {
        return ismodified;
    }

    public void setIsmodified(Integer ismodified) {
        this.ismodified = ismodified;
    }

    /**
     * Returns 0 for any account whose flag was never set, including those built by either
     * constructor.
     */
    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }
}
