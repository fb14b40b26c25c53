/*
 * Holds one profit record as a plain mutable bean with no JSON annotations. It keeps the current
 * profit, the previous profit and the refresh time as text, alongside the id, comid and localid
 * values.
 */
package com.obdaren.app.database.bean;

public class Yesterdayprofit {

	private Long id;
	
	private Integer comid;
		
	/**
	 * Profit values are held as String, so no parsing or rounding happens here.
	 */
	private String nowProfit;
	
	private String yesterdayProfit;
	
	private String refreshTime;
	
	private String others;
	
	private Long localid;

	/**
	 * localid and id are both Long and come first, localid before id, so swapping them compiles
	 * but stores each value in the other's field.
	 */
	public Yesterdayprofit(Long localid, Long id, Integer comid,
			String nowProfit, String yesterdayProfit, String refreshTime,
			String others) {
		super();
		this.localid = localid;
		this.id = id;
		this.comid = comid;
		this.nowProfit = nowProfit;
		this.yesterdayProfit = yesterdayProfit;
		this.refreshTime = refreshTime;
		this.others = others;
	}

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public Yesterdayprofit() {
		super();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getComid() {
		return comid;
	}

	public void setComid(Integer comid) {
		this.comid = comid;
	}

	public String getNowProfit() {
		return nowProfit;
	}

	public void setNowProfit(String nowProfit) {
		this.nowProfit = nowProfit;
	}

	public String getYesterdayProfit() {
		return yesterdayProfit;
	}

	public void setYesterdayProfit(String yesterdayProfit) {
		this.yesterdayProfit = yesterdayProfit;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public Long getLocalid() {
		return localid;
	}

	public void setLocalid(Long localid) {
		this.localid = localid;
	}

}
