/*
 * Holds one share entry that Gson parses from JSON. The share counts, the payment number and the
 * bank name are all kept as Strings, and the accessors only get and set the fields.
 */
package com.obdaren.app.bean.fund;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareList {
    @SerializedName("share_id") @Expose private String share_id;
    /**
     * Both share counts are text, so a JSON number arrives as its literal text, and an absent key
     * leaves null rather than zero. Callers comparing avai_share with total_share must parse both.
     */
    @SerializedName("avai_share") @Expose private String avai_share;
    @SerializedName("total_share") @Expose private String total_share;
    @SerializedName("payment_no") @Expose private String payment_no;
    @SerializedName("bank_name") @Expose private String bank_name;

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getAvai_share() {
        return avai_share;
    }

    public void setAvai_share(String avai_share) {
        this.avai_share = avai_share;
    }

    public String getTotal_share() {
        return total_share;
    }

    public void setTotal_share(String total_share) {
        this.total_share = total_share;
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
}
