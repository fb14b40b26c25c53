/*
 * Receives a user info response from Gson. Every field except record is read-only, so only
 * deserialization sets them and callers cannot.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoDataBean {
    /**
     * Both int flags default to 0 when their key is missing, so an absent flag reads the same as
     * an explicit 0.
     */
    @SerializedName("isopenaccont") @Expose private int isopenaccont ;
    @SerializedName("bankcards") @Expose private List<BankcardBean> bankcards;
    @SerializedName("is_test_new") @Expose private int is_test_new ;
    @SerializedName("record") @Expose private RecordBean record ;

    public List<BankcardBean> getBankcards() {
        return bankcards;
    }

    public int getIsopenaccont() {
        return isopenaccont;
    }

    public  RecordBean  getRecord() {
        return record;
    }

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    public int getIs_test_new() {
        return is_test_new;
    }
}
