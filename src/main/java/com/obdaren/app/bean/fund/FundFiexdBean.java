/*
 * Gson target for a fixed-investment purchase reply; it keeps only purchase_id as a string, which
 * is null when the key is missing.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 定投购买
 */
public class FundFiexdBean {
	@Expose
	@SerializedName("purchase_id")
	private String purchase_id;

	public String getPurchase_id() {
		return purchase_id;
	}

	public void setPurchase_id(String purchase_id) {
		this.purchase_id = purchase_id;
	}
}
