/*
 * Gson-mapped response envelope that pairs a status object, read from the key status, with a
 * generic data payload.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBean<T> {
    @Expose
    @SerializedName("status")
    private ResponseStatusBean responseStatusBean;
    /**
     * Parse with a TypeToken such as ResponseBean<SyncResponseData> so that data gets its real
     * type.
     */
    @Expose
    @SerializedName("data")
    private T data;

    public ResponseStatusBean getResponseStatusBean() {
        return responseStatusBean;
    }

    public void setResponseStatusBean(ResponseStatusBean responseStatusBean) {
        this.responseStatusBean = responseStatusBean;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
