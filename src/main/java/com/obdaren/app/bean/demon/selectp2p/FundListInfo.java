/*
 * Describes one row of SelectedP2PBean's fund_list as Gson reads it, with every field bound to its
 * JSON key and kept as a String. It shares most keys with PtopData in the demon package. It adds
 * isdisinvest_explain, adjust_time and is_addsubtract and lacks PtopData's type and score fields.
 * The two classes are unrelated types, so one cannot be passed where the other is expected.
 */
package com.obdaren.app.bean.demon.selectp2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FundListInfo {
    @Expose
    @SerializedName("fpiid")
    private String fpiid;
    @Expose
    @SerializedName("cid")
    private String cid;
    @Expose
    @SerializedName("order_view")
    private String order_view;
    @Expose
    @SerializedName("cachedata")
    private String cachedata;
    @Expose
    @SerializedName("isdisinvest")
    private String isdisinvest;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("newadd")
    private String newadd;
    @Expose
    @SerializedName("isdisinvest_week")
    private String isdisinvest_week;
    /**
     * Separate from isdisinvest and isdisinvest_week: each is an independent String, and this
     * class does not check that they agree.
     */
    @Expose
    @SerializedName("isdisinvest_explain")
    private String isdisinvest_explain;
    /**
     * adjust_time stays raw text, so any date parsing and its format are the caller's concern. A
     * null means the key was absent or JSON null.
     */
    @Expose
    @SerializedName("adjust_time")
    private String adjust_time;
    /**
     * Stored as a String rather than a boolean, so Gson reads a JSON string, number or boolean
     * here as text without failing. Interpreting that text is left to callers.
     */
    @Expose
    @SerializedName("is_addsubtract")
    private String is_addsubtract;
    @Expose
    @SerializedName("comtypenow")
    private String comtypenow;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("big_pic")
    private String big_pic;
    @Expose
    @SerializedName("sld")
    private String sld;

    public String getFpiid() {
        return fpiid;
    }

    public void setFpiid(String fpiid) {
        this.fpiid = fpiid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOrder_view() {
        return order_view;
    }

    public void setOrder_view(String order_view) {
        this.order_view = order_view;
    }

    public String getCachedata() {
        return cachedata;
    }

    public void setCachedata(String cachedata) {
        this.cachedata = cachedata;
    }

    public String getIsdisinvest() {
        return isdisinvest;
    }

    public void setIsdisinvest(String isdisinvest) {
        this.isdisinvest = isdisinvest;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNewadd() {
        return newadd;
    }

    public void setNewadd(String newadd) {
        this.newadd = newadd;
    }

    public String getIsdisinvest_week() {
        return isdisinvest_week;
    }

    public void setIsdisinvest_week(String isdisinvest_week) {
        this.isdisinvest_week = isdisinvest_week;
    }

    public String getIsdisinvest_explain() {
        return isdisinvest_explain;
    }

    public void setIsdisinvest_explain(String isdisinvest_explain) {
        this.isdisinvest_explain = isdisinvest_explain;
    }

    public String getAdjust_time() {
        return adjust_time;
    }

    public void setAdjust_time(String adjust_time) {
        this.adjust_time = adjust_time;
    }

    public String getIs_addsubtract() {
        return is_addsubtract;
    }

    public void setIs_addsubtract(String is_addsubtract) {
        this.is_addsubtract = is_addsubtract;
    }

    public String getComtypenow() {
        return comtypenow;
    }

    public void setComtypenow(String comtypenow) {
        this.comtypenow = comtypenow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    public String getSld() {
        return sld;
    }

    public void setSld(String sld) {
        this.sld = sld;
    }
}
