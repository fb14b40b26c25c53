/*
 * Gson-mapped repayment entry nested in RecordsArray.repays. It wraps one InvestrecordSec under
 * the key repayinfo, alongside the datatype, localid and synstatus ints that RecordsArray also
 * carries.
 */
package com.obdaren.app.bean;

import com.obdaren.app.database.bean.InvestrecordSec;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RepaysData {
    @Expose
    @SerializedName("datatype")
    private int datatype;
    /**
     * A long id, while localid is an int; any int or long field whose key is missing from the JSON
     * keeps its default 0.
     */
    @Expose
    @SerializedName("repayid")
    private long repayid;
    @Expose
    @SerializedName("localid")
    private int localid;
    @Expose
    @SerializedName("synstatus")
    private int synstatus;
    /**
     * Null when the entry has no repayinfo key.
     */
    @Expose
    @SerializedName("repayinfo")
    private InvestrecordSec repayinfo;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public long getRepayid() {
        return repayid;
    }

    public void setRepayid(long repayid) {
        this.repayid = repayid;
    }

    public int getLocalid() {
        return localid;
    }

    public void setLocalid(int localid) {
        this.localid = localid;
    }

    public int getSynstatus() {
        return synstatus;
    }

    public void setSynstatus(int synstatus) {
        this.synstatus = synstatus;
    }

    public InvestrecordSec getRepayinfo() {
        return repayinfo;
    }

    public void setRepayinfo(InvestrecordSec repayinfo) {
        this.repayinfo = repayinfo;
    }
}
