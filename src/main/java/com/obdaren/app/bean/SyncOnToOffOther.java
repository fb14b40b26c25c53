/*
 * Gson-mapped payload carrying a systime string, a user id and four lists, one per investment
 * type, in which every element is an ArrayData wrapper around an InvestStock, InvestFund,
 * InvestBank or InvestMoneyFund. Gson resolves the nested generic element types from each field's
 * declared type, so these declarations must keep their full type arguments for parsing into this
 * class to build the right element objects.
 */
package com.obdaren.app.bean;

import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.bean.InvestStock;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncOnToOffOther {
    @Expose
    @SerializedName("systime")
    private String systime;
    /**
     * The JSON key is userid while the field is userId, so renaming the field leaves the wire
     * format unchanged.
     */
    @Expose
    @SerializedName("userid")
    private int userId;
    @Expose
    @SerializedName("stockArray")
    private List<ArrayData<InvestStock>> stockArray;
    @Expose
    @SerializedName("fundArray")
    private List<ArrayData<InvestFund>> fundArray;
    @Expose
    @SerializedName("bankArray")
    private List<ArrayData<InvestBank>> bankArray;
    /**
     * The key keeps the camel-case moneyFundArray spelling, unlike the lowercase userid and
     * systime keys.
     */
    @Expose
    @SerializedName("moneyFundArray")
    private List<ArrayData<InvestMoneyFund>> moneyFundArray;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public List<ArrayData<InvestStock>> getStockArray() {
        return stockArray;
    }

    public void setStockArray(List<ArrayData<InvestStock>> stockArray) {
        this.stockArray = stockArray;
    }

    public List<ArrayData<InvestFund>> getFundArray() {
        return fundArray;
    }

    public void setFundArray(List<ArrayData<InvestFund>> fundArray) {
        this.fundArray = fundArray;
    }

    public List<ArrayData<InvestBank>> getBankArray() {
        return bankArray;
    }

    public void setBankArray(List<ArrayData<InvestBank>> bankArray) {
        this.bankArray = bankArray;
    }

    public List<ArrayData<InvestMoneyFund>> getMoneyFundArray() {
        return moneyFundArray;
    }

    public void setMoneyFundArray(List<ArrayData<InvestMoneyFund>> moneyFundArray) {
        this.moneyFundArray = moneyFundArray;
    }
}
