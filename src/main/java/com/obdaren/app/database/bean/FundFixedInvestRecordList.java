/*
 * Holds one fixed-investment order record as a plain mutable bean. The full constructor sets every
 * field at once, the empty constructor leaves them all null, and each getter and setter reads or
 * replaces a single field with no checks. No field carries Gson annotations, so if Gson maps this
 * class the JSON keys are the Java field names, and a Gson instance that requires @Expose would
 * skip every field. Money and share values such as tradeAmount, successAmount, fee, tradeShare and
 * confirmNav are stored as text, as are the dates, so no arithmetic, parsing or formatting happens
 * here.
 */
package com.obdaren.app.database.bean;

public class FundFixedInvestRecordList {

    /**
     * recordId is the only Long field; purchaseId and uid are Integer, and fundId is a String.
     */
    private Long recordId;

    private Integer purchaseId;

    private Integer uid;

    private String fundOrderCode;

    private String orderCreatedOn;

    private String orderTradeDate;

    private String orderConfirmDate;

    private String tradeAmount;

    private String successAmount;

    private String fee;

    /**
     * confirmStatus, payStatus and cancelable are boxed Integer codes whose values are defined
     * outside this class. They stay null until set, and unboxing a null one throws
     * NullPointerException.
     */
    private Integer confirmStatus;

    private Integer payStatus;

    private String tradeShare;

    /**
     * fundId is a String here, whereas FundPurchaseList stores its fundId as a Long, so matching
     * records across the two classes needs an explicit conversion.
     */
    private String fundId;

    private String successShare;

    private Integer cancelable;

    private String orderCancelledOn;

    private String protocolNumber;

    private String confirmNav;

    /**
     * errorCode and errorMessage are plain text carried alongside the order fields, and nothing in
     * this class ties them to confirmStatus or payStatus.
     */
    private String errorCode;

    private String errorMessage;

    /**
     * Assigns each argument to the field of the same name. Many neighbouring parameters are
     * Strings, so a swapped pair compiles without error and can only be caught by matching this
     * order.
     */
    public FundFixedInvestRecordList(Long recordId, Integer purchaseId, Integer uid, String fundOrderCode,
            String orderCreatedOn, String orderTradeDate, String orderConfirmDate, String tradeAmount,
            String successAmount, String fee, Integer confirmStatus, Integer payStatus, String tradeShare,
            String fundId, String successShare, Integer cancelable, String orderCancelledOn, String protocolNumber,
            String confirmNav, String errorCode, String errorMessage) {
        this.recordId = recordId;
        this.purchaseId = purchaseId;
        this.uid = uid;
        this.fundOrderCode = fundOrderCode;
        this.orderCreatedOn = orderCreatedOn;
        this.orderTradeDate = orderTradeDate;
        this.orderConfirmDate = orderConfirmDate;
        this.tradeAmount = tradeAmount;
        this.successAmount = successAmount;
        this.fee = fee;
        this.confirmStatus = confirmStatus;
        this.payStatus = payStatus;
        this.tradeShare = tradeShare;
        this.fundId = fundId;
        this.successShare = successShare;
        this.cancelable = cancelable;
        this.orderCancelledOn = orderCancelledOn;
        this.protocolNumber = protocolNumber;
        this.confirmNav = confirmNav;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Leaves every field null, because all fields are reference types; callers then fill them
     * through the setters.
     */
    public FundFixedInvestRecordList() {
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public Integer getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(Integer purchaseId) {
        this.purchaseId = purchaseId;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getFundOrderCode() {
        return fundOrderCode;
    }

    public void setFundOrderCode(String fundOrderCode) {
        this.fundOrderCode = fundOrderCode;
    }

    public String getOrderCreatedOn() {
        return orderCreatedOn;
    }

    public void setOrderCreatedOn(String orderCreatedOn) {
        this.orderCreatedOn = orderCreatedOn;
    }

    public String getOrderTradeDate() {
        return orderTradeDate;
    }

    public void setOrderTradeDate(String orderTradeDate) {
        this.orderTradeDate = orderTradeDate;
    }

    public String getOrderConfirmDate() {
        return orderConfirmDate;
    }

    public void setOrderConfirmDate(String orderConfirmDate) {
        this.orderConfirmDate = orderConfirmDate;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getSuccessAmount() {
        return successAmount;
    }

    public void setSuccessAmount(String successAmount) {
        this.successAmount = successAmount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public Integer getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(Integer confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getTradeShare() {
        return tradeShare;
    }

    public void setTradeShare(String tradeShare) {
        this.tradeShare = tradeShare;
    }

    public String getFundId() {
        return fundId;
    }

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    public String getSuccessShare() {
        return successShare;
    }

    public void setSuccessShare(String successShare) {
        this.successShare = successShare;
    }

    public Integer getCancelable() {
        return cancelable;
    }

    public void setCancelable(Integer cancelable) {
        this.cancelable = cancelable;
    }

    public String getOrderCancelledOn() {
        return orderCancelledOn;
    }

    public void setOrderCancelledOn(String orderCancelledOn) {
        this.orderCancelledOn = orderCancelledOn;
    }

    public String getProtocolNumber() {
        return protocolNumber;
    }

    public void setProtocolNumber(String protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    public String getConfirmNav() {
        return confirmNav;
    }

    public void setConfirmNav(String confirmNav) {
        this.confirmNav = confirmNav;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
