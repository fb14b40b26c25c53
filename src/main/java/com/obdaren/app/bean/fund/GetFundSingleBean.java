/*
 * Gson target for the detail of one fixed-investment plan. It carries the plan fields of
 * GetFundListBean except pid and bank_card_id, and adds fund_name, payment_no, allot_max,
 * bank_name, periodic_min, invest_count, total_trade_amount, and order_list, a nested list of
 * OrderListData entries. Every scalar field is a String, so a JSON number is kept as its text and
 * a missing key reads as null.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取某个定投详情
 */
public class GetFundSingleBean {
	/**
	 * This is the same JSON key as invest_plan_id in GetFundListBean and ListData. The value is
	 * kept as sent, so comparing it across beans is a plain string comparison in which "07" and
	 * "7" differ.
	 */
	@Expose
	@SerializedName("invest_plan_id") private String invest_plan_id;
	@Expose
	@SerializedName("fund_code") private String fund_code;
	@Expose
	@SerializedName("share_type") private String share_type;
	@Expose
	@SerializedName("trade_currency") private String trade_currency;
	@Expose
	@SerializedName("interval") private String interval;
	@Expose
	@SerializedName("interval_time_unit") private String interval_time_unit;
	@Expose
	@SerializedName("send_day") private String send_day;
	/**
	 * trade_amount, allot_max and periodic_min are never parsed or range-checked here. Compared as
	 * strings they order by characters: "100".compareTo("99") is negative even though 100 is
	 * greater than 99, so they need numeric parsing before any limit check.
	 */
	@Expose
	@SerializedName("trade_amount") private String trade_amount;
	@Expose
	@SerializedName("invest_plan_created_time") private String invest_plan_created_time;
	@Expose
	@SerializedName("invest_plan_updated_time") private String invest_plan_updated_time;
	/**
	 * The paused, resumed and terminated times are independent of each other; a missing one is
	 * null, and nothing here relates it to fund_status.
	 */
	@Expose
	@SerializedName("invest_plan_paused_time") private String invest_plan_paused_time;
	@Expose
	@SerializedName("invest_plan_resumed_time") private String invest_plan_resumed_time;
	@Expose
	@SerializedName("invest_plan_terminated_time") private String invest_plan_terminated_time;
	@Expose
	@SerializedName("next_trigger_date") private String next_trigger_date;
	@Expose
	@SerializedName("fund_status") private String fund_status;
	@Expose
	@SerializedName("fund_name") private String fund_name;
	/**
	 * payment_no uses the same key as in ListData.
	 */
	@Expose
	@SerializedName("payment_no") private String payment_no;
	@Expose
	@SerializedName("allot_max") private String allot_max;
	/**
	 * bank_name takes the place of the bank_card_id that GetFundListBean carries.
	 */
	@Expose
	@SerializedName("bank_name") private String bank_name;
	@Expose
	@SerializedName("periodic_min") private String periodic_min;
	/**
	 * invest_count and total_trade_amount come from the server as text. The bean does not derive
	 * them from order_list, so they can differ from the list's size or its summed amounts.
	 */
	@Expose
	@SerializedName("invest_count") private String invest_count;
	@Expose
	@SerializedName("total_trade_amount") private String total_trade_amount;
	/**
	 * Gson fills order_list with OrderListData objects. A missing key or a JSON null leaves null,
	 * while [] gives an empty list, so code that iterates it must check for both.
	 */
	@Expose
	@SerializedName("order_list") private List<OrderListData> order_list;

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

	public String getFund_name() {
		return fund_name;
	}

	public void setFund_name(String fund_name) {
		this.fund_name = fund_name;
	}

	public String getPayment_no() {
		return payment_no;
	}

	public void setPayment_no(String payment_no) {
		this.payment_no = payment_no;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getPeriodic_min() {
		return periodic_min;
	}

	public void setPeriodic_min(String periodic_min) {
		this.periodic_min = periodic_min;
	}

	public String getAllot_max() {
		return allot_max;
	}

	public void setAllot_max(String allot_max) {
		this.allot_max = allot_max;
	}

	public String getInvest_count() {
		return invest_count;
	}

	public void setInvest_count(String invest_count) {
		this.invest_count = invest_count;
	}

	public String getTotal_trade_amount() {
		return total_trade_amount;
	}

	public void setTotal_trade_amount(String total_trade_amount) {
		this.total_trade_amount = total_trade_amount;
	}

	/**
	 * Returns the stored list itself rather than a copy, so adding or removing entries through it
	 * changes this bean; the setter likewise keeps the caller's list.
	 */
	public List<OrderListData> getOrder_list() {
		return order_list;
	}

	public void setOrder_list(List<OrderListData> order_list) {
		this.order_list = order_list;
	}
}
