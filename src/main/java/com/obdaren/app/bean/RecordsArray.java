/*
 * Gson-mapped sync entry that pairs one Investrecord with its repayment entries; SyncOffToOn
 * carries a list of these. RepaysData repeats the datatype, localid and synstatus int fields used
 * here. Each @SerializedName string is the JSON key, so editing that string changes the wire
 * format, while renaming the Java field does not.
 */
package com.obdaren.app.bean;

import com.obdaren.app.database.bean.Investrecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordsArray {
    @Expose
    @SerializedName("datatype")
    private int datatype;
    @Expose
    @SerializedName("localid")
    private int localid;
    /**
     * Held as a long, unlike the int localid; when the JSON has no recordid key it stays at 0.
     */
    @Expose
    @SerializedName("recordid")
    private long recordid;
    @Expose
    @SerializedName("synstatus")
    private int synstatus;
    @Expose
    @SerializedName("record")
    private Investrecord record;
    /**
     * Stays null, not empty, when the JSON has no repays key, so check it before iterating.
     */
    @Expose
    @SerializedName("repays")
    private List<RepaysData> repays;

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

    public long getRecordid() {
        return recordid;
    }

    public void setRecordid(long recordid) {
        this.recordid = recordid;
    }

    public int getSynstatus() {
        return synstatus;
    }

    public void setSynstatus(int synstatus) {
        this.synstatus = synstatus;
    }

    public Investrecord getRecord() {
        return record;
    }

    public void setRecord(Investrecord record) {
        this.record = record;
    }

    public List<RepaysData> getRepays() {
        return repays;
    }

    public void setRepays(List<RepaysData> repays) {
        this.repays = repays;
    }
}
