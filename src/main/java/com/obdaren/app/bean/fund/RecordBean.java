/*
 * Gson-mapped fund account record with a long uaid, an int risk grade and its text, two int
 * fields, two time strings and an account name. Field names are the JSON keys, so renaming one
 * stops Gson from filling it. Absent numbers read as 0 and absent strings as null.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;

/**
 * 基金开户信息
 */
public class RecordBean {

    @Expose
    private long uaid;
    @Expose
    private int riskGrade;
    @Expose
    private String riskGradeInfo;
    /**
     * hasInvested is a plain int, not a boolean, so Gson accepts JSON numbers here and fails on
     * true or false.
     */
    @Expose
    private int hasInvested;
    @Expose
    private int lastUseCardid;
    /**
     * Times stay as strings; comparing them needs parsing by the caller.
     */
    @Expose
    private String addTime;
    @Expose
    private String updateTime;
    @Expose
    private String accountName;

    public long getUaid() {
        return uaid;
    }

    public void setUaid(long uaid) {
        this.uaid = uaid;
    }

    public int getRiskGrade() {
        return riskGrade;
    }

    public void setRiskGrade(int riskGrade) {
        this.riskGrade = riskGrade;
    }

    public String getRiskGradeInfo() {
        return riskGradeInfo;
    }

    public void setRiskGradeInfo(String riskGradeInfo) {
        this.riskGradeInfo = riskGradeInfo;
    }

    public int getHasInvested() {
        return hasInvested;
    }

    public void setHasInvested(int hasInvested) {
        this.hasInvested = hasInvested;
    }

    public int getLastUseCardid() {
        return lastUseCardid;
    }

    public void setLastUseCardid(int lastUseCardid) {
        this.lastUseCardid = lastUseCardid;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
