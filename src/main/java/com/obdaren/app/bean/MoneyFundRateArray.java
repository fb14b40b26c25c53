package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One rate series per id: a lastdayrate plus a map from the member names of the JSON object under
 * "ratearray" to their Double values.
 */
public class MoneyFundRateArray {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * A boxed Double, so a missing key stays null rather than 0.0, and unboxing it into a double
     * then throws NullPointerException.
     */
    @Expose
    @SerializedName("lastdayrate")
    private Double lastdayrate;
    @Expose
    @SerializedName("ratearray")
    private Map<String, Double> rateArray;

    public Double getLastdayrate() {
        return lastdayrate;
    }

    public void setLastdayrate(Double lastdayrate) {
        this.lastdayrate = lastdayrate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, Double> getRateArray() {
        return rateArray;
    }

    public void setRateArray(Map<String, Double> rateArray) {
        this.rateArray = rateArray;
    }
}
