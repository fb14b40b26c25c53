/*
 * Gson-mapped holder for three int settings fields that SyncUserInfo nests under its settings key.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncUserSetting {
    @Expose
    @SerializedName("openstatus")
    private int openstatus;
    @Expose
    @SerializedName("synstatus")
    private int synstatus;
    @SerializedName("datatype")
    private int datatype;

    public int getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(int openstatus) {
        this.openstatus = openstatus;
    }

    public int getSynstatus() {
        return synstatus;
    }

    public void setSynstatus(int synstatus) {
        this.synstatus = synstatus;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }
}
