/*
 * Holds one fee tier as Gson parses it: a range given by lowerLimit and upperLimit with a unit,
 * two flags saying whether each bound is included, and a fee given as a ratio or as a fixed
 * amount. There are only plain accessors here, so no range check or fee calculation happens in
 * this class.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemRate {
    /**
     * The bounds stay as Strings, so the caller must parse them before comparing an amount against
     * them.
     */
    @SerializedName("lowerLimit") @Expose private String lowerLimit;
    @SerializedName("upperLimit") @Expose private String upperLimit;
    @SerializedName("limitUnit") @Expose private String limitUnit;
    /**
     * A missing key leaves 0.
     */
    @SerializedName("feeRatio") @Expose private double feeRatio;
    @SerializedName("fixedFee") @Expose private String fixedFee;
    /**
     * Primitive booleans default to false when the key is absent. A tier with neither flag in the
     * JSON therefore reads as excluding both bounds.
     */
    @SerializedName("lowerLimitInclusive") @Expose private boolean lowerLimitInclusive;
    @SerializedName("upperLimitInclusive") @Expose private boolean upperLimitInclusive;

    public String getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(String lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getLimitUnit() {
        return limitUnit;
    }

    public void setLimitUnit(String limitUnit) {
        this.limitUnit = limitUnit;
    }

    public double getFeeRatio() {
        return feeRatio;
    }

    public void setFeeRatio(double feeRatio) {
        this.feeRatio = feeRatio;
    }

    public String getFixedFee() {
        return fixedFee;
    }

    public void setFixedFee(String fixedFee) {
        this.fixedFee = fixedFee;
    }

    public boolean isLowerLimitInclusive() {
        return lowerLimitInclusive;
    }

    public void setLowerLimitInclusive(boolean lowerLimitInclusive) {
        this.lowerLimitInclusive = lowerLimitInclusive;
    }

    public boolean isUpperLimitInclusive() {
        return upperLimitInclusive;
    }

    public void setUpperLimitInclusive(boolean upperLimitInclusive) {
        this.upperLimitInclusive = upperLimitInclusive;
    }
}
