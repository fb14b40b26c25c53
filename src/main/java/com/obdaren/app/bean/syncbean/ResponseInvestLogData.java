/*
 * Holds one page of InvestrecordLog rows from a download reply. With no SerializedName, the list's
 * key under Gson's default naming is the field name investrecordLogList. A missing key leaves the
 * list null.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.InvestrecordLog;
import java.util.List;

/**
 * 下载结果：total 为符合条件的总条数，列表为本页记录
 */
public class ResponseInvestLogData {

    @Expose
    private int total;
    @Expose
    private List<InvestrecordLog> investrecordLogList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InvestrecordLog> getInvestrecordLogList() {
        return investrecordLogList;
    }

    public void setInvestrecordLogList(List<InvestrecordLog> investrecordLogList) {
        this.investrecordLogList = investrecordLogList;
    }
}
