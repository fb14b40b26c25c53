/*
 * Gson-mapped request body sending InvestMoneyFund rows under the camelCase key moneyFunds, unlike
 * the lower-case keys of the other sync request beans.
 */
package com.obdaren.app.bean.syncbean;

import com.obdaren.app.database.bean.InvestMoneyFund;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestMoneyFundOff2OnData {

    @Expose
    @SerializedName("moneyFunds")
    private List<InvestMoneyFund> investMoneyFundList;

    public List<InvestMoneyFund> getInvestMoneyFundList() {
        return investMoneyFundList;
    }

    public void setInvestMoneyFundList(List<InvestMoneyFund> investMoneyFundList) {
        this.investMoneyFundList = investMoneyFundList;
    }
}
