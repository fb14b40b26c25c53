/*
 * Holds the top-level JSON object that Gson maps into one response: a summary InfoData, a list of
 * PtopData rows, a FundAttrListBean, a list of FundListData rows and a list of InsuranceListData
 * rows. Each field is bound to its JSON key by @SerializedName. The getters and setters return and
 * replace the stored references directly.
 */
package com.obdaren.app.bean.demon;

import com.obdaren.app.bean.insurance.InsuranceListData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DemonFundBean {
    @Expose
    @SerializedName("info")
    private InfoData info;
    @Expose
    @SerializedName("ptop_list")
    private List<PtopData> ptop_list;
    @Expose
    @SerializedName("fund_attr_list")
    private FundAttrListBean fund_attr_list;
    @Expose
    @SerializedName("fund_list")
    private List<FundListData> fund_list;
    /**
     * Keyed as baoxian_list in JSON but typed with InsuranceListData from the insurance package.
     * If the key is absent, Gson leaves this list null rather than empty, so callers must check
     * before iterating.
     */
    @Expose
    @SerializedName("baoxian_list")
    private List<InsuranceListData> baoxian_list;

    public InfoData getInfo() {
        return info;
    }

    public void setInfo(InfoData info) {
        this.info = info;
    }

    public List<PtopData> getPtop_list() {
        return ptop_list;
    }

    public void setPtop_list(List<PtopData> ptop_list) {
        this.ptop_list = ptop_list;
    }

    public FundAttrListBean getFund_attr_list() {
        return fund_attr_list;
    }

    public void setFund_attr_list(FundAttrListBean fund_attr_list) {
        this.fund_attr_list = fund_attr_list;
    }

    public List<FundListData> getFund_list() {
        return fund_list;
    }

    public void setFund_list(List<FundListData> fund_list) {
        this.fund_list = fund_list;
    }

    public List<InsuranceListData> getBaoxian_list() {
        return baoxian_list;
    }

    public void setBaoxian_list(List<InsuranceListData> baoxian_list) {
        this.baoxian_list = baoxian_list;
    }

}
