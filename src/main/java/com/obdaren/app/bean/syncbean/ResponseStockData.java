/*
 * Holds one page of InvestStock rows from a download reply. An absent "stocks" key leaves the list
 * null, and an absent "total" leaves the primitive at 0.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import com.obdaren.app.database.bean.InvestStock;
import java.util.List;

/**
 * 下载结果：total 为符合条件的总条数，列表为本页记录
 */
public class ResponseStockData {

    @Expose
    private int total;
    @Expose
    private List<InvestStock> stocks;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InvestStock> getStocks() {
        return stocks;
    }

    public void setStocks(List<InvestStock> stocks) {
        this.stocks = stocks;
    }
}
