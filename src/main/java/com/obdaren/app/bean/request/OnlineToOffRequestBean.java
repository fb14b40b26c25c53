/*
 * Pairs a userid string with a RequestDataBean payload under the key data. By default, Gson omits
 * either field from the output when it is null.
 */
package com.obdaren.app.bean.request;

import com.google.gson.annotations.Expose;

public class OnlineToOffRequestBean {

    @Expose
    private String userid;
    @Expose
    private RequestDataBean data;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public RequestDataBean getData() {
        return data;
    }

    public void setData(RequestDataBean data) {
        this.data = data;
    }
}
