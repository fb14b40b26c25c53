/*
 * Holds one order entry whose five exposed fields Gson maps to snake_case JSON keys such as
 * "order_id". localid, isShow and uid have no @Expose and no key, so only the constructor or
 * setters set them. The constructor takes all eight fields in declaration order.
 */
package com.obdaren.app.database.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderErrorBean {

    private Long localid;
    /**
     * The order and plan identifiers are Strings, so leading zeros or non-digit characters in the
     * JSON survive unchanged.
     */
    @Expose
    @SerializedName("order_id")
    private String orderId; //交易流水号
    @Expose
    @SerializedName("order_trade_date")
    private String orderTradeDate; //申请日期
    @Expose
    @SerializedName("invest_plan_id")
    private String investPlanId; //交易记录号
    @Expose
    @SerializedName("fund_code")
    private String fundCode; //基金代码
    @Expose
    @SerializedName("fund_name")
    private String fundName; //基金名称
    /**
     * Primitive int, so an object built by the no-argument constructor or by Gson from JSON starts
     * at 0 until setIsShow changes it.
     */
    private int isShow; //0 不展示 ；1 展示
    /**
     * Stored as a String here, unlike the Integer uid in InvestrecordLog and InvestrecordSec, so
     * comparing values across these classes needs a conversion.
     */
    private String uid;

    public OrderErrorBean(Long localid, String orderId, String orderTradeDate,
            String investPlanId, String fundCode, String fundName, int isShow,
            String uid) {
        this.localid = localid;
        this.orderId = orderId;
        this.orderTradeDate = orderTradeDate;
        this.investPlanId = investPlanId;
        this.fundCode = fundCode;
        this.fundName = fundName;
        this.isShow = isShow;
        this.uid = uid;
    }

    public OrderErrorBean() {
    }

    public Long getLocalid() {
        return localid;
    }

    public void setLocalid(Long localid) {
        this.localid = localid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTradeDate() {
        return orderTradeDate;
    }

    public void setOrderTradeDate(String orderTradeDate) {
        this.orderTradeDate = orderTradeDate;
    }

    public String getInvestPlanId() {
        return investPlanId;
    }

    public void setInvestPlanId(String investPlanId) {
        this.investPlanId = investPlanId;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
