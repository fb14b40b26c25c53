/*
 * Gson holder for two string fields, rate and back. Both stay as text, so any numeric use needs
 * parsing by the caller.
 */
package com.obdaren.app.bean.demon;

import com.google.gson.annotations.Expose;

public class CachDataBean {

    @Expose
    private String rate;
    @Expose
    private String back;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }
}
