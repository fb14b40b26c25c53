/*
 * Describes one row of DemonFundBean's ptop_list as Gson reads it, with every JSON-backed field
 * kept as a String. It repeats most keys of FundListInfo in the selectp2p package. It omits
 * isdisinvest_explain, adjust_time and is_addsubtract, and adds time_type, profit_type, easy_type
 * and score_count. One extra boolean, isLiCaiJie, has no JSON annotations and is meant to be set
 * from code.
 */
package com.obdaren.app.bean.demon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PtopData {
    @Expose
    @SerializedName("fpiid")
    private String fpiid;
    @Expose
    @SerializedName("cid")
    private String cid;
    @Expose
    @SerializedName("time_type")
    private String time_type;
    @Expose
    @SerializedName("profit_type")
    private String profit_type;
    @Expose
    @SerializedName("easy_type")
    private String easy_type;
    @Expose
    @SerializedName("score_count")
    private String score_count;
    @Expose
    @SerializedName("order_view")
    private String order_view;
    /**
     * cachedata is a plain String here; this class does not parse any structure that may be inside
     * it.
     */
    @Expose
    @SerializedName("cachedata")
    private String cachedata;
    /**
     * Both isdisinvest flags arrive as Strings, not booleans, so code must compare them against
     * the exact text the server sends.
     */
    @Expose
    @SerializedName("isdisinvest")
    private String isdisinvest;
    @Expose
    @SerializedName("newadd")
    private String newadd;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("isdisinvest_week")
    private String isdisinvest_week;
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
    private boolean isLiCaiJie;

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

    public String getTime_type() {
        return time_type;
    }

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }

    public String getProfit_type() {
        return profit_type;
    }

    public void setProfit_type(String profit_type) {
        this.profit_type = profit_type;
    }

    public String getEasy_type() {
        return easy_type;
    }

    public void setEasy_type(String easy_type) {
        this.easy_type = easy_type;
    }

    public String getScore_count() {
        return score_count;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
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

    public String getNewadd() {
        return newadd;
    }

    public void setNewadd(String newadd) {
        this.newadd = newadd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsdisinvest_week() {
        return isdisinvest_week;
    }

    public void setIsdisinvest_week(String isdisinvest_week) {
        this.isdisinvest_week = isdisinvest_week;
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


    /**
     * The getter and setter follow the JavaBean boolean pattern, so the bean property is liCaiJie
     * while the field keeps the is prefix.
     */
    public boolean isLiCaiJie() {
        return isLiCaiJie;
    }

    public void setLiCaiJie(boolean liCaiJie) {
        isLiCaiJie = liCaiJie;
    }
}
