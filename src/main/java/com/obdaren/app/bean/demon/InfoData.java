/*
 * Carries the summary block under DemonFundBean's info key: two counts kept as Strings and two
 * amounts bound to boxed Doubles.
 */
package com.obdaren.app.bean.demon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoData {
    @Expose
    @SerializedName("ptop_count")
    private String ptop_count;
    /**
     * Boxed Double, so a missing or JSON null value stays null. Unboxing it into a double without
     * a null check throws NullPointerException; the same holds for ptop_rate.
     */
    @Expose
    @SerializedName("ptop_money")
    private Double ptop_money;
    @Expose
    @SerializedName("fund_count")
    private String fund_count;
    @Expose
    @SerializedName("ptop_rate")
    private Double ptop_rate;

    public String getPtop_count() {
        return ptop_count;
    }

    public void setPtop_count(String ptop_count) {
        this.ptop_count = ptop_count;
    }

    public Double getPtop_money() {
        return ptop_money;
    }

    public void setPtop_money(Double ptop_money) {
        this.ptop_money = ptop_money;
    }

    public Double getPtop_rate() {
        return ptop_rate;
    }

    public void setPtop_rate(Double ptop_rate) {
        this.ptop_rate = ptop_rate;
    }

    public String getFund_count() {
        return fund_count;
    }

    public void setFund_count(String fund_count) {
        this.fund_count = fund_count;
    }
}
