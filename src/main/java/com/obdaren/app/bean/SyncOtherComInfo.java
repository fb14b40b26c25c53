/*
 * Gson-mapped payload for one user id. It holds ComStock and ComFund lists plus single
 * MoneyFundBean, PtopFundBean and BankBean objects, so the last three appear in the JSON as
 * objects, not arrays.
 */
package com.obdaren.app.bean;

import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComStock;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncOtherComInfo {

    @Expose
    @SerializedName("userid")
    private int userid;

    /**
     * Read from the JSON key stock, not stockList; fundList and moneyFundBean likewise use the
     * shorter keys fund and moneyfund, so match incoming JSON against the annotation strings.
     */
    @Expose
    @SerializedName("stock")
    private List<ComStock> stockList;

    @Expose
    @SerializedName("fund")
    private List<ComFund> fundList;

    /**
     * Each of these object fields is null when its key is missing from the JSON.
     */
    @Expose
    @SerializedName("moneyfund")
    private MoneyFundBean moneyFundBean;

    @Expose
    @SerializedName("ptopfund")
    private PtopFundBean ptopfund;

    @Expose
    @SerializedName("bank")
    private BankBean bank;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public List<ComStock> getStockList() {
        return stockList;
    }

    public void setStockList(List<ComStock> stockList) {
        this.stockList = stockList;
    }

    public List<ComFund> getFundList() {
        return fundList;
    }

    public void setFundList(List<ComFund> fundList) {
        this.fundList = fundList;
    }

    public MoneyFundBean getMoneyFundBean() {
        return moneyFundBean;
    }

    public void setMoneyFundBean(MoneyFundBean moneyFundBean) {
        this.moneyFundBean = moneyFundBean;
    }

    public PtopFundBean getPtopfund() {
        return ptopfund;
    }

    public void setPtopfund(PtopFundBean ptopfund) {
        this.ptopfund = ptopfund;
    }

    public BankBean getBank() {
        return bank;
    }

    public void setBank(BankBean bank) {
        this.bank = bank;
    }
}
