/*
 * Gson-mapped record for one bound bank card, matched by field name to the JSON keys. Each field
 * carries @Expose, so it is still read when Gson is built to skip unexposed fields. Missing
 * numeric keys read as 0 and missing strings as null. Nothing is validated or derived; getters
 * return exactly what was set or parsed.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;

/**
 * 已绑定的银行卡
 */
public class BankcardBean {

    @Expose
    private int bid;
    /**
     * bcid is a long while bid is an int, so a bcid value beyond int range still fits.
     */
    @Expose
    private long bcid;
    @Expose
    private String bankName;
    @Expose
    private String bankPic;
    @Expose
    private String bankColor;
    @Expose
    private String description;
    @Expose
    private String paymentNo;
    @Expose
    private String phone;
    /**
     * type and isRelease are raw ints; no code in this class interprets their values.
     */
    @Expose
    private int type;
    @Expose
    private int isRelease;
    @Expose
    private String paymentMethoId;
    /**
     * addTime and updateTime stay as strings with no date parsing, so ordering them needs parsing
     * by the caller.
     */
    @Expose
    private String addTime;
    @Expose
    private String updateTime;

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public long getBcid() {
        return bcid;
    }

    public void setBcid(long bcid) {
        this.bcid = bcid;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankPic() {
        return bankPic;
    }

    public void setBankPic(String bankPic) {
        this.bankPic = bankPic;
    }

    public String getBankColor() {
        return bankColor;
    }

    public void setBankColor(String bankColor) {
        this.bankColor = bankColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(int isRelease) {
        this.isRelease = isRelease;
    }

    public String getPaymentMethoId() {
        return paymentMethoId;
    }

    public void setPaymentMethoId(String paymentMethoId) {
        this.paymentMethoId = paymentMethoId;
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
}
