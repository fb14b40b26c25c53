/*
 * Generic response envelope with an int status, an info value of type T and a data payload of type
 * R. Because of erasure, Gson needs the full parameterised type, for example a TypeToken, to build
 * info and data as their real classes.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * T: info error msg
 * R: data
 */
public class Package<T, R> {

    @Expose
    @SerializedName("data")
    private R data;

    @Expose
    @SerializedName("info")
    private T info;

    @Expose
    @SerializedName("status")
    private int status;

    public void setData(R data) {
        this.data = data;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public R getData() {
        return data;
    }

    public T getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }
}
