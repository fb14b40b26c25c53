/*
 * Wraps a JSON response whose data key holds a list of FundListData rows, the same row type
 * DemonFundBean uses for its fund_list. A missing key leaves the list null.
 */
package com.obdaren.app.bean.demon.selectfund;

import com.obdaren.app.bean.demon.FundListData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SelectedFundBean {
    @Expose
    @SerializedName("data")
    private List<FundListData> data;

    public List<FundListData> getData() {
        return data;
    }

    public void setData(List<FundListData> data) {
        this.data = data;
    }
}
