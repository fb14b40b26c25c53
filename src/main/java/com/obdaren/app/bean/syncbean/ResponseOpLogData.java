/*
 * Holds one page of InvestOplog rows from a download reply. Without a SerializedName, the key
 * under Gson's default naming is the field name investOplogList. An absent key leaves it null.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.InvestOplog;
import java.util.List;

/**
 * 下载结果：total 为符合条件的总条数，列表为本页记录
 */
public class ResponseOpLogData {

    @Expose
    private int total;
    @Expose
    private List<InvestOplog> investOplogList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InvestOplog> getInvestOplogList() {
        return investOplogList;
    }

    public void setInvestOplogList(List<InvestOplog> investOplogList) {
        this.investOplogList = investOplogList;
    }
}
