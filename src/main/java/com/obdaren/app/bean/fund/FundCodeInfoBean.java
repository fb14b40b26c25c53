/*
 * Receives a fund-detail reply through Gson: two lists of nested RedeemRate and ShareList entries,
 * refund_pace as an int, and redeem_vol_min as an unparsed string.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取基金详情
 */
public class FundCodeInfoBean {

	/**
	 * The lists are stored and returned as the same reference with no copy, so changes made
	 * through a getter's result show up in this bean; an absent key leaves null.
	 */
	@Expose
	@SerializedName("redeem_rate")
	private List<RedeemRate> redeem_rate;

	@Expose
	@SerializedName("refund_pace")
	private int refund_pace;

	@Expose
	@SerializedName("redeem_vol_min")
	private String redeem_vol_min;

	@Expose
	@SerializedName("share_list")
	private List<ShareList> share_list;

	public List<RedeemRate> getRedeem_rate() {
		return redeem_rate;
	}

	public void setRedeem_rate(List<RedeemRate> redeem_rate) {
		this.redeem_rate = redeem_rate;
	}

	public int getRefund_pace() {
		return refund_pace;
	}

	public void setRefund_pace(int refund_pace) {
		this.refund_pace = refund_pace;
	}

	public String getRedeem_vol_min() {
		return redeem_vol_min;
	}

	public void setRedeem_vol_min(String redeem_vol_min) {
		this.redeem_vol_min = redeem_vol_min;
	}

	public List<ShareList> getShare_list() {
		return share_list;
	}

	public void setShare_list(List<ShareList> share_list) {
		this.share_list = share_list;
	}
}
