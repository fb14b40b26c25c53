/*
 * Gson-mapped envelope for one item sent in a sync submission. It carries two string ids, an int
 * data type, an int sync status and a generic loginfo payload.
 */
package com.obdaren.app.bean.investlog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户提交同步时，用到的Bean
 */
public class LocalToOnlineBean<T> {

    @Expose
    @SerializedName("localid")
    private String localid;
    /**
     * Primitive ints stay 0 when the JSON key is absent, so a 0 here cannot be told apart from a
     * missing value.
     */
    @Expose
    @SerializedName("datatype")
    private int datatype;
    @Expose
    @SerializedName("logid")
    private String logid;
    @Expose
    @SerializedName("synstatus")
    private int synstatus;
    /**
     * T is erased at runtime. Read it with a TypeToken of the full parameterized type, or Gson
     * fills this with a map instead of the intended class.
     */
    @Expose
    @SerializedName("loginfo")
    private T loginfo;

    public String getLocalid() {
        return localid;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public int getSynstatus() {
        return synstatus;
    }

    public void setSynstatus(int synstatus) {
        this.synstatus = synstatus;
    }

    public T getLoginfo() {
        return loginfo;
    }

    public void setLoginfo(T loginfo) {
        this.loginfo = loginfo;
    }
}
