/*
 * Holds one record of money and status fields as a mutable bean that Gson maps to and from JSON
 * through @SerializedName keys. Amounts such as money, profit, back, pure, avgMoney, counterfee,
 * oldback and repayReward are kept as Strings, so nothing here parses or rounds them, and callers
 * convert them themselves. The fields without @Expose (localid, localiid, localUpdatetime,
 * accountlocalid) have no JSON key and are dropped when Gson excludes unexposed fields. Their only
 * sources are the constructor and setters. The full constructor leaves out delflag and investtime,
 * which start at 0 and null.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvestrecordSec {

    private Long localid;
    @Expose
    @SerializedName("userid")
    private Integer uid;
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("iid")
    private Long iid;
    /**
     * Counterpart of iid with no JSON key; only the constructor or setLocaliid fills it.
     */
    private Long localiid;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    private String localUpdatetime;
    @Expose
    @SerializedName("account_uuid")
    private String accountUuid;
    /**
     * The field iUuid maps to "i_uuid", the same key InvestrecordLog uses for its i_uuid field;
     * its accessors are getIUuid and setIUuid.
     */
    @Expose
    @SerializedName("i_uuid")
    private String iUuid;
    /**
     * Kept as text, so a value such as "100.50" is stored exactly as received, and any sum or
     * comparison needs the caller to parse it first.
     */
    @Expose
    @SerializedName("money")
    private String money;
    @Expose
    @SerializedName("profit")
    private String profit;
    @Expose
    @SerializedName("back")
    private String back;
    /**
     * The Integer fields state and levels stay null when their keys are missing from the JSON.
     */
    @Expose
    @SerializedName("state")
    private Integer state;
    @Expose
    @SerializedName("pure")
    private String pure;
    @Expose
    @SerializedName("avg_money")
    private String avgMoney;
    @Expose
    @SerializedName("levels")
    private Integer levels;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("counterfee")
    private String counterfee;
    @Expose
    @SerializedName("oldback")
    private String oldback;
    @Expose
    @SerializedName("updatetime")
    private String updatetime;
    @Expose
    @SerializedName("ismodified")
    private Integer ismodified;
    /**
     * Primitive int, so it defaults to 0 and is never null. The full constructor does not set it,
     * so after construction only Gson or setDelflag assigns it.
     */
    @Expose
    @SerializedName("delflag")
    private int delflag;
    /**
     * Unlike the lower-case keys around it, this key is the camel-case "repayReward", and the JSON
     * must match that spelling exactly.
     */
    @Expose
    @SerializedName("repayReward")
    private String repayReward;
    @Expose
    @SerializedName("addtime")
    private String addtime;
    @Expose
    @SerializedName("comefrom")
    private Integer comefrom;
    /**
     * accountid has a JSON key while accountlocalid below has none; both are Integer, unlike the
     * Long ids above.
     */
    @Expose
    @SerializedName("accountid")
    private Integer accountid;
    private Integer accountlocalid;
    /**
     * Exposed under "investtime" but left out of the full constructor, so it is null until Gson or
     * setInvesttime fills it.
     */
    @Expose
    @SerializedName("investtime")
    private String investtime;

    /**
     * Takes 26 values in a fixed order with long runs of the same type, mostly Strings, so
     * swapping two arguments still compiles but stores the values in the wrong fields.
     */
    public InvestrecordSec(Long localid, Integer uid, Long id, Long iid, Long localiid, String uuid, String localUpdatetime, String accountUuid, String iUuid, String money, String profit,
                           String back, Integer state, String pure, String avgMoney, Integer levels, String content, String counterfee, String oldback, String updatetime, Integer ismodified, String repayReward, String addtime, Integer comefrom, Integer accountid, Integer accountlocalid) {
        this.localid = localid;
        this.uid = uid;
        this.id = id;
        this.iid = iid;
        this.localiid = localiid;
        this.uuid = uuid;
        this.localUpdatetime = localUpdatetime;
        this.accountUuid = accountUuid;
        this.iUuid = iUuid;
        this.money = money;
        this.profit = profit;
        this.back = back;
        this.state = state;
        this.pure = pure;
        this.avgMoney = avgMoney;
        this.levels = levels;
        this.content = content;
        this.counterfee = counterfee;
        this.oldback = oldback;
        this.updatetime = updatetime;
        this.ismodified = ismodified;
        this.repayReward = repayReward;
        this.addtime = addtime;
        this.comefrom = comefrom;
        this.accountid = accountid;
        this.accountlocalid = accountlocalid;
    }

    /**
     * Lets Gson create the object before it assigns fields from JSON.
     */
    public InvestrecordSec() {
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIid() {
        return iid;
    }

    public void setIid(Long iid) {
        this.iid = iid;
    }

    public Long getLocaliid() {
        return localiid;
    }

    public void setLocaliid(Long localiid) {
        this.localiid = localiid;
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

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getIUuid() {
        return iUuid;
    }

    public void setIUuid(String iUuid) {
        this.iUuid = iUuid;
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

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getPure() {
        return pure;
    }

    public void setPure(String pure) {
        this.pure = pure;
    }

    public String getAvgMoney() {
        return avgMoney;
    }

    public void setAvgMoney(String avgMoney) {
        this.avgMoney = avgMoney;
    }

    public Integer getLevels() {
        return levels;
    }

    public void setLevels(Integer levels) {
        this.levels = levels;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCounterfee() {
        return counterfee;
    }

    public void setCounterfee(String counterfee) {
        this.counterfee = counterfee;
    }

    public String getOldback() {
        return oldback;
    }

    public void setOldback(String oldback) {
        this.oldback = oldback;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public Integer getIsmodified() {
        return ismodified;
    }

    public void setIsmodified(Integer ismodified) {
        this.ismodified = ismodified;
    }

    public String getRepayReward() {
        return repayReward;
    }

    public void setRepayReward(String repayReward) {
        this.repayReward = repayReward;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public Integer getComefrom() {
        return comefrom;
    }

    public void setComefrom(Integer comefrom) {
        this.comefrom = comefrom;
    }

    public Integer getAccountid() {
        return accountid;
    }

    public void setAccountid(Integer accountid) {
        this.accountid = accountid;
    }

    public Integer getAccountlocalid() {
        return accountlocalid;
    }

    public void setAccountlocalid(Integer accountlocalid) {
        this.accountlocalid = accountlocalid;
    }

    public String getInvesttime() {
        return investtime;
    }

    public void setInvesttime(String investtime) {
        this.investtime = investtime;
    }

    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }
}
