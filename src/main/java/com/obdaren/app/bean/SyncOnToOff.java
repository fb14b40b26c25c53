/*
 * Gson-mapped payload that, unlike SyncOffToOn, carries Investrecord and InvestrecordSec as two
 * flat lists rather than nesting repayments under each record, plus a list of AccountInfo.
 * Alongside them come an int investid, an updatetime string, and two int fields, investisover and
 * accountsisover, each placed beside the list it names. Getters and setters hand over the stored
 * list references directly, so callers share those lists with this object.
 */
package com.obdaren.app.bean;

import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncOnToOff {
    @Expose
    @SerializedName("investid")
    private int investid;
    /**
     * Kept as the raw JSON string; no parsing or format check happens here.
     */
    @Expose
    @SerializedName("updatetime")
    private String updatetime;
    /**
     * A plain int passed through unchecked; a missing key leaves it at 0, the same as an explicit
     * 0 in the JSON.
     */
    @Expose
    @SerializedName("investisover")
    private int investisover;
    @Expose
    @SerializedName("recordsArray")
    private List<Investrecord> recordsArray;
    @Expose
    @SerializedName("repaysArray")
    private List<InvestrecordSec> repaysArray;
    @Expose
    @SerializedName("accountsisover")
    private int accountsisover;
    @Expose
    @SerializedName("accountsArray")
    private List<AccountInfo> accountsArray;

    public int getInvestisover() {
        return investisover;
    }

    public void setInvestisover(int investisover) {
        this.investisover = investisover;
    }

    public int getAccountsisover() {
        return accountsisover;
    }

    public void setAccountsisover(int accountsisover) {
        this.accountsisover = accountsisover;
    }

    public List<Investrecord> getRecordsArray() {
        return recordsArray;
    }

    public void setRecordsArray(List<Investrecord> recordsArray) {
        this.recordsArray = recordsArray;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getInvestid() {
        return investid;
    }

    public void setInvestid(int investid) {
        this.investid = investid;
    }

    public List<InvestrecordSec> getRepaysArray() {
        return repaysArray;
    }

    public void setRepaysArray(List<InvestrecordSec> repaysArray) {
        this.repaysArray = repaysArray;
    }

    public List<AccountInfo> getAccountsArray() {
        return accountsArray;
    }

    public void setAccountsArray(List<AccountInfo> accountsArray) {
        this.accountsArray = accountsArray;
    }
}
