/*
 * Holds the one value Gson reads from a cancel-order reply: the order_cancelled_on string, kept as
 * sent, or null if the key is absent.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 撤单
 */
public class CancelFundOrderBean {
	@Expose
	@SerializedName("order_cancelled_on") private String order_cancelled_on;

	public String getOrder_cancelled_on() {
		return order_cancelled_on;
	}

	public void setOrder_cancelled_on(String order_cancelled_on) {
		this.order_cancelled_on = order_cancelled_on;
	}
}
