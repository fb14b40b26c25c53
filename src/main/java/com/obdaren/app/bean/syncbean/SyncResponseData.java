/*
 * Gson-mapped sync result that splits items into a fail list and a success list, each read from
 * its own JSON key.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncResponseData {

    /**
     * Either list is null, not empty, when the server omits its key, so check for null before
     * iterating.
     */
    @Expose
    @SerializedName("fail")
    private List<FailBean> failBeanList;
    @Expose
    @SerializedName("success")
    private List<SuccessBean> successBeanList;

    public List<FailBean> getFailBeanList() {
        return failBeanList;
    }

    public void setFailBeanList(List<FailBean> failBeanList) {
        this.failBeanList = failBeanList;
    }

    public List<SuccessBean> getSuccessBeanList() {
        return successBeanList;
    }

    public void setSuccessBeanList(List<SuccessBean> successBeanList) {
        this.successBeanList = successBeanList;
    }
}
