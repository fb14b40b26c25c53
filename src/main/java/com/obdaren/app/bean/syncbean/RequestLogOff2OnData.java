/*
 * Gson-mapped holder for InvestrecordLog rows under the key logs, the same key
 * RequestExceptionOff2OnData uses, so the JSON alone does not say which kind of row the list
 * holds.
 */
package com.obdaren.app.bean.syncbean;

import com.obdaren.app.database.bean.InvestrecordLog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 离线同步数据Request类,投资流水
 */
public class RequestLogOff2OnData {

    @Expose
    @SerializedName("logs")
    private List<InvestrecordLog> investrecordLogList;

    public List<InvestrecordLog> getInvestrecordLogList() {
        return investrecordLogList;
    }

    public void setInvestrecordLogList(List<InvestrecordLog> investrecordLogList) {
        this.investrecordLogList = investrecordLogList;
    }
}
