/*
 * Gson-mapped request body that sends a list of InvestBank rows under the JSON key banks; the Java
 * field name never reaches the wire.
 */
package com.obdaren.app.bean.syncbean;

import com.obdaren.app.database.bean.InvestBank;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestBankOff2OnData {
    @Expose
    @SerializedName("banks")
    private List<InvestBank> investBankList;

    public List<InvestBank> getInvestBankList() {
        return investBankList;
    }

    public void setInvestBankList(List<InvestBank> investBankList) {
        this.investBankList = investBankList;
    }
}
