/*
 * Holds one fund order as Gson parses it from JSON, with each field filled from the key named in
 * its @SerializedName. The getters and setters only read and write those fields. Every value is
 * kept as a String, including amounts, shares, fee and dates, so callers must parse numbers or
 * dates themselves. A missing key leaves the field null.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderListData {
    @SerializedName("order_id") @Expose private String order_id;
    @SerializedName("order_created_on") @Expose private String order_created_on;
    @SerializedName("order_trade_date") @Expose private String order_trade_date;
    @SerializedName("order_confirm_date") @Expose private String order_confirm_date;
    /**
     * Gson writes a JSON number into these String fields as its literal text. A trade_amount of
     * 1000.50 arrives as "1000.50", with no rounding through double on the way in.
     */
    @SerializedName("trade_amount") @Expose private String trade_amount;
    @SerializedName("success_amount") @Expose private String success_amount;
    @SerializedName("fee") @Expose private String fee;
    @SerializedName("confirm_status") @Expose private String confirm_status;
    @SerializedName("pay_status") @Expose private String pay_status;
    @SerializedName("trade_share") @Expose private String trade_share;
    @SerializedName("success_share") @Expose private String success_share;
    @SerializedName("order_cancelled_on") @Expose private String order_cancelled_on;
    @SerializedName("confirm_nav") @Expose private String confirm_nav;
    /**
     * The field is filled from the JSON key "allot_max", not from a key matching its name.
     * getProtocol_number and setProtocol_number read and write that key's value, and serializing
     * writes it back under "allot_max".
     */
    @SerializedName("allot_max") @Expose private String protocol_number;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_created_on() {
        return order_created_on;
    }

    public void setOrder_created_on(String order_created_on) {
        this.order_created_on = order_created_on;
    }

    public String getOrder_trade_date() {
        return order_trade_date;
    }

    public void setOrder_trade_date(String order_trade_date) {
        this.order_trade_date = order_trade_date;
    }

    public String getOrder_confirm_date() {
        return order_confirm_date;
    }

    public void setOrder_confirm_date(String order_confirm_date) {
        this.order_confirm_date = order_confirm_date;
    }

    public String getTrade_amount() {
        return trade_amount;
    }

    public void setTrade_amount(String trade_amount) {
        this.trade_amount = trade_amount;
    }

    public String getSuccess_amount() {
        return success_amount;
    }

    public void setSuccess_amount(String success_amount) {
        this.success_amount = success_amount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getConfirm_status() {
        return confirm_status;
    }

    public void setConfirm_status(String confirm_status) {
        this.confirm_status = confirm_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getTrade_share() {
        return trade_share;
    }

    public void setTrade_share(String trade_share) {
        this.trade_share = trade_share;
    }

    public String getSuccess_share() {
        return success_share;
    }

    public void setSuccess_share(String success_share) {
        this.success_share = success_share;
    }

    public String getOrder_cancelled_on() {
        return order_cancelled_on;
    }

    public void setOrder_cancelled_on(String order_cancelled_on) {
        this.order_cancelled_on = order_cancelled_on;
    }

    public String getConfirm_nav() {
        return confirm_nav;
    }

    public void setConfirm_nav(String confirm_nav) {
        this.confirm_nav = confirm_nav;
    }

    /**
     * Returns the value read from "allot_max", or null when the response has no such key.
     */
    public String getProtocol_number() {
        return protocol_number;
    }

    public void setProtocol_number(String protocol_number) {
        this.protocol_number = protocol_number;
    }
}
