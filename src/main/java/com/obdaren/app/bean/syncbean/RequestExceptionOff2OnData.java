/*
 * Gson-mapped holder for a list of PtopExceptionLog rows, written under the JSON key logs.
 */
package com.obdaren.app.bean.syncbean;

import com.obdaren.app.database.bean.PtopExceptionLog;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 异常日志数据
 */
public class RequestExceptionOff2OnData {

    @SerializedName("logs")
    private List<PtopExceptionLog> ptopExceptionLogList;

    public List<PtopExceptionLog> getPtopExceptionLogList() {
        return ptopExceptionLogList;
    }

    public void setPtopExceptionLogList(List<PtopExceptionLog> ptopExceptionLogList) {
        this.ptopExceptionLogList = ptopExceptionLogList;
    }
}
