/*
 * Gson-mapped request body that sends Investrecord rows under the JSON key invests; the setter
 * stores the list reference itself and the getter returns it, with no copy.
 */
package com.obdaren.app.bean.syncbean;

import com.obdaren.app.database.bean.Investrecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 离线同步数据Request类,放投资数据
 */
public class RequestP2pOff2OnData {

    @Expose
    @SerializedName("invests")
    private List<Investrecord> investrecordList;

    public List<Investrecord> getInvestrecordList() {
        return investrecordList;
    }

    public void setInvestrecordList(List<Investrecord> investrecordList) {
        this.investrecordList = investrecordList;
    }
}
