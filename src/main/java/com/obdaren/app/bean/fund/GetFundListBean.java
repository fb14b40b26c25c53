/*
 * Gson target for one entry of the fixed-investment plan list, covering plan and fund identity,
 * share type and currency, the schedule, the amount per run, lifecycle times, status and bank
 * card. Every field is a String, so Gson stores a numeric JSON value as its text (a JSON 500
 * becomes "500") and an absent key leaves null.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取定投计划列表
 */
public class GetFundListBean {
	/**
	 * The same invest_plan_id key is also read by GetFundSingleBean and ListData.
	 */
	@Expose
	@SerializedName("invest_plan_id") private String invest_plan_id;
	/**
	 * pid and bank_card_id exist only in this bean; GetFundSingleBean has neither.
	 */
	@Expose
	@SerializedName("pid") private String pid;
	@Expose
	@SerializedName("fund_code") private String fund_code;
	@Expose
	@SerializedName("share_type") private String share_type;
	@Expose
	@SerializedName("trade_currency") private String trade_currency;
	/**
	 * interval, interval_time_unit and send_day are taken as sent, with no conversion or
	 * validation, so an empty or malformed value passes through unchanged.
	 */
	@Expose
	@SerializedName("interval") private String interval;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * These fields are declared after getPid but are still filled, because Gson finds fields by
	 * reflection and matches them by key, not by where they sit in the class.
	 */
	@Expose
	@SerializedName("interval_time_unit") private String interval_time_unit;
	@Expose
	@SerializedName("send_day") private String send_day;
	/**
	 * trade_amount is text, and comparing two amounts as strings orders them by characters, so
	 * "1000" sorts before "200".
	 */
	@Expose
	@SerializedName("trade_amount") private String trade_amount;
	/**
	 * The five lifecycle time fields and next_trigger_date are independent strings; nothing here
	 * checks their order or format.
	 */
	@Expose
	@SerializedName("invest_plan_created_time") private String invest_plan_created_time;
	@Expose
	@SerializedName("invest_plan_updated_time") private String invest_plan_updated_time;
	@Expose
	@SerializedName("invest_plan_paused_time") private String invest_plan_paused_time;
	@Expose
	@SerializedName("invest_plan_resumed_time") private String invest_plan_resumed_time;
	@Expose
	@SerializedName("invest_plan_terminated_time") private String invest_plan_terminated_time;
	@Expose
	@SerializedName("next_trigger_date") private String next_trigger_date;
	/**
	 * fund_status is free text rather than an enum, so any value the server sends is kept
	 * unchanged.
	 */
	@Expose
	@SerializedName("fund_status") private String fund_status;
	@Expose
	@SerializedName("bank_card_id") private String bank_card_id;

	/**
	 * Setters assign without checks and accept null; getters return the stored String.
	 */
	public String getInvest_plan_id() {
		return invest_plan_id;
	}

	public void setInvest_plan_id(String invest_plan_id) {
		this.invest_plan_id = invest_plan_id;
	}

	public String getFund_code() {
		return fund_code;
	}

	public void setFund_code(String fund_code) {
		this.fund_code = fund_code;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getTrade_currency() {
		return trade_currency;
	}

	public void setTrade_currency(String trade_currency) {
		this.trade_currency = trade_currency;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getInterval_time_unit() {
		return interval_time_unit;
	}

	public void setInterval_time_unit(String interval_time_unit) {
		this.interval_time_unit = interval_time_unit;
	}

	public String getSend_day() {
		return send_day;
	}

	public void setSend_day(String send_day) {
		this.send_day = send_day;
	}

	public String getTrade_amount() {
		return trade_amount;
	}

	public void setTrade_amount(String trade_amount) {
		this.trade_amount = trade_amount;
	}

	public String getInvest_plan_created_time() {
		return invest_plan_created_time;
	}

	public void setInvest_plan_created_time(String invest_plan_created_time) {
		this.invest_plan_created_time = invest_plan_created_time;
	}

	public String getInvest_plan_updated_time() {
		return invest_plan_updated_time;
	}

	public void setInvest_plan_updated_time(String invest_plan_updated_time) {
		this.invest_plan_updated_time = invest_plan_updated_time;
	}

	public String getInvest_plan_paused_time() {
		return invest_plan_paused_time;
	}

	public void setInvest_plan_paused_time(String invest_plan_paused_time) {
		this.invest_plan_paused_time = invest_plan_paused_time;
	}

	public String getInvest_plan_resumed_time() {
		return invest_plan_resumed_time;
	}

	public void setInvest_plan_resumed_time(String invest_plan_resumed_time) {
		this.invest_plan_resumed_time = invest_plan_resumed_time;
	}

	public String getInvest_plan_terminated_time() {
		return invest_plan_terminated_time;
	}

	public void setInvest_plan_terminated_time(String invest_plan_terminated_time) {
		this.invest_plan_terminated_time = invest_plan_terminated_time;
	}

	public String getNext_trigger_date() {
		return next_trigger_date;
	}

	public void setNext_trigger_date(String next_trigger_date) {
		this.next_trigger_date = next_trigger_date;
	}

	public String getFund_status() {
		return fund_status;
	}

	public void setFund_status(String fund_status) {
		this.fund_status = fund_status;
	}

	public String getBank_card_id() {
		return bank_card_id;
	}

	public void setBank_card_id(String bank_card_id) {
		this.bank_card_id = bank_card_id;
	}
}
