/*
 * Holds one page of InvestBank rows from a download reply. A reply without these keys decodes with
 * total 0 and banks null, not an empty list.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.InvestBank;
import java.util.List;

/**
 * 下载结果：total 为符合条件的总条数，列表为本页记录
 */
public class ResponseBankData {

    @Expose
    private int total;
    @Expose
    private List<InvestBank> banks;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InvestBank> getBanks() {
        return banks;
    }

    public void setBanks(List<InvestBank> banks) {
        this.banks = banks;
    }
}
