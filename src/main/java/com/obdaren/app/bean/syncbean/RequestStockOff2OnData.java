/*
 * Gson-mapped request body sending InvestStock rows under the JSON key stocks. When the key is
 * absent on reading, the list stays null.
 */
package com.obdaren.app.bean.syncbean;

import com.obdaren.app.database.bean.InvestStock;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestStockOff2OnData {

    @Expose
    @SerializedName("stocks")
    private List<InvestStock> investStockList;

    public List<InvestStock> getInvestStockList() {
        return investStockList;
    }

    public void setInvestStockList(List<InvestStock> investStockList) {
        this.investStockList = investStockList;
    }
}
