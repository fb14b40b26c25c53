/*
 * Holds one entry of the record named in the class comment. Besides its own id, uuid and localid
 * it carries iid, iUUid and localiid, and it keeps opmoney, oldmoney and newmoney as text. Gson
 * binds each annotated field to its JSON key, while localid, localiid and localUpdatetime have no
 * annotations. Two pairs of keys differ only by an underscore, addtime and add_time, and
 * updatetime and update_time. Each key maps to its own field, so both can arrive and neither
 * overwrites the other.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * 投资操作记录表
 *
 * */
public class InvestOplog {
    /**
     * Not bound to JSON, unlike id.
     */
    private Long localid;//本地id

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("uid")
    @Expose
    private Integer uid;
    @SerializedName("comid")
    @Expose
    private Integer comid;
    /**
     * The key is spelled investtype, with no underscore, whereas the other beans use invest_type.
     */
    @SerializedName("investtype")
    @Expose
    private Integer investtype;
    /**
     * Declared Integer, whereas iid is Long, so a value above 2147483647 fits iid but cannot be
     * stored here.
     */
    private Integer localiid;
    @SerializedName("iid")
    @Expose
    private Long iid;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    /**
     * Bound to key i_uuid. Its accessors take the field's spelling, getIUUid and setIUUid.
     */
    @SerializedName("i_uuid")
    @Expose
    private String iUUid;


    /**
     * Has no annotation and is separate from both updatetime and update_time.
     */
    private String localUpdatetime;
    @SerializedName("optype")
    @Expose
    private Integer optype;
    @SerializedName("opmoney")
    @Expose
    private String opmoney;
    @SerializedName("oldmoney")
    @Expose
    private String oldmoney;
    @SerializedName("newmoney")
    @Expose
    private String newmoney;
    @SerializedName("stockcount")
    @Expose
    private String stockcount;
    @SerializedName("stockprice")
    @Expose
    private String stockprice;
    @SerializedName("profit")
    @Expose
    private String profit;
    @SerializedName("addtime")
    @Expose
    private String addtime;
    @SerializedName("ismodified")
    @Expose
    private Integer ismodified;
    /**
     * Declared String here, while the other beans declare int, so it can be null and has no
     * default of 0. The constructor takes it as its twentieth argument.
     */
    @SerializedName("delflag")
    @Expose
    private String delflag;
    @SerializedName("updatetime")
    @Expose
    private String updatetime;

    /**
     * This field and the four after it are set by neither the constructor nor any method here, so
     * only Gson fills and emits them by reflection.
     */
    @SerializedName("add_time")
    @Expose
    private String add_time;
    @SerializedName("fund_order_id")
    @Expose
    private String fund_order_id;
    @SerializedName("purchase_rate")
    @Expose
    private String purchase_rate;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("update_time")
    @Expose
    private String update_time;

    /**
     * Copies 21 positional arguments to the same-named fields. The five fields declared after
     * updatetime are not among them and stay null.
     */
    public InvestOplog(Long localid, Long id, Integer uid, Integer comid, Integer investtype, Integer localiid, Long iid, String uuid, String iUUid, String localUpdatetime, Integer optype, String opmoney, String oldmoney, String newmoney, String stockcount, String stockprice, String profit, String addtime, Integer ismodified, String delflag, String updatetime) {
        this.localid = localid;
        this.id = id;
        this.uid = uid;
        this.comid = comid;
        this.investtype = investtype;
        this.localiid = localiid;
        this.iid = iid;
        this.uuid = uuid;
        this.iUUid = iUUid;
        this.localUpdatetime = localUpdatetime;
        this.optype = optype;
        this.opmoney = opmoney;
        this.oldmoney = oldmoney;
        this.newmoney = newmoney;
        this.stockcount = stockcount;
        this.stockprice = stockprice;
        this.profit = profit;
        this.addtime = addtime;
        this.ismodified = ismodified;
        this.delflag = delflag;
        this.updatetime = updatetime;
    }

    /**
     * Leaves every field null. Gson calls it before filling fields from JSON.
     */
    public InvestOplog() {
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

    public Integer getComid() {
        return comid;
    }

    public void setComid(Integer comid) {
        this.comid = comid;
    }

    public Integer getInvesttype() {
        return investtype;
    }

    public void setInvesttype(Integer investtype) {
        this.investtype = investtype;
    }

    public Integer getLocaliid() {
        return localiid;
    }

    public void setLocaliid(Integer localiid) {
        this.localiid = localiid;
    }

    public Long getIid() {
        return iid;
    }

    public void setIid(Long iid) {
        this.iid = iid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIUUid() {
        return iUUid;
    }

    public void setIUUid(String iUUid) {
        this.iUUid = iUUid;
    }

    public String getLocalUpdatetime() {
        return localUpdatetime;
    }

    public void setLocalUpdatetime(String localUpdatetime) {
        this.localUpdatetime = localUpdatetime;
    }

    /**
     * May return null, so check before unboxing.
     */
    public Integer getOptype() {
        return optype;
    }

    public void setOptype(Integer optype) {
        this.optype = optype;
    }

    public String getOpmoney() {
        return opmoney;
    }

    public void setOpmoney(String opmoney) {
        this.opmoney = opmoney;
    }

    public String getOldmoney() {
        return oldmoney;
    }

    public void setOldmoney(String oldmoney) {
        this.oldmoney = oldmoney;
    }

    public String getNewmoney() {
        return newmoney;
    }

    public void setNewmoney(String newmoney) {
        this.newmoney = newmoney;
    }

    public String getStockcount() {
        return stockcount;
    }

    public void setStockcount(String stockcount) {
        this.stockcount = stockcount;
    }

    public String getStockprice() {
        return stockprice;
    }

    public void setStockprice(String stockprice) {
        this.stockprice = stockprice;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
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

    /**
     * Returns text or null, never a number.
     */
    public String getDelflag() {
        return delflag;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }

    /**
     * Returns the field bound to key updatetime, not the one bound to update_time.
     */
    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
