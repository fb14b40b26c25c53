/*
 * Holds one payment channel's display data and limits as a plain mutable bean with no Gson
 * annotations; the full constructor takes all eleven fields in declaration order. The limit
 * amounts are Strings while maxPayNumDay is an Integer. The class does no arithmetic or checks, so
 * comparing a payment amount with these limits means parsing the strings first.
 */
package com.obdaren.app.database.bean;

public class PaymentProviders {
    /**
     * Long id can be null on an object from the no-argument constructor until setId is called.
     */
    private Long id; //支付通道id
    private String bankName; //银行名称
    private String bankColor; //银行颜色值
    private String bankPic; //银行图片
    private String limitdesc; //限额描述
    /**
     * Integer rather than int, so besides 1 and 0 it can be null on an object built by the
     * no-argument constructor.
     */
    private Integer type; //是否逐笔限额银行 1是，0 否
    private String payType; //支持通道
    /**
     * maxPayAmountTxn, maxPayAmountDay and maxPayAmountMonth are separate Strings stored exactly
     * as supplied, and the class links none of them to each other or to maxPayNumDay.
     */
    private String maxPayAmountTxn;
    private String maxPayAmountDay;
    private String maxPayAmountMonth;
    /**
     * Integer, so it can be null, and code comparing it with a count must handle null before
     * unboxing or it throws NullPointerException.
     */
    private Integer maxPayNumDay;

    public PaymentProviders(Long id, String bankName, String bankColor,
            String bankPic, String limitdesc, Integer type, String payType,
            String maxPayAmountTxn, String maxPayAmountDay,
            String maxPayAmountMonth, Integer maxPayNumDay) {
        this.id = id;
        this.bankName = bankName;
        this.bankColor = bankColor;
        this.bankPic = bankPic;
        this.limitdesc = limitdesc;
        this.type = type;
        this.payType = payType;
        this.maxPayAmountTxn = maxPayAmountTxn;
        this.maxPayAmountDay = maxPayAmountDay;
        this.maxPayAmountMonth = maxPayAmountMonth;
        this.maxPayNumDay = maxPayNumDay;
    }

    public PaymentProviders() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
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
}
