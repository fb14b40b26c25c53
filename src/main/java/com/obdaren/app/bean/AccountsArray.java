/*
 * Pairs a nested AccountInfo object with the integers localid, accountid, datatype and synstatus,
 * so one JSON element carries an account together with its identifiers and state.
 */
package com.obdaren.app.bean;

import com.obdaren.app.database.bean.AccountInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountsArray {

    /**
     * This is an int here, while ArrayData keeps localid as a long, so a value beyond int range
     * will not parse into this field.
     */
    @Expose
    @SerializedName("localid")
    private int localid;

    @Expose
    @SerializedName("accountid")
    private int accountid;

    @Expose
    @SerializedName("datatype")
    private int datatype;

    @Expose
    @SerializedName("synstatus")
    private int synstatus;

    /**
     * Filled through AccountInfo's own Gson mapping, and null when the key is missing or holds
     * JSON null.
     */
    @Expose
    @SerializedName("account")
    private AccountInfo account;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public int getLocalid() {
        return localid;
    }

    public void setLocalid(int localid) {
        this.localid = localid;
    }

    public int getAccountid() {
        return accountid;
    }

    public void setAccountid(int accountid) {
        this.accountid = accountid;
    }

    public int getSynstatus() {
        return synstatus;
    }

    public void setSynstatus(int synstatus) {
        this.synstatus = synstatus;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }
}
