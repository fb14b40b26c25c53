/*
 * Holds one page of InvestMoneyFund rows from a download reply. A missing "moneyFunds" key leaves
 * the list null rather than empty, and a missing "total" reads as 0.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.InvestMoneyFund;
import java.util.List;

/**
 * 下载结果：total 为符合条件的总条数，列表为本页记录
 */
public class ResponseMoneyFundData {

    @Expose
    private int total;
    @Expose
    private List<InvestMoneyFund> moneyFunds;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InvestMoneyFund> getMoneyFunds() {
        return moneyFunds;
    }

    public void setMoneyFunds(List<InvestMoneyFund> moneyFunds) {
        this.moneyFunds = moneyFunds;
    }
}
