/*
 * Wraps the list found under "ratearray", which is null when the key is absent and otherwise holds
 * one PtopFundRateArray per array element in order.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PtopFundBean {

    @Expose
    @SerializedName("ratearray")
    private List<PtopFundRateArray> ratearray;

    public List<PtopFundRateArray> getRatearray() {
        return ratearray;
    }

    public void setRatearray(List<PtopFundRateArray> ratearray) {
        this.ratearray = ratearray;
    }
}
