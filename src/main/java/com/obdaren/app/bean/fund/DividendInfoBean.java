/*
 * Gson maps the isset and dividend_method keys of a dividend-method reply onto two int fields.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 获取分红方式 bean
 */
public class DividendInfoBean {
	/**
	 * These are primitive ints, so a missing key leaves 0, which looks the same as a 0 sent by the
	 * server.
	 */
	@Expose
	@SerializedName("isset") private int isset;
	@Expose
	@SerializedName("dividend_method") private int dividend_method;

	public int getIsset() {
		return isset;
	}

	public void setIsset(int isset) {
		this.isset = isset;
	}

	public int getDividend_method() {
		return dividend_method;
	}

	public void setDividend_method(int dividend_method) {
		this.dividend_method = dividend_method;
	}
}
