/*
 * Describes one fund row as Gson reads it from JSON, reused both in DemonFundBean's fund_list and
 * in SelectedFundBean's data list. Every field is stored as a String, including ones that look
 * numeric such as grade, order_view and the two increase values. Callers must parse them and
 * handle null or non-numeric text themselves.
 */
package com.obdaren.app.bean.demon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FundListData {
    @Expose
    @SerializedName("fpiid")
    private String fpiid;
    @Expose
    @SerializedName("fid")
    private String fid;
    @Expose
    @SerializedName("cid")
    private String cid;
    @Expose
    @SerializedName("grade")
    private String grade;
    @Expose
    @SerializedName("attribute")
    private String attribute;
    /**
     * Because order_view is a String, sorting rows by it compares text: "10" sorts before "9"
     * unless the values are parsed to numbers first.
     */
    @Expose
    @SerializedName("order_view")
    private String order_view;
    @Expose
    @SerializedName("fund_name")
    private String fund_name;
    /**
     * Kept exactly as sent, so a value like "12.5" stays the text "12.5". Any number parsing or
     * comparison of the two increase fields happens outside this class.
     */
    @Expose
    @SerializedName("increase3y")
    private String increase3y;
    @Expose
    @SerializedName("increase1y")
    private String increase1y;

    public String getFpiid() {
        return fpiid;
    }

    public void setFpiid(String fpiid) {
        this.fpiid = fpiid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getOrder_view() {
        return order_view;
    }

    public void setOrder_view(String order_view) {
        this.order_view = order_view;
    }

    public String getFund_name() {
        return fund_name;
    }

    public void setFund_name(String fund_name) {
        this.fund_name = fund_name;
    }

    public String getIncrease3y() {
        return increase3y;
    }

    public void setIncrease3y(String increase3y) {
        this.increase3y = increase3y;
    }

    public String getIncrease1y() {
        return increase1y;
    }

    public void setIncrease1y(String increase1y) {
        this.increase1y = increase1y;
    }
}
