/*
 * Holds one rate map per id and platformtype, built from the JSON object under "ratearray" into
 * String keys with Double values.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PtopFundRateArray {
    @Expose
    @SerializedName("platformtype")
    private int platformtype;
    /**
     * id is an int here but a String in MoneyFundRateArray, so ids from the two classes are not
     * interchangeable without conversion.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("ratearray")
    private Map<String, Double> ratearray;

    public int getPlatformtype() {
        return platformtype;
    }

    public void setPlatformtype(int platformtype) {
        this.platformtype = platformtype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Map<String, Double> getRatearray() {
        return ratearray;
    }

    public void setRatearray(Map<String, Double> ratearray) {
        this.ratearray = ratearray;
    }
}
