/*
 * Holds one stored card row of 21 fields, with no JSON annotations and no code beyond a
 * constructor, getters and setters. Every field is a boxed number or a String, so any of them can
 * be null. This includes the Long id, which the empty constructor leaves unset.
 */
package com.obdaren.app.database.bean;

/**
 * A bank card bound for fund trading (table ptop_user_deal).
 */
public class UserDeal {

    private Long id;
    private Integer uid;
    private Integer bankid;
    private String cardno;
    private String phone;
    private Integer state;
    private Integer bound;
    /**
     * Both time fields are plain text; this class neither parses nor orders them.
     */
    private String addtime;
    private String updatetime;
    private Integer type;
    private Integer cardtype;
    private String bankName;
    private String bankColor;
    private String bankPic;
    private String limitdesc;
    /**
     * The three maxPayAmount fields are Strings, while maxPayNumDay below is an Integer, so
     * comparing an amount against one of these needs a parse first.
     */
    private String maxPayAmountTxn;
    private String maxPayAmountDay;
    private String maxPayAmountMonth;
    private Integer maxPayNumDay;
    private Integer isRelease;
    private String paymentMethodId;

    /**
     * Takes all 21 values in field order. Many neighbours share a type, such as bankName and
     * bankColor, so swapping them at a call site still compiles and silently stores each in the
     * other's field.
     */
    public UserDeal(Long id, Integer uid, Integer bankid, String cardno, String phone, Integer state, Integer bound, String addtime, String updatetime, Integer type, Integer cardtype, String bankName, String bankColor, String bankPic, String limitdesc, String maxPayAmountTxn, String maxPayAmountDay, String maxPayAmountMonth, Integer maxPayNumDay, Integer isRelease, String paymentMethodId) {
        this.id = id;
        this.uid = uid;
        this.bankid = bankid;
        this.cardno = cardno;
        this.phone = phone;
        this.state = state;
        this.bound = bound;
        this.addtime = addtime;
        this.updatetime = updatetime;
        this.type = type;
        this.cardtype = cardtype;
        this.bankName = bankName;
        this.bankColor = bankColor;
        this.bankPic = bankPic;
        this.limitdesc = limitdesc;
        this.maxPayAmountTxn = maxPayAmountTxn;
        this.maxPayAmountDay = maxPayAmountDay;
        this.maxPayAmountMonth = maxPayAmountMonth;
        this.maxPayNumDay = maxPayNumDay;
        this.isRelease = isRelease;
        this.paymentMethodId = paymentMethodId;
    }

    /**
     * Leaves all 21 fields null until their setters run.
     */
    public UserDeal() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getBankid() {
        return bankid;
    }

    public void setBankid(Integer bankid) {
        this.bankid = bankid;
    }

    /**
     * Returns the text exactly as stored; this class applies no masking or formatting.
     */
    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getBound() {
        return bound;
    }

    public void setBound(Integer bound) {
        this.bound = bound;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCardtype() {
        return cardtype;
    }

    public void setCardtype(Integer cardtype) {
        this.cardtype = cardtype;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankColor() {
        return bankColor;
    }

    public void setBankColor(String bankColor) {
        this.bankColor = bankColor;
    }

    public String getBankPic() {
        return bankPic;
    }

    public void setBankPic(String bankPic) {
        this.bankPic = bankPic;
    }

    public String getLimitdesc() {
        return limitdesc;
    }

    public void setLimitdesc(String limitdesc) {
        this.limitdesc = limitdesc;
    }

    public String getMaxPayAmountTxn() {
        return maxPayAmountTxn;
    }

    public void setMaxPayAmountTxn(String maxPayAmountTxn) {
        this.maxPayAmountTxn = maxPayAmountTxn;
    }

    public String getMaxPayAmountDay() {
        return maxPayAmountDay;
    }

    public void setMaxPayAmountDay(String maxPayAmountDay) {
        this.maxPayAmountDay = maxPayAmountDay;
    }

    public String getMaxPayAmountMonth() {
        return maxPayAmountMonth;
    }

    public void setMaxPayAmountMonth(String maxPayAmountMonth) {
        this.maxPayAmountMonth = maxPayAmountMonth;
    }

    public Integer getMaxPayNumDay() {
        return maxPayNumDay;
    }

    public void setMaxPayNumDay(Integer maxPayNumDay) {
        this.maxPayNumDay = maxPayNumDay;
    }

    /**
     * Boxed, so a null check or equals is needed before treating it as a number.
     */
    public Integer getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(Integer isRelease) {
        this.isRelease = isRelease;
    }

    /**
     * Returns the stored String, or null when neither the setter nor the constructor supplied one.
     */
    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }
}
