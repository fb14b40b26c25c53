/*
 * Gson target for one fund order record. It holds several identifiers; created, trade, confirm,
 * transfer-in and cancel dates; requested and confirmed amounts and shares, with the fee and
 * confirm_nav; and payment, confirmation and cancel status. Every field is a String, so missing
 * keys read as null, and nothing is parsed or checked here.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListData {
	@Expose
	@SerializedName("protocol_number") private String protocol_number;

	public String getPayment_no() {
		return payment_no;
	}

	public void setPayment_no(String payment_no) {
		this.payment_no = payment_no;
	}

	/**
	 * This field is declared after its own accessors, but Gson matches fields by key through
	 * reflection, so its position in the class does not matter. GetFundSingleBean reads the same
	 * key.
	 */
	@Expose
	@SerializedName("payment_no") private String payment_no;

	@Expose
	@SerializedName("transfer_into_date")
	private String transfer_into_date;

	@Expose
	@SerializedName("confirm_nav")
	private String confirm_nav;

	/**
	 * cancelable is a String, not a boolean. Gson's string handling turns a JSON true into "true"
	 * and a number 1 into "1", so any check must match the exact text the server sends.
	 */
	@Expose
	@SerializedName("cancelable")
	private String cancelable;

	/**
	 * bid, o_id and fund_order_code are separate identifiers, and nothing here enforces a link
	 * between them.
	 */
	@Expose
	@SerializedName("bid")
	private String bid;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	/**
	 * This uses the same invest_plan_id key as the plan beans; it stays null for a record whose
	 * JSON omits it.
	 */
	@Expose
	@SerializedName("invest_plan_id")
	private String invest_plan_id;

	@Expose
	@SerializedName("order_created_on")
	private String order_created_on;

	@Expose
	@SerializedName("order_trade_date")
	private String order_trade_date;

	@Expose
	@SerializedName("order_confirm_date")
	private String order_confirm_date;

	@Expose
	@SerializedName("fund_order_code")
	private String fund_order_code;

	@Expose
	@SerializedName("fund_code")
	private String fund_code;

	/**
	 * The trade_* and success_* pairs and fee are independent strings. Nothing here ties
	 * success_amount to trade_amount or fee, so any gap between them is whatever the server
	 * reports.
	 */
	@Expose
	@SerializedName("trade_amount")
	private String trade_amount;

	@Expose
	@SerializedName("trade_share")
	private String trade_share;

	@Expose
	@SerializedName("success_amount")
	private String success_amount;

	@Expose
	@SerializedName("success_share")
	private String success_share;

	@Expose
	@SerializedName("fee")
	private String fee;

	/**
	 * confirm_status and pay_status are free text, not enums, so an unfamiliar value is stored
	 * unchanged.
	 */
	@Expose
	@SerializedName("confirm_status")
	private String confirm_status;

	@Expose
	@SerializedName("pay_status")
	private String pay_status;

	@Expose
	@SerializedName("o_id")
	private String o_id;

	/**
	 * sort_time is text, so a String comparison orders it by character and puts "10" before "9"
	 * unless all values share a fixed width.
	 */
	@Expose
	@SerializedName("sort_time")
	private String sort_time;

	/**
	 * This uses the same key as the single field of CancelFundOrderBean.
	 */
	@Expose
	@SerializedName("order_cancelled_on")
	private String order_cancelled_on;

	public String getInvest_plan_id() {
		return invest_plan_id;
	}

	public void setInvest_plan_id(String invest_plan_id) {
		this.invest_plan_id = invest_plan_id;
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

	public String getFund_order_code() {
		return fund_order_code;
	}

	public void setFund_order_code(String fund_order_code) {
		this.fund_order_code = fund_order_code;
	}

	public String getFund_code() {
		return fund_code;
	}

	public void setFund_code(String fund_code) {
		this.fund_code = fund_code;
	}

	public String getTrade_amount() {
		return trade_amount;
	}

	public void setTrade_amount(String trade_amount) {
		this.trade_amount = trade_amount;
	}

	public String getTrade_share() {
		return trade_share;
	}

	public void setTrade_share(String trade_share) {
		this.trade_share = trade_share;
	}

	public String getSuccess_amount() {
		return success_amount;
	}

	public void setSuccess_amount(String success_amount) {
		this.success_amount = success_amount;
	}

	public String getSuccess_share() {
		return success_share;
	}

	public void setSuccess_share(String success_share) {
		this.success_share = success_share;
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

	public String getCancelable() {
		return cancelable;
	}

	public void setCancelable(String cancelable) {
		this.cancelable = cancelable;
	}

	public String getO_id() {
		return o_id;
	}

	public void setO_id(String o_id) {
		this.o_id = o_id;
	}

	public String getSort_time() {
		return sort_time;
	}

	public void setSort_time(String sort_time) {
		this.sort_time = sort_time;
	}

	public String getOrder_cancelled_on() {
		return order_cancelled_on;
	}

	public void setOrder_cancelled_on(String order_cancelled_on) {
		this.order_cancelled_on = order_cancelled_on;
	}

	public String getTransfer_into_date() {
		return transfer_into_date;
	}

	public void setTransfer_into_date(String transfer_into_date) {
		this.transfer_into_date = transfer_into_date;
	}

	public String getConfirm_nav() {
		return confirm_nav;
	}

	public void setConfirm_nav(String confirm_nav) {
		this.confirm_nav = confirm_nav;
	}

	public String getProtocol_number() {
		return protocol_number;
	}

	public void setProtocol_number(String protocol_number) {
		this.protocol_number = protocol_number;
	}
}
