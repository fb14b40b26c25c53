/*
 * Gson maps a net-value reply onto four strings, price, cumulativeprice, increase and
 * refresh_time, each kept as the raw text the server sends.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取单位净值、累计净值、上日涨幅bean
 */
public class FundNavBean {
	@Expose
	@SerializedName("price") private String price;
	@Expose
	@SerializedName("cumulativeprice") private String cumulativeprice;
	/**
	 * increase is a string, so any sign or percent formatting in the reply is kept as it is and
	 * must be parsed before values are compared.
	 */
	@Expose
	@SerializedName("increase") private String increase;
	@Expose
	@SerializedName("refresh_time") private String refresh_time;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCumulativeprice() {
		return cumulativeprice;
	}

	public void setCumulativeprice(String cumulativeprice) {
		this.cumulativeprice = cumulativeprice;
	}

	public String getIncrease() {
		return increase;
	}

	public void setIncrease(String increase) {
		this.increase = increase;
	}

	public String getRefresh_time() {
		return refresh_time;
	}

	public void setRefresh_time(String refresh_time) {
		this.refresh_time = refresh_time;
	}
}
