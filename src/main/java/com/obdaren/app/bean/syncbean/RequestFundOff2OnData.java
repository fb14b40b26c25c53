/*
 * Gson-mapped request body that sends a list of InvestFund rows under the JSON key funds; with
 * default Gson settings a null list is left out of the output.
 */
package com.obdaren.app.bean.syncbean;

import com.obdaren.app.database.bean.InvestFund;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestFundOff2OnData {

    @Expose
    @SerializedName("funds")
    private List<InvestFund> investFundList;

    public List<InvestFund> getInvestFundList() {
        return investFundList;
    }

    public void setInvestFundList(List<InvestFund> investFundList) {
        this.investFundList = investFundList;
    }


}
