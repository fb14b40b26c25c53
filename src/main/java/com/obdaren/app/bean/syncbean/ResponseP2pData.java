/*
 * Holds one page of P2P records from a download reply. Each Investrecord in invests may bring its
 * own repayList and delflag, and an absent "invests" key leaves the list null.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.Investrecord;
import java.util.List;

/**
 * 下载结果：total 为符合条件的总条数，列表为本页记录
 */
public class ResponseP2pData {

    @Expose
    private int total;
    @Expose
    private List<Investrecord> invests;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Investrecord> getInvests() {
        return invests;
    }

    public void setInvests(List<Investrecord> invests) {
        this.invests = invests;
    }
}
