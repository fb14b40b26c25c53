/*
 * Gson target for a holdings summary, with totals and profits alongside fund_list, whose
 * FundPurchaseList entries come from the database bean package. The camelCase field names differ
 * from the JSON keys, so @SerializedName supplies the mapping.
 */
package com.obdaren.app.bean.fund;

import com.obdaren.app.database.bean.FundPurchaseList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 基金 bean
 */
public class FundListDataBean {
	/**
	 * total_amount, accumulated_profit and latest_profit arrive as strings, while underway_amount
	 * and market_value are doubles, so the strings need parsing before any arithmetic.
	 */
	@Expose
	@SerializedName("total_amount")
	private String totalAmount;

	/**
	 * As primitive doubles, underway_amount and market_value stay 0.0 when their key is missing,
	 * never null.
	 */
	@Expose
	@SerializedName("underway_amount")
	private double underwayAmount;

	@Expose
	@SerializedName("market_value")
	private double marketValue;

	@Expose
	@SerializedName("accumulated_profit")
	private String accumulatedProfit;

	//最近一天收益
	@Expose
	@SerializedName("latest_profit")
	private String  latestProfit;

	/**
	 * Stored and returned by reference, with no copy.
	 */
	@Expose
	@SerializedName("fund_list")
	private List<FundPurchaseList> fundList;

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getAccumulatedProfit() {
		return accumulatedProfit;
	}

	public void setAccumulatedProfit(String accumulatedProfit) {
		this.accumulatedProfit = accumulatedProfit;
	}

	public String getLatestProfit() {
		return latestProfit;
	}

	public void setLatestProfit(String latestProfit) {
		this.latestProfit = latestProfit;
	}

	public List<FundPurchaseList> getFundList() {
		return fundList;
	}

	public void setFundList(List<FundPurchaseList> fundList) {
		this.fundList = fundList;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public double getUnderwayAmount() {
		return underwayAmount;
	}

	public void setUnderwayAmount(double underwayAmount) {
		this.underwayAmount = underwayAmount;
	}
}
