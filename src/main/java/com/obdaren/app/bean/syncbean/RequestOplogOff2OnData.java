/*
 * Gson-mapped holder for InvestOplog rows under the key oplogs.
 */
package com.obdaren.app.bean.syncbean;

import com.obdaren.app.database.bean.InvestOplog;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestOplogOff2OnData {
    @SerializedName("oplogs")
    private List<InvestOplog> investOplogList;

    public List<InvestOplog> getInvestOplogList() {
        return investOplogList;
    }

    public void setInvestOplogList(List<InvestOplog> investOplogList) {
        this.investOplogList = investOplogList;
    }
}
