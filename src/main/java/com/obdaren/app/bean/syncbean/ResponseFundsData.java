/*
 * Holds one page of InvestFund rows from a download reply. An absent "funds" key leaves the list
 * null, and an absent "total" leaves the primitive at 0.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.InvestFund;
import java.util.List;

/**
 * 下载结果：total 为符合条件的总条数，列表为本页记录
 */
public class ResponseFundsData {

    @Expose
    private int total;
    @Expose
    private List<InvestFund> funds;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InvestFund> getFunds() {
        return funds;
    }

    public void setFunds(List<InvestFund> funds) {
        this.funds = funds;
    }
}
