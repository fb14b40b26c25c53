/*
 * Generic JSON record envelope that carries recordid, datatype, localid and synstatus, plus a
 * payload of type T under "recordinfo". Because of type erasure, Gson can only build recordinfo as
 * the right class when it is given the full parameterised type, for example through a TypeToken.
 * When it is given the raw class, Gson fills the payload with generic maps instead.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 本类用于同步后数据回传的格式
 */
public class ArrayData<T> {

    @Expose
    @SerializedName("recordid")
    private int recordid;

    @Expose
    @SerializedName("datatype")
    private int datatype;


    /**
     * A long, so ids past the int range still fit here.
     */
    @Expose
    @SerializedName("localid")
    private long localid;

    @Expose
    @SerializedName("recordinfo")
    private T recordinfo;

    @Expose
    @SerializedName("synstatus")
    private int synstatus;

    public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public long getLocalid() {
        return localid;
    }

    public void setLocalid(long localid) {
        this.localid = localid;
    }

    public T getRecordinfo() {
        return recordinfo;
    }

    public void setRecordinfo(T recordinfo) {
        this.recordinfo = recordinfo;
    }

    public int getSynstatus() {
        return synstatus;
    }

    public void setSynstatus(int synstatus) {
        this.synstatus = synstatus;
    }
}
