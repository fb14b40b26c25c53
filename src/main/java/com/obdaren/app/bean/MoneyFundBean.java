/*
 * Groups a money-fund snapshot: an updatetime string, the ComMoneyFund list from "fundarray" and
 * the MoneyFundRateArray list from "ratearray". Each list is null when its key is absent.
 */
package com.obdaren.app.bean;

import com.obdaren.app.database.bean.ComMoneyFund;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoneyFundBean {

    @Expose
    @SerializedName("updatetime")
    private String updatetime;
    @Expose
    @SerializedName("fundarray")
    private List<ComMoneyFund> moneyFundArray;
    @Expose
    @SerializedName("ratearray")
    private List<MoneyFundRateArray> moneyFundRateArray;

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public List<ComMoneyFund> getMoneyFundArray() {
        return moneyFundArray;
    }

    public void setMoneyFundArray(List<ComMoneyFund> moneyFundArray) {
        this.moneyFundArray = moneyFundArray;
    }

    public List<MoneyFundRateArray> getMoneyFundRateArray() {
        return moneyFundRateArray;
    }

    public void setMoneyFundRateArray(List<MoneyFundRateArray> moneyFundRateArray) {
        this.moneyFundRateArray = moneyFundRateArray;
    }
}
