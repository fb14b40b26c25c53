/*
 * Generic response envelope whose data type comes from T. Callers must give Gson the full
 * parameterized type, for example through a TypeToken. Otherwise data deserializes as a generic
 * map instead of T.
 */
package com.obdaren.app.bean;

import com.google.gson.annotations.Expose;

/**
 * 接口通用返回：HomeApi 以 status 0 为成功，其余接口以 1 为成功；失败时 info 为提示
 */
public class ResultBean<T> {

    @Expose
    private int status;
    @Expose
    private String info;
    @Expose
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
