/*
 * Holds one decoded entry of an upload reply. Both id and updateTime come from the server. id is a
 * primitive, so an entry without it reads as 0. updateTime stays as text. sucessRepayList stays
 * null when its key is absent, as it is for entries that carry no repayments.
 */
package com.obdaren.app.bean.syncbean;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * 上传成功的记录：服务端 id 与更新时间；P2P 记录另带其回款计划
 */
public class SuccessBean {

    @Expose
    private String uuid;
    @Expose
    private int id;
    @Expose
    private String updateTime;
    @Expose
    private List<SucessRepayListBean> sucessRepayList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<SucessRepayListBean> getSucessRepayList() {
        return sucessRepayList;
    }

    public void setSucessRepayList(List<SucessRepayListBean> sucessRepayList) {
        this.sucessRepayList = sucessRepayList;
    }
}
